package com.androidapi.utils;

/**
 * Stand-in for the video-platform SDK (the vendor's SDK can't be had here; this is not it).
 * Runs work on a new background thread.
 */
public class ProxyThread {
    public void start(Runnable runnable) {
        new Thread(runnable, "ProxyThread").start();
    }
}
