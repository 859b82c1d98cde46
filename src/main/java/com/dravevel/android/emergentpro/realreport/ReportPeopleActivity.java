/*
 * Collects a real-time visitor-count report for one scenic spot and uploads it through
 * RequestData.realpeople on a background thread. onCreate fills an hour list from the current hour
 * down to midnight and loads the scenic list from a saved preference string, preselecting the
 * first entry of each. Two popup dropdowns let the user change the hour or the scenic spot; a pick
 * marks that row as the only selected one and copies it into the matching text view and fields.
 * The commit button reads the views, checks that the values are present and uploads them, closing
 * the activity on success.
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

import z.com.basic.Log;
import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.ui.extend.ShowDialog;

public class ReportPeopleActivity extends BaseActivity {

    private PopupWindow pop;
    private PopupWindow popupWindow;
    /**
     * Hour rows, newest first; each map holds "name" (such as "09:00") and "state", where "0"
     * marks the chosen row and "1" every other row.
     */
    private ArrayList<HashMap<String, String>> spinnerData = new ArrayList<>();
    TextView time_content_tv;
    private TimeAdapter adapter_time;
    int width;
    int high;
    private String strContent;
    private String str_number;
    /**
     * Today's date followed by a space, set once in onCreate; on commit the chosen hour is
     * appended to it.
     */
    private String dateString;
    private Button btn_commit;
    /**
     * Scenic entries whose key is the sname shown to the user and whose value is the resourcecode
     * sent as the scenic code; stays null when no saved scenic list exists.
     */
    private ArrayList<EType> list;
    private TextView real_people_address;
    private EditText real_enter_scien_number;
    private EditText real_enter_number;
    private String selectedScenic = "";


    public static int last_item = -1;
    private String strAddress;
    private String strPhone;
    private TextView oldView;
    private String scenicJson;
    /**
     * resourcecode of the chosen scenic; an empty value blocks the upload.
     */
    private String scenicStr;
    private String strnumbers;
    /**
     * Name of the chosen scenic, passed as the first argument of realpeople.
     */
    private String strname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_people_report);
        setBaseInfo("实时人数数据", true, "", null);

        // The pattern ends in a space, so appending an hour such as "14" gives the date, a space,
        // then "14".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
        dateString = formatter.format(new Date());

        // initUI must run first, because GetSpinnerData and initDialogData write into
        // time_content_tv and real_people_address, which initUI looks up.
        initUI();
        initData();

    }

    private void initData() {
        GetSpinnerData();
        initDialogData();
    }

    private void initUI() {
        btn_commit = (Button) findViewById(R.id.btn_commit);
        real_people_address = (TextView) findViewById(R.id.real_people_address);
        time_content_tv = (TextView) findViewById(R.id.real_people_time);
        real_enter_scien_number = (EditText) findViewById(R.id.real_enter_scien_number);
        real_enter_number = (EditText) findViewById(R.id.real_enter_number);

        time_content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same tap closes an open hour dropdown or builds a new one.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    initPopuptWindow();
                }
            }
        });


        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strAddress = real_people_address.getText().toString().trim();
                strContent = time_content_tv.getText().toString().trim();
                str_number = real_enter_scien_number.getText().toString().trim();
                strnumbers = real_enter_number.getText().toString().trim();
                // Keeps only the hour part: "09:00" becomes "09".
                strContent = strContent.split(":")[0];

                // The upload starts only when the scenic code, the hour and both counts are
                // non-empty; strname is not part of this check.
                if (HelpUtils.isnotNull(scenicStr) && HelpUtils.isnotNull(strContent)
                        && HelpUtils.isnotNull(str_number)
                        && HelpUtils.isnotNull(strnumbers)) {
                    // The countdown dialog stays up while the request runs; both callbacks below
                    // hide it.
                    ShowCountdownDialog.showDialog(ReportPeopleActivity.this, "数据上传中...", "上传失败，请稍后重试", 30);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Arguments in order: scenic name, real_enter_number text,
                            // real_enter_scien_number text, scenic code, and the date plus hour,
                            // e.g. today's date then "09".
                            RequestData.realpeople(strname, strnumbers, str_number, scenicStr, dateString + strContent, new RequestData.RequestInterface() {
                                @Override
                                public void returnData(String result) {
                                    Log.e("获取数据成功--》" + result);
                                    ShowCountdownDialog.hideDialog();
                                    // DataUtil judges success from the response body; on failure
                                    // its error message appears in a dialog and the screen stays
                                    // open for another try.
                                    boolean isSuccess = DataUtil.checkIsSuccess(result);
                                    if (isSuccess) {
                                        ShowToast.showText("上传成功");
                                        finish();
                                    } else {
                                        String error = DataUtil.getErrorMsg(result);
                                        ShowDialog.showDialog(ReportPeopleActivity.this, error);
                                        Log.i("上报失败 " + result);
                                    }
                                }

                                @Override
                                public void returnFailer(int codeId) {
                                    ShowCountdownDialog.hideDialog();
                                    ShowDialog.showDialog(ReportPeopleActivity.this, "上传失败");
                                }
                            });
                        }
                    }).start();
                } else {
                    // Only the first missing value gets a toast, checked in the order scenic code,
                    // name, in-scenic count, total count, hour.
                    if (!HelpUtils.isnotNull(scenicStr)) {
                        ShowToast.showText("景区不能为空");
                        return;
                    }
                    if (!HelpUtils.isnotNull(strname)) {
                        ShowToast.showText("上报人名字不能为空");
                        return;
                    } else if (!HelpUtils.isnotNull(str_number)) {
                        ShowToast.showText("上报景区中人数不能为空");
                        return;
                    } else if (!HelpUtils.isnotNull(strnumbers)) {
                        ShowToast.showText("上报景区实时总人数不能为空");
                        return;
                    } else if (!HelpUtils.isnotNull(strContent)) {
                        ShowToast.showText("上报时间不能为空");
                        return;
                    }
                }
            }
        });

        real_people_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A showing pop is closed by the tap. One closed by Back or an outside tap stays
                // set, so it opens a fresh dropdown instead.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    show();
                }

            }

        });
    }

    /**
     * Builds a new scenic dropdown under real_people_address on each opening, backed by the shared
     * list, so the select flags set by an earlier pick are shown again.
     */
    private void show() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_pop, null, false);
        ListView time_lv = (ListView) popupWindow_view.findViewById(R.id.time_lv_p);
        final ReportStopAdapter adapter = new ReportStopAdapter(list, this);
        time_lv.setAdapter(adapter);
        time_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick copies the row's name and code into strname and scenicStr, marks only
                // that row selected and closes the dropdown; clearing pop lets the next tap open a
                // fresh one.
                real_people_address.setText(list.get(position).getKey());
                strname = list.get(position).getKey();
                scenicStr = list.get(position).getValue();
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                pop.dismiss();
                pop = null;
            }
        });
        // Focusable popup as wide as the address view and 500 pixels tall, so it receives the next
        // touches instead of the screen below.
        pop = new PopupWindow(popupWindow_view, real_people_address.getWidth(), 500, true);
        Log.e("是不是这个的问题？" + real_people_address.getWidth());
        pop.setAnimationStyle(com.example.tianmapproject.R.style.AppTheme);
        //点击其他地方消失
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                }
                // Returning false leaves the touch unconsumed, so the list can still handle it.
                return false;
            }
        });
        pop.showAsDropDown(real_people_address);
    }

    /**
     * Builds one row per hour from the current hour down to 0; at 14 o'clock that gives "14:00",
     * "13:00" down to "00:00", 15 rows, with the first marked "0" and shown as the default.
     */
    public void GetSpinnerData() {
        spinnerData.clear();
        SimpleDateFormat format = new SimpleDateFormat("HH");
        String time = format.format(new Date());
        int currentHour = Integer.valueOf(time);
        for (int i = currentHour; i >= 0; i--) {
            HashMap<String, String> map = new HashMap<>();
            // Hours below 10 get a leading zero: 7 gives "07:00", while 13 gives "13:00".
            if (i / 10 != 0) {
                map.put("name", i + ":" + "00");
            } else {
                map.put("name", "0" + i + ":" + "00");
            }
            if (i == currentHour) {
                map.put("state", "0");
            } else {
                map.put("state", "1");
            }

            spinnerData.add(map);
        }
        // Index 0 exists because the loop runs at least once, for hour 0.
        time_content_tv.setText(spinnerData.get(0).get("name"));

    }

    /*
     * popupWindow弹出窗口
     */
    protected void initPopuptWindow() {
        // The adapter wraps the shared spinnerData, so the state flags set by a pick persist and
        // the next opening shows the last chosen hour.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_popupwindow, null, false);
        ListView time_lv = (ListView) popupWindow_view.findViewById(R.id.time_lv);

        final TimeAdapter timeAdapter = new TimeAdapter(spinnerData, this);
        time_lv.setAdapter(timeAdapter);
        time_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick writes the hour text into time_content_tv, where commit reads it back,
                // then flags only this row as chosen.
                time_content_tv.setText(spinnerData.get(position).get("name"));
                for (int i = 0; i < spinnerData.size(); i++) {
                    if (i == position) {
                        spinnerData.get(i).put("state", "0");
                    } else {
                        spinnerData.get(i).put("state", "1");
                    }
                }

                timeAdapter.notifyDataSetChanged();

                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // Focusable popup as wide as the hour view and 400 pixels tall.
        popupWindow = new PopupWindow(popupWindow_view, time_content_tv.getWidth(), 400, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(com.example.tianmapproject.R.style.AppTheme);

        //点击其他地方消失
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
     * Reads the JSON saved under "scenicList4Collection", takes its "data" array and turns each
     * item into an EType with sname as key and resourcecode as value, selecting the first. With
     * nothing saved, list, strname and scenicStr are left untouched.
     */
    private void initDialogData() {
        scenicJson = SpFile.getString("scenicList4Collection");

        List<Map<String, String>> listdata = new ArrayList<>();

        if (HelpUtils.isnotNull(scenicJson)) {
            listdata = (List<Map<String, String>>) JsonParseUtil.json2Map(scenicJson).get("data");

            list = new ArrayList<>();

            for (int i = 0; i < listdata.size(); i++) {
                EType type = new EType();
                type.setKey(listdata.get(i).get("sname"));
                if (i == 0) {
                    type.setSelect(true);
                } else {
                    type.setSelect(false);
                }
                type.setValue(listdata.get(i).get("resourcecode"));
                list.add(type);
            }
            // The first entry becomes the default choice, matching its select flag.
            real_people_address.setText(list.get(0).getKey());
            strname = list.get(0).getKey();
            scenicStr = list.get(0).getValue();
        }

    }


}
