package com.androidapi.utils;

/**
 * Stand-in for the video-platform SDK (the vendor's SDK can't be had here; this is not it).
 * Once started, sleeps the given time and then throws its exception on its own thread, unless
 * setCanceled(true) was called before the time ran out.
 */
public class TimeoutChecker extends Thread {
    private final long millis;
    private final TimeoutException exception;
    private volatile boolean canceled;

    public TimeoutChecker(long millis, TimeoutException exception) {
        super("TimeoutChecker");
        this.millis = millis;
        this.exception = exception;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            return;
        }
        if (!canceled) {
            throw exception;
        }
    }
}
