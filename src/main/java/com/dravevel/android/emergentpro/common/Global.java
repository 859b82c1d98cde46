package com.dravevel.android.emergentpro.common;

import com.androidapi.client.SimpleAndroidClient;

/**
 * Objects shared by the whole app.
 */
public class Global {
    /**
     * The video-platform client, created by MainActivity before it logs in.
     */
    public static SimpleAndroidClient androidClient;
}
