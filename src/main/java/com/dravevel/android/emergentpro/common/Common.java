/*
 * Provides two static helpers. href2WebPage passes url, title and showBack as extras under the
 * names WebActivity reads. hideInputWindow closes the soft keyboard using the window token of the
 * activity's decor view.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

/**
 * 公用方法：打开网页页面，隐藏软键盘。
 */
public class Common {

    /**
     * 打开网页页面 WebActivity。title 为空时显示网页自己的标题；showBack 为是否显示返回键。
     */
    public static void href2WebPage(Activity activity, String url, String title, boolean showBack) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showBack", showBack);
        activity.startActivity(intent);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInputWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flags value 0 hides the keyboard without any extra condition.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
