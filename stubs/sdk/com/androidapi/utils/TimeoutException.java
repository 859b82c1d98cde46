package com.androidapi.utils;

/**
 * Stand-in for the video-platform SDK (the vendor's SDK can't be had here; this is not it).
 * Unchecked, so that a TimeoutChecker's throw reaches its thread's UncaughtExceptionHandler.
 */
public class TimeoutException extends RuntimeException {
    public TimeoutException(String message) {
        super(message);
    }
}
