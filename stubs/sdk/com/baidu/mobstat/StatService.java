package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK (the vendor's SDK can't be had here; this is not it).
 * It sends nothing; it only logs each page's resume and pause.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }
}
