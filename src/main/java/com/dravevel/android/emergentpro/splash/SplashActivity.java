package com.dravevel.android.emergentpro.splash;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.SpFile;
import z.com.systemutils.PhoneUtils;

/**
 * 启动页：读取配置，登录设备，缓存首页等页面要用的数据，然后进入首页。
 */
public class SplashActivity extends Activity {

    /**
     * The settings of assets/config.properties. It must be filled before anything reads Constant1,
     * whose fields are built from it once.
     */
    public static Map<String, String> propertiesmap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(getAssets().open("config.properties"), "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                propertiesmap.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The requests run one after another, so these caches are filled before the login reply,
        // which opens the home screen, is handled.
        RequestData.getYBannerNewData();
        RequestData.getIndexInfo(null, Constant1.ALLSECENICSURL);
        RequestData.getYBVideolist();
        RequestData.getYBdiqulist();
        RequestData.getAllScenic(this);
        RequestData.getTypes(null, 3, null);
        RequestData.getCitys(null, null);
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestData.loginInMac(this, deviceId, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                // An unknown device has no data object and goes on as a plain user.
                JSONObject user = null;
                try {
                    user = new JSONObject(result).optJSONObject("data");
                } catch (Exception e) {
                    Log.e(e.toString());
                }
                SpFile.putString("isAdmin", user != null ? user.optString("isAdmin") : "0");
                SpFile.putString("userInfo", user != null ? user.toString() : "");
                PhoneUtils.hrefActivity(SplashActivity.this, new TabMainActivity(), 0);
                finish();
            }

            @Override
            public void returnFailer(int type) {
            }
        });
    }
}
