package com.dravevel.android.emergentpro;

import com.dravevel.android.emergentpro.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.VideoServer;

/** The home tab logs in to the video platform and tells the user how it went. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static void waitForToast(String text) {
        AppStart.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginResultsReachTheUser() {
        VideoServer video = VideoServer.start(8881, "admin", "PASSWORD_PLACEHOLDER");
        try {
            AppStart.launch(AppStart.USER_DEVICE);
            waitForToast("登录成功");
        } finally {
            video.stop();
        }

        video = VideoServer.start(8881, "admin", "another-password");
        try {
            MainActivity.login();
            waitForToast("登录出错，用户名或密码错误");
        } finally {
            video.stop();
        }

        // the account comes from the settings
        SplashActivity.propertiesmap.put("videoUser", "operator");
        SplashActivity.propertiesmap.put("videoPassword", "another-password");
        video = VideoServer.start(8881, "operator", "another-password");
        try {
            MainActivity.login();
            waitForToast("登录成功");
        } finally {
            video.stop();
        }

        MainActivity.login();
        waitForToast("连接服务器失败!");
    }
}
