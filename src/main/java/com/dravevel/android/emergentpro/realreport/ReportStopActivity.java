/*
 * Collects a real-time parking report and uploads it through RequestData.realstop. The report
 * holds a scenic area, an hour of today, the total berth count and the used berth count. onCreate
 * stores today's date prefix and wires the views. It then fills the hour list from the clock and
 * the scenic list from the saved "scenicList4Collection" JSON, preselecting the first entry of
 * each. Two dropdown popups write the picked values into shared fields (scenicStr,
 * real_stop_name_t and the time text), and the commit button reads and validates those fields
 * before starting a background upload.
 */
package com.dravevel.android.emergentpro.realreport;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.DataUtil;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.ReportStopAdapter;
import com.dravevel.android.emergentpro.dao.TimeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.ui.extend.ShowDialog;

public class ReportStopActivity extends BaseActivity {

    private EditText real_stop_wei_numbers;
    private EditText real_stop_user_number;
    private Button btn_stop_commit;
    private String real_wei_numbers;
    private String real_user;
    private String real_time;
    private EditText real_stop_wei_name;
    TextView real_stop_address;
    int width;
    private String dateString;
    private ArrayList<EType> list;
    private String scenicStr;
    private String scenicJson;
    private PopupWindow pop;
    private String real_stop_name_t;
    TextView time_content_tv;//时间显示框
    private ArrayList<HashMap<String, String>> spinnerData = new ArrayList<HashMap<String, String>>();//给popupwindow提供的数据
    private PopupWindow popupWindow;//弹出时间选择框的window
    private EditText real_stop_phone_m;
    private String real_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_stop_report);
        setBaseInfo("实时停车数据", true, "", null);
        // The pattern keeps a trailing space so that dateString followed by an hour such as "09"
        // gives the date, a space, then the hour, which is the time string the upload sends.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd ");
        Date curDate = new Date(System.currentTimeMillis());
        dateString = formatter.format(curDate);
        // initUI must run before initData, because GetSpinnerData and initDialogData write into
        // time_content_tv and real_stop_address, which initUI looks up.
        initUI();
        initData();



    }

    private void initData() {
        GetSpinnerData();
        initDialogData();
    }

    private void initUI() {
        real_stop_address = findViewById(R.id.real_stop_address);
        real_stop_wei_name = findViewById(R.id.real_stop_wei_name);
        real_stop_wei_numbers = findViewById(R.id.real_stop_wei_numbers);
        real_stop_user_number = findViewById(R.id.real_stop_user_number);
        time_content_tv = findViewById(R.id.real_stop_time);
        btn_stop_commit = findViewById(R.id.btn_stop_commit);


        // Tapping toggles the list: a showing pop is dismissed, otherwise a new one is built.
        real_stop_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    show();
                }

            }
        });

        // Same toggle as the address field: a showing hour popup is dismissed, otherwise
        // initPopuptWindow builds and shows a new one.
        time_content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    initPopuptWindow();

                }


            }
        });
        btn_stop_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*** 上报数据请求 **/
                //实时时间
                real_time = time_content_tv.getText().toString().trim();
                //泊位数
                real_wei_numbers = real_stop_wei_numbers.getText().toString().trim();
                //已使用泊位数
                real_user = real_stop_user_number.getText().toString().trim();
                // Keeps only the text before the first colon, so "09:00" becomes "09", which is
                // later appended to dateString.
                real_time=real_time.split(":")[0];
                // Uploads only when HelpUtils.isnotNull accepts the scenic code, the hour, the
                // scenic name and both berth counts; otherwise the else branch shows a toast for
                // the first field it finds rejected, one toast per tap.
                if(HelpUtils.isnotNull(scenicStr)&& HelpUtils.isnotNull(real_time)&& HelpUtils.isnotNull(real_stop_name_t)&& HelpUtils.isnotNull(real_wei_numbers)&& HelpUtils.isnotNull(real_user)){
                    // The countdown dialog stays up until one of the two callbacks below hides it,
                    // so each path through the request must call hideDialog.
                    ShowCountdownDialog.showDialog(ReportStopActivity.this, "数据上传中...", "上传失败，请稍后重试", 30);

                    new Thread(new Runnable() {

                        @Override

                        public void run() {
                            // The name sent is the scenic name with "停车位" appended, and the time
                            // is dateString plus the hour, for example the date prefix followed by
                            // "14".
                            RequestData.realstop(real_stop_name_t+"停车位", scenicStr, dateString + real_time, real_wei_numbers, real_user, new RequestData.RequestInterface() {
                                @Override
                                public void returnData(String result) {
                                    ShowCountdownDialog.hideDialog();
                                    // DataUtil judges the raw response. On success the activity
                                    // closes after a toast; otherwise the server's error message
                                    // is shown in a dialog and the form stays open for another
                                    // try.
                                    boolean isSuccess = DataUtil.checkIsSuccess(result);
                                    if (isSuccess) {
                                        ShowToast.showText("上报成功");
                                        ReportStopActivity.this.finish();
                                    } else {
                                        String error = DataUtil.getErrorMsg(result);
                                        ShowDialog.showDialog(ReportStopActivity.this, error);
                                    }
                                }

                                @Override
                                public void returnFailer(int codeId) {
                                    ShowCountdownDialog.hideDialog();
                                    ShowDialog.showDialog(ReportStopActivity.this, "上传失败");
                                }
                            });
                        }



                }).start();



            }else {
                    // The checks run in a fixed order, scenic, berths, used berths, then time, so
                    // only the earliest rejected field is reported.
                    if (!HelpUtils.isnotNull(scenicStr)){
                        ShowToast.showText("上报景区不能为空");
                    }else if (!HelpUtils.isnotNull(real_wei_numbers)){
                        ShowToast.showText("上报泊位数不能为空");
                    }else if (!HelpUtils.isnotNull(real_user)){
                        ShowToast.showText("上报已使用泊位数不能为空");
                    }else if (!HelpUtils.isnotNull(real_time)){
                        ShowToast.showText("景区不能为空");
                    }
            }

        }
    });
}

    /**
     * Builds a fresh scenic dropdown on every call from list, which initDialogData fills, and
     * anchors it under the address field.
     */
    private void show() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_popupwindow, null, false);
        ListView time_lv = popupWindow_view.findViewById(R.id.time_lv);
        final ReportStopAdapter adapter = new ReportStopAdapter( list,this );
        time_lv.setAdapter(adapter);
        time_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick copies the entry's key into the address text and real_stop_name_t and its
                // value into scenicStr, then marks only the tapped entry as selected so the
                // adapter can highlight it.
                real_stop_address.setText(list.get(position).getKey());
                scenicStr = list.get(position).getValue();
                real_stop_name_t = list.get(position).getKey();
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                pop.dismiss();
                // Clearing pop after dismissal makes the address click listener build a new popup
                // on the next tap instead of reusing this one.
                pop = null;
            }

        });

        // The popup is as wide as the address field and 500 pixels tall. The last argument makes
        // it focusable, so it takes input while shown.
        pop = new PopupWindow(popupWindow_view, real_stop_address.getWidth(), 500, true);

        //设置动画效果R表示引入的资源库的标识
        pop.setAnimationStyle(com.example.tianmapproject.R.style.AppTheme);
        // Any touch that reaches the popup's root view dismisses it; returning false means the
        // touch is not consumed here.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                }
                return false;
            }
        });
        pop.showAsDropDown(real_stop_address, 0, 0);

    }

    /**
     * Assumes pop is non-null; it dismisses the popup and clears the reference in the same way the
     * item click does.
     */
    private void close() {
        pop.dismiss(); //弹框关闭
        pop = null;

    }
    /**
     * Lists every hour from the current one down to midnight, newest first. At 14:xx, for example,
     * it yields "14:00" down to "00:00", 15 entries. Only the first entry has state "0", the
     * selected marker that TimeAdapter reads.
     */
    public void GetSpinnerData() {
        spinnerData.clear();
        SimpleDateFormat format = new SimpleDateFormat("HH");
        Date curDate = new Date(System.currentTimeMillis());
        String time = format.format(curDate);
        int currentHour = Integer.valueOf(time);

        // 从当前小时倒序列出到0点
        for (int i = currentHour; i >= 0; i--) {

            HashMap<String, String> map = new HashMap<String, String>();
            // i / 10 is 0 only for hours 0 to 9, so those get a leading zero, for example 7
            // becomes "07:00".
            if (i / 10 != 0) {
                map.put("name", i+":00");
            } else {
                map.put("name","0"+ i+":00");
            }

            if (i==currentHour) {
                map.put("state", "0");
            }else {
                map.put("state", "1");
            }
            spinnerData.add(map);

        }
        // The loop always adds at least one entry because currentHour is at least 0, so index 0
        // exists and the field starts at the current hour.
        time_content_tv.setText(spinnerData.get(0).get("name"));

    }

    /**
     * Builds the hour dropdown from spinnerData on each call, mirroring show(), and writes the
     * picked hour text back into time_content_tv.
     */
    protected void initPopuptWindow() {

        View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_popupwindow, null, false);
        ListView time_lv = popupWindow_view.findViewById(R.id.time_lv);
        final TimeAdapter mAdapter = new TimeAdapter(spinnerData, ReportStopActivity.this);
        time_lv.setAdapter(mAdapter);
        time_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The state map entries are rewritten so that exactly one hour carries "0", and
                // the adapter then redraws the list with that hour highlighted.
                time_content_tv.setText(spinnerData.get(position).get("name"));
                for (int i = 0; i < spinnerData.size(); i++) {
                    if (i == position) {
                        spinnerData.get(i).put("state", "0");
                    } else {
                        spinnerData.get(i).put("state", "1");
                    }
                }
                mAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                popupWindow = null;
            }
        });


        // The popup is as wide as the time field and 400 pixels tall, and it is focusable; it is
        // cleared to null on dismissal so the next tap rebuilds it.
        popupWindow = new PopupWindow(popupWindow_view, time_content_tv.getWidth(), 400, true);
        popupWindow.setAnimationStyle(com.example.tianmapproject.R.style.AppTheme);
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
        popupWindow.showAsDropDown(time_content_tv);

    }

    /**
     * Turns the saved scenic JSON into EType entries. Each map's "sname" becomes the key that is
     * displayed and sent as the name, and its "resourcecode" becomes the value that is sent as
     * scenicStr. The first entry starts selected. When HelpUtils.isnotNull rejects the saved
     * string, nothing is filled or preselected here.
     */
    private void initDialogData() {

        scenicJson = SpFile.getString("scenicList4Collection");
        List<Map<String, String>> listdata = new ArrayList<>();
        if (HelpUtils.isnotNull(scenicJson)) {
            listdata = (List<Map<String, String>>) JsonParseUtil.json2Map(scenicJson).get("data");
            list = new ArrayList<>();

         for (int i = 0; i < listdata.size(); i++) {
                EType eType = new EType();
                eType.setKey(listdata.get(i).get("sname"));
             if (i==0){
                 eType.setSelect(true);
             }else {
                 eType.setSelect(false);
             }
             eType.setValue(listdata.get(i).get("resourcecode"));
                list.add(eType);
            }
            // Guards an empty "data" array, so the fields are preselected from the first entry
            // only when one exists.
            if (!list.isEmpty()) {
                     real_stop_address.setText(list.get(0).getKey());
             scenicStr = list.get(0).getValue();
             real_stop_name_t = list.get(0).getKey();
            }
        }

    }
}
