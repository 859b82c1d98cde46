/*
 * Form for adding or editing a duty department. The intent "type" equal to "0" loads name, office,
 * phone and id from intent extras, and otherwise the form starts blank with an empty depId. Commit
 * requires three non-empty fields and a phone that matches a landline or mobile pattern. It then
 * sends the data through RequestData.commitWatchBumen, and on "success" clears the form, posts
 * WatBean("0") on EventBus and finishes.
 */
package com.dravevel.android.emergentpro.watch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;

import org.greenrobot.eventbus.EventBus;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.Thread.CompleteFuncData;

/**
 * 功能：值班-编辑部门信息
 */
public class WatchBuMenActivity extends BaseActivity implements View.OnClickListener {
    private String stringExtra;
    private EditText et1, et2, et3;
    private Button btn1, btn2;
    private String str1, str2, str3;
    private String back1, back2, back3;
    /**
     * An empty depId marks a new department. In edit mode it takes the intent's "id", and clearAll
     * leaves it unchanged.
     */
    private String depId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_watch_bu_men);
        stringExtra = getIntent().getStringExtra("type");
        // initView assigns the EditTexts that initDataBack then fills, so the order matters.
        initView();
        initDataBack();
    }

    private void initDataBack() {
        if (stringExtra.equals("0")) {
            et1.setText(getIntent().getStringExtra("name"));
            et2.setText(getIntent().getStringExtra("office"));
            et3.setText(getIntent().getStringExtra("phone"));
            depId = getIntent().getStringExtra("id");
        } else {
            et1.setText("");
            et2.setText("");
            et3.setText("");
        }
    }

    private void initView() {
        if (stringExtra.equals("0")) {
            setBaseInfo("编辑值班部门信息",true, "", null);
        } else {
            setBaseInfo("新增值班部门信息",true, "", null);
        }

        et1 = (EditText) findViewById(R.id.ac_add_bumen_1);
        et2 = (EditText) findViewById(R.id.ac_add_bumen_2);
        et3 = (EditText) findViewById(R.id.ac_add_bumen_3);
        btn1 = (Button) findViewById(R.id.btn_bumen_cancle);
        btn2 = (Button) findViewById(R.id.btn_bumen_commit);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    private void clearAll() {
        et1.setText("");
        et2.setText("");
        et3.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bumen_cancle:
                Log.e("点击删除");
                clearAll();
                break;
            case R.id.btn_bumen_commit:
                Log.e("点击提交");
                clickCommit();
                break;
        }
    }

    private void clickCommit() {
        str1 = et1.getText().toString().trim();
        str2 = et2.getText().toString().trim();
        str3 = et3.getText().toString().trim();
        boolean isRx = false;
        // Uses the same two whole-string patterns as the add-person form. For example,
        // "0812-1234567" passes as a landline: 0, "812", a hyphen, then 7 digits.
        if (str3.matches("^0\\d{2,3}[- ]?\\d{7,8}") || str3.matches("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$")) {
            isRx = true;
        }//验证电话号码的有效性
        if (HelpUtils.isnotNull(str1) &&
                HelpUtils.isnotNull(str2) &&
                HelpUtils.isnotNull(str3) && isRx) {
            Log.e("我要上报啦");
            // Arguments go in this order: department id (empty for new), name, office, phone.
            RequestData.commitWatchBumen(this, depId, str1, str2, str3, new CompleteFuncData() {
                @Override
                public void success(String result) {
                    Log.e("部门信息上传成功");
                    // Any result other than "success" leaves the form filled and the screen open.
                    if ("success".equals(result)) {
                        et1.setText("");
                        et2.setText("");
                        et3.setText("");
                        EventBus.getDefault().post(new WatBean("0"));
                        finish();
                    }
                }
            });
        } else {
            // Only the first failing check is reported. A phone that fails the format check is
            // cleared before the toast.
            if (!HelpUtils.isnotNull(str1)) {
                ShowToast.showText("部门名称不能为空");
            } else if (!HelpUtils.isnotNull(str2)) {
                ShowToast.showText("办公室不能为空");
            } else if (!HelpUtils.isnotNull(str3)) {
                ShowToast.showText("电话不能为空");
            } else if (!isRx) {
                et3.setText("");
                ShowToast.showText("请输入正确的联系方式");
            }
        }
    }
}
