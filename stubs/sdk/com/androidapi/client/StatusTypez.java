package com.androidapi.client;

/**
 * Stand-in for the video-platform SDK (the vendor's SDK can't be had here; this is not it).
 * Status kinds reported to IClientStatusListener.
 */
public enum StatusTypez {
    Timeout, DisConnected, Connected, ReConnectSuccess, ReConnectFailed, GotMsg
}
