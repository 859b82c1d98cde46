/*
 * Builds a report form: a spinner of scenic spots read from the cached scenicList4Collection, plus
 * title, content, contact and phone fields. names and codes are filled in the same loop, so a
 * spinner position indexes the matching resource code. commit() checks the title and the content,
 * maps the selected position to its code, sends the report through RequestData.commitMsg and
 * closes the screen on success.
 */
package com.dravevel.android.emergentpro.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.Thread.CompleteFuncData;

/**
 * 信息采集：选择景区，填写标题、内容、联系人、电话后上报，上报成功即关闭
 */
public class CollectActivity extends BaseActivity {

    private Spinner spScenic;
    private EditText etTitle, etContent, etContact, etPhone;
    /**
     * 与下拉框的名称一一对应的景区 resourcecode
     */
    private ArrayList<String> codes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_collect);
        setBaseInfo("信息采集", true, "", null);
        spScenic = (Spinner) findViewById(R.id.collect_sp_scenic);
        etTitle = (EditText) findViewById(R.id.collect_et_title);
        etContent = (EditText) findViewById(R.id.collect_et_content);
        etContact = (EditText) findViewById(R.id.collect_et_contact);
        etPhone = (EditText) findViewById(R.id.collect_et_phone);
        initScenic();
        ((Button) findViewById(R.id.collect_btn_commit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * 景区来自缓存 scenicList4Collection 的 data，名称为 sname，编码为 resourcecode
     */
    private void initScenic() {
        ArrayList<String> names = new ArrayList<>();
        String scenicJson = SpFile.getString("scenicList4Collection");
        // When nothing is cached, the spinner is empty and codes stays empty.
        if (HelpUtils.isnotNull(scenicJson)) {
            // The cached "data" value is cast to a list of string maps, each read for sname and
            // resourcecode.
            List<Map<String, String>> listdata = (List<Map<String, String>>) JsonParseUtil.json2Map(scenicJson).get("data");
            for (int i = 0; i < listdata.size(); i++) {
                // Adding to names and codes in the same iteration keeps index i of the spinner
                // equal to index i of codes.
                names.add(listdata.get(i).get("sname"));
                codes.add(listdata.get(i).get("resourcecode"));
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spScenic.setAdapter(adapter);
    }

    private void commit() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (!HelpUtils.isnotNull(title)) {
            ShowToast.showText("标题不能为空");
            return;
        }
        if (!HelpUtils.isnotNull(content)) {
            ShowToast.showText("内容不能为空");
            return;
        }
        int pos = spScenic.getSelectedItemPosition();
        // With no selection (position -1) or a position outside codes, an empty resource code is
        // sent.
        String resourcecode = pos >= 0 && pos < codes.size() ? codes.get(pos) : "";
        // 不带图片、视频、音频，坐标为 0
        RequestData.commitMsg(this, title, resourcecode, content, etContact.getText().toString().trim(),
                etPhone.getText().toString().trim(), "", "", "", 0, 0, new CompleteFuncData() {
                    @Override
                    public void success(String result) {
                        // Only the success callback closes the screen, so otherwise the filled
                        // form stays open.
                        finish();
                    }
                });
    }
}
