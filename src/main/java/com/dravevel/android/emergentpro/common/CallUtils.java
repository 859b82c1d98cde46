/*
 * Starts a phone call to the given number through the application context. FLAG_ACTIVITY_NEW_TASK
 * is needed because that context is not an activity.
 */
package com.dravevel.android.emergentpro.common;

import android.content.Intent;
import android.net.Uri;

import z.com.systemutils.InitMainApplication;

/**
 * 拨打电话
 */
public class CallUtils {

    /**
     * 直接拨打号码
     */
    public static void justCall(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InitMainApplication.getContext().startActivity(intent);
    }
}
