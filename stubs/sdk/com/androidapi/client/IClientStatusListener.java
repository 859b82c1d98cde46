package com.androidapi.client;

/**
 * Stand-in for the video-platform SDK (the vendor's SDK can't be had here; this is not it).
 * Receives the client's status changes; msg is the received message for GotMsg, else null.
 */
public interface IClientStatusListener {
    void StateChange(StatusTypez statusTypez, Object msg);
}
