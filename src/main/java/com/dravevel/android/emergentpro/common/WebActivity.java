/*
 * Opens the page passed in the "url" extra in a JavaScript-enabled WebView. The title and
 * back-button extras set by Common.href2WebPage are applied, and the page's own title is shown
 * when no title was given. The three server settings read by SplashActivity are appended to the
 * page address as query parameters.
 */
package com.dravevel.android.emergentpro.common;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import z.com.systemutils.BaseActivity;

/**
 * 网页页面：在 WebView 中打开 url（assets/web 下的页面）。每个页面都以同一种方式拿到服务器地址：
 * config.properties 的 rootRUL、protectRUL、protectCode 作为查询参数接在地址后面。
 */
public class WebActivity extends BaseActivity {

    private static final String[] ROOTS = {"rootRUL", "protectRUL", "protectCode"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_web);
        final String title = getIntent().getStringExtra("title");
        // If showBack is not in the intent, the back button is shown.
        setBaseInfo(title, getIntent().getBooleanExtra("showBack", true), "", null);

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // 没有传标题时显示网页自己的标题
                if (TextUtils.isEmpty(title)) {
                    setZTitle(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        StringBuilder withRoots = new StringBuilder(url);
        for (String key : ROOTS) {
            // The first parameter starts the query and the rest are joined with "&". For example,
            // "a.html" becomes "a.html?rootRUL=…&protectRUL=…&protectCode=…", and "a.html?x=1"
            // continues with "&rootRUL=…". Each value is URI-encoded.
            withRoots.append(withRoots.indexOf("?") < 0 ? "?" : "&").append(key).append("=")
                    .append(Uri.encode(SplashActivity.propertiesmap.get(key)));
        }
        webView.loadUrl(withRoots.toString());
    }
}
