/*
 * Shows the logged-in user's name and phone from the cached userInfo that SplashActivity stores
 * after the device login. A device with no user shows "未登录设备" and hides the phone. The about row
 * opens the about page in WebActivity.
 */
package com.dravevel.android.emergentpro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;

/**
 * 我的（首页第二个选项卡）：当前登录的用户和关于
 */
public class MineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_mine);
        setBaseInfo("我的", false, "", null);
        TextView tvName = (TextView) findViewById(R.id.mine_tv_name);
        TextView tvPhone = (TextView) findViewById(R.id.mine_tv_phone);
        // userInfo 是启动时登录返回的 data 对象，未注册的设备为空
        String userInfo = SpFile.getString("userInfo");
        // An empty userInfo means the login returned no data object for this device.
        if (HelpUtils.isnotNull(userInfo)) {
            try {
                JSONObject user = new JSONObject(userInfo);
                tvName.setText(user.optString("name"));
                tvPhone.setText(user.optString("phone"));
            } catch (Exception e) {
                // If userInfo cannot be parsed, the error is logged, and the name and phone keep
                // what the layout set.
                Log.e(e.toString());
            }
        } else {
            tvName.setText("未登录设备");
            tvPhone.setVisibility(View.GONE);
        }
        findViewById(R.id.mine_ll_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed title "关于" is passed, so the page's own title is not shown.
                Common.href2WebPage(MineActivity.this, Constant1.HTMLABOUTURL, "关于", true);
            }
        });
    }
}
