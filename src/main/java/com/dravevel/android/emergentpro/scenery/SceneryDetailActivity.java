/*
 * Loads one scenic spot's detail, identified by the "scenicCode" extra, and fills the screen when
 * the reply arrives. The screen title becomes the spot name, each text field falls back to 暂无 when
 * empty, and the photo is loaded with Glide. A relative photo path is resolved against the server
 * root.
 */
package com.dravevel.android.emergentpro.scenery;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.bumptech.glide.Glide;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.systemutils.BaseActivity;

/**
 * 景区详情
 * 景区由 Bundle 中的 scenicCode 指定，标题为景区名
 */
public class SceneryDetailActivity extends BaseActivity {

    private ImageView ivPhoto;
    private TextView tvLevel, tvRegion, tvAddress, tvPhone, tvIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_scenery_detail);
        setBaseInfo("景区详情", true, "", null);
        ivPhoto = (ImageView) findViewById(R.id.scenery_detail_iv_photo);
        tvLevel = (TextView) findViewById(R.id.scenery_detail_tv_level);
        tvRegion = (TextView) findViewById(R.id.scenery_detail_tv_region);
        tvAddress = (TextView) findViewById(R.id.scenery_detail_tv_address);
        tvPhone = (TextView) findViewById(R.id.scenery_detail_tv_phone);
        tvIntroduce = (TextView) findViewById(R.id.scenery_detail_tv_introduce);
        // MapActivity supplies this code from the tapped marker's tag.
        getData(getIntent().getStringExtra("scenicCode"));
    }

    private void getData(String code) {
        RequestData.getScenicDetail(this, code, new RequestData.RequestOneInterface() {
            @Override
            public void returnData(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // optString returns "" for a missing key, so every field below reaches show()
                    // as a string and never as null.
                    setZTitle(obj.optString("sname"));
                    tvLevel.setText("景区级别：" + show(obj.optString("levelName")));
                    tvRegion.setText("所属区县：" + show(obj.optString("regionName")));
                    tvAddress.setText("地址：" + show(obj.optString("address")));
                    tvPhone.setText("联系电话：" + show(obj.optString("phone")));
                    tvIntroduce.setText(show(obj.optString("introduce")));
                    // 相对路径的图片接在服务器根地址后面
                    String photo = obj.optString("urlphoto");
                    if (!photo.startsWith("https://") && !photo.startsWith("http://")) {
                        photo = Constant1.URL + photo;
                    }
                    // The default logo shows while the image loads and remains if loading fails.
                    Glide.with(SceneryDetailActivity.this).load(photo).placeholder(R.drawable.logo_default)
                            .error(R.drawable.logo_default).into(ivPhoto);
                } catch (Exception e) {
                    // If the reply cannot be parsed, the error is logged and the screen keeps its
                    // layout text.
                    Log.e(e.toString());
                }
            }
        });
    }

    private String show(String value) {
        // Turns an empty value into 暂无, so "" shows "暂无" and "5A" shows "5A".
        return value.length() > 0 ? value : "暂无";
    }
}
