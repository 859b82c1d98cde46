/*
 * Form screen for adding or editing a duty person. The intent extra "type" equal to "0" loads an
 * existing record from the intent extras for editing, and any other value starts a blank form. The
 * region is picked from a dropdown popup filled from a cached list. The department comes from a
 * selection screen whose result arrives as a Msg2 event on EventBus. Commit requires every field
 * to be filled and both phone fields to match a landline or mobile pattern; it then sends the
 * record through RequestData, and on "success" posts WatBean("1") and finishes.
 */
package com.dravevel.android.emergentpro.watch;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.watch.check.Msg2;
import com.dravevel.android.emergentpro.watch.check.WatchSelectBumenActivity;
import com.dravevel.android.emergentpro.watch.view.SplinAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;

/**
 * 功能：值班-新增人员
 */
public class WatchAddPeopleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * "0" means edit mode. Both initView and initDataBack call equals on it, so a missing "type"
     * extra throws a NullPointerException.
     */
    private String stringExtra;
    private TextView tv1;
    private EditText et3, et4, et5, et6;

    private Button btn1, btn2;
    private String str1, str3, str4, str5, str6;
    private PopupWindow popupWindow;
    /**
     * strId stays empty for a new person and takes the intent's "id" when editing. Region holds
     * the code of the chosen region.
     */
    private String strId = "", Region = "";
    private String strBack1, strBack2, strBack3, strBack4;
    /**
     * Set from the "officeid" extra when editing, or from a Msg2 event of type "0" after a
     * department is chosen.
     */
    private String bumenId;
    private PopupWindow pop;
    private TextView tvDiqu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_watch_add_people);
        // Registration has to happen before the department screen can post a Msg2; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        stringExtra = getIntent().getStringExtra("type");
        // initView must run first because it assigns the views that initDataBack fills.
        initView();
        initDataBack();
    }

    private void initDataBack() {
        //如果是0的话表示的是编辑页面
        if (stringExtra.equals("0")) {
            tv1.setText(getIntent().getStringExtra("office"));
            bumenId = getIntent().getStringExtra("officeid");
            et3.setText(getIntent().getStringExtra("landine"));
            et4.setText(getIntent().getStringExtra("name"));
            et5.setText(getIntent().getStringExtra("duty"));
            et6.setText(getIntent().getStringExtra("phone"));
            strId = getIntent().getStringExtra("id");
            Region = getIntent().getStringExtra("regiondiqu");//传过来地区id
            tvDiqu.setText(getIntent().getStringExtra("regiondiquName"));//传过来地区name
        } else { //否则是新建页面
            tvDiqu.setText("请选择地区");
            tv1.setHint("请选择部门");
            et3.setText("");
            et4.setText("");
            et5.setText("");
            et6.setText("");
        }
    }

    private void initView() {
        //0.表示修改页面
        if (stringExtra.equals("0")) {
            setBaseInfo("编辑值班人员信息",true, "", null);
        } else {
            setBaseInfo("新增值班人员信息",true, "", null);
        }
        // Loads mBeanList before any popup can be opened, since the popup adapter reads that list.
        getData();
        tv1 = (TextView) findViewById(R.id.ac_add_people_1);
        et3 = (EditText) findViewById(R.id.ac_add_people_3);
        et4 = (EditText) findViewById(R.id.ac_add_people_4);
        et5 = (EditText) findViewById(R.id.ac_add_people_5);
        et6 = (EditText) findViewById(R.id.ac_add_people_6);
        tvDiqu = (TextView) findViewById(R.id.diqu);
        tv1.setOnClickListener(this);
        et4.setOnClickListener(this);
        btn1 = (Button) findViewById(R.id.btn_cancle_y);
        btn2 = (Button) findViewById(R.id.btn_commit_y);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        // Same view as tvDiqu, since both look up R.id.diqu.
        tv_diqu = (TextView) findViewById(R.id.diqu);
        // pop is never assigned in this class, so every tap takes the else branch and builds a new
        // popup.
        tv_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop != null) {
                    pop.dismiss();
                } else {
                    initPopuptWindow();
                }
            }
        });
    }
    ArrayList<DiBean> mBeanList = new ArrayList<>();

    /**
     * Expects cached JSON under "diqulist" with a "data" array whose items carry "region" and
     * "name". If the cache is missing, a toast is shown and the list stays empty, so the popup has
     * no entries. Each call appends to mBeanList without clearing it.
     */
    private void getData() {
        String strjson = SpFile.getString("diqulist");
        if (HelpUtils.isnotNull(strjson)) {//如果缓存地区存在的话解析地区列表
            JSONArray data = JSONObject.parseObject(strjson).getJSONArray("data");
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                DiBean bean = new DiBean(jsonObject.getString("region"), jsonObject.getString("name"));
                mBeanList.add(bean);
            }
        } else {
            ShowToast.showText("获取地区信息失败");
        }

    }
    TextView tv_diqu;

    /**
     * Builds a focusable dropdown as wide as tv_diqu and 400 pixels tall, anchored below it.
     */
    protected void initPopuptWindow() {

        View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_popupwindowwatch, null, false);

        /** 自定义的listView，展示下拉的信息 */
        ListView lvRegion = (ListView) popupWindow_view.findViewById(R.id.lv_yy);
        final SplinAdapter spliAdapter = new SplinAdapter(mBeanList, this);
        lvRegion.setAdapter(spliAdapter);
        lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick shows the region name, stores its code in Region, then dismisses the
                // popup and drops the reference.
                tv_diqu.setText(mBeanList.get(position).getName());
                Region = mBeanList.get(position).getRegion();
                spliAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        /** 创建一个PopuWidow对象 */
        popupWindow = new PopupWindow(popupWindow_view, tv_diqu.getWidth(), 400, true);
        popupWindow.setAnimationStyle(com.example.tianmapproject.R.style.AppTheme);
        // Runs for touches on the popup content that the list does not consume. It returns false,
        // so the event is left unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        popupWindow.showAsDropDown(tv_diqu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_add_people_1: //部门
                Log.e("点击筛选部门");
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                // Opens department selection with type "0" and request code 0. The choice comes
                // back as a Msg2 of type "0" handled in onEventMainThread.
                PhoneUtils.hrefActivity(this, new WatchSelectBumenActivity(), bundle, 0);
                break;
            case R.id.btn_cancle_y:
                Log.e("点击删除");
                clearAll();
                break;
            case R.id.btn_commit_y:
                Log.e("点击提交");
                clickCommit();
                break;
        }

    }

    /**
     * Leaves region, bumenId and strId as they were, so a later commit still sends them.
     */
    private void clearAll() {
        tv1.setText("");
        et3.setText("");
        et4.setText("");
        et5.setText("");
        et6.setText("");
    }

    private void clickCommit() {
        str1 = tv1.getText().toString().trim();
        str3 = et3.getText().toString().trim();
        str4 = et4.getText().toString().trim();
        str5 = et5.getText().toString().trim();
        str6 = et6.getText().toString().trim();
        boolean isRx = false;
        // String.matches tests the whole string. The first pattern takes a landline: 0, then 2 or
        // 3 digits, an optional hyphen or space, and 7 or 8 digits, so "010-12345678" passes. The
        // second takes an 11-digit mobile with one of the listed prefixes, so "13812345678"
        // passes. The landline field also accepts a mobile number.
        if (str3.matches("^0\\d{2,3}[- ]?\\d{7,8}") || str3.matches("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$")) {
            isRx = true;
        }
        boolean isRx2 = false;
        if (str6.matches("^0\\d{2,3}[- ]?\\d{7,8}") || str6.matches("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$")) {
            isRx2 = true;
        }//验证联系方式的合法性

        // Sends only when all five fields pass the empty check and both numbers match a pattern.
        if (HelpUtils.isnotNull(str1) && HelpUtils.isnotNull(str3) &&
                isRx && HelpUtils.isnotNull(str4) &&
                HelpUtils.isnotNull(str5) && HelpUtils.isnotNull(str6) && isRx2
                ) {
            Log.e("我要上报啦");
            // Arguments go in this order: region code, record id (empty for a new person), duty,
            // landline, name, department id, phone.
            RequestData.commitWatchAddPeople(this, Region, strId, str5, str3, str4, bumenId, str6, new CompleteFuncData() {
                @Override
                public void success(String result) {
                    Log.e("值班人员信息上传成功");
                    // Only the exact result "success" clears the form and closes the screen. Any
                    // other result leaves the input in place.
                    if ("success".equals(result)) {
                        tv1.setText("请选择部门");
                        et3.setText("");
                        et4.setText("");
                        et5.setText("");
                        et6.setText("");
                        EventBus.getDefault().post(new WatBean("1"));
                        finish();
                    }
                }
            });
        } else {
            // Only the first failing check is reported, in the order department, landline, name,
            // duty, phone, then the two formats. Only a number field that fails its format is
            // cleared.
            if (!HelpUtils.isnotNull(str1)) {
                ShowToast.showText("部门名称不能为空");
            } else if (!HelpUtils.isnotNull(str3)) {
                ShowToast.showText("座机不能为空");
            } else if (!HelpUtils.isnotNull(str4)) {
                ShowToast.showText("姓名不能为空");
            } else if (!HelpUtils.isnotNull(str5)) {
                ShowToast.showText("职责不能为空");
            } else if (!HelpUtils.isnotNull(str6)) {
                ShowToast.showText("电话不能为空");
            } else if (!isRx) {
                et3.setText("");
                ShowToast.showText("请输入正确的联系方式");
            } else if (!isRx2) {
                et6.setText("");
                ShowToast.showText("请输入正确的联系方式");
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    //接受消息
    @Subscribe
    public void onEventMainThread(Msg2 event) {
        // Type "0" comes from department selection and fills the department name, its id and the
        // landline. Any other type fills name, duty and phone. strBack2 is stored for type "0" but
        // not shown.
        if (event.getStrType().equals("0")) {
            strBack1 = event.getStrMsg1(); //单位
            strBack2 = event.getStrMsg2(); //负责人
            strBack3 = event.getStrMsg3(); //电话
            strBack4 = event.getStrId();
            bumenId = strBack4;
            Log.e("选择后返回的领导id" + bumenId);
            tv1.setText(strBack1);
            et3.setText(strBack3);
        } else {
            strBack1 = event.getStrMsg1();
            strBack2 = event.getStrMsg2();
            strBack3 = event.getStrMsg3();
            et4.setText(strBack1);
            et5.setText(strBack2);
            et6.setText(strBack3);
        }

    }
}
