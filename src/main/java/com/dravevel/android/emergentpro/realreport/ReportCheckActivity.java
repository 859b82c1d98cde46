/*
 * Collects one real-time ticket sales report for a scenic spot and uploads it through
 * RequestData.realcheck. onCreate builds the sales-channel rows and today's date prefix. initUI
 * then binds the views and their listeners, and only after that does initData fill the hour list
 * and the scenic list, because both write into those views. Three drop-down popups let the user
 * pick the scenic spot, the channel and the hour. Each popup marks its chosen row in its backing
 * list and copies the choice into a view or field. The commit button reads those values, requires
 * them all to be present, and sends them with a channel code chosen by the channel label.
 */
package com.dravevel.android.emergentpro.realreport;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.dravevel.android.emergentpro.common.EtypeData;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.CkeckAdapter;
import com.dravevel.android.emergentpro.dao.ReportSceneryAdapter;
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

public class ReportCheckActivity extends BaseActivity {

    private EditText real_buy_name_number;
    TextView real_check_buy_address;
    private TextView real_buy_species;
    private EditText  real_buy_numbers;
    private EditText  real_buy_price;
    private Button btn_commit_check;
    private String real_time;
    private String real_species;
    /**
     * Hour rows for the time popup, rebuilt by GetSpinnerData. Each is a map with "name" such as
     * "09:00" and "state", which is "0" on the chosen row and "1" on every other row.
     */
    private ArrayList<HashMap<String,String>> spinnerData = new ArrayList<>();
    private ArrayList<String> speciesData = new ArrayList<>();
    private String scenicJson;
    /**
     * Holds only the hour popup. It is set back to null whenever that popup is dismissed, so the
     * time view's listener can tell whether it is open.
     */
    private PopupWindow popupWindow = null;
    private String real_buy_name;
    private String real_number;
    private String real_price;
    /**
     * Region of the chosen scenic spot, taken from the "region" entry of the stored scenic list,
     * and sent with the report.
     */
    private String sceniRegion;
    /**
     * Resource code of the chosen scenic spot, from "resourcecode". It is the first value the
     * commit check and its error messages look at.
     */
    private String scenicStr;

    /**
     * Shared by the channel popup (showS) and the scenic popup (show). Whichever opened last is
     * held here, so both views' taps test the same field.
     */
    private PopupWindow pop;
    private CkeckAdapter adapter_n;
    /**
     * Channel labels in display order. At commit the chosen label picks the code by position: "同城"
     * sends "OnlineR_1" and "本地电商" sends "OnlineR_5".
     */
    private String[] dataR = {"同城","携程","驴小宝","驴妈妈","本地电商"};
    /**
     * Backing rows for the channel popup, one map per label with "name" and "state", built once in
     * onCreate.
     */
    private ArrayList<HashMap<String ,String >> dataList = new ArrayList<>();
    private String OnlineR_1;
    private String OnlineR_2;
    private String OnlineR_3;
    private String OnlineR_4;
    private String OnlineR_5;
    /**
     * Today's date as "yyyy-MM-dd" followed by one space. The chosen hour is appended to it at
     * commit.
     */
    private String dateString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_check_report);
        setBaseInfo("实时票务数据", true, "", null);

        // The trailing space added below lets commit append the time directly. The date plus
        // "14:00:00" gives a "yyyy-MM-dd 14:00:00" timestamp.
        SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyy-MM-dd");
        Date  curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
        dateString = formatter.format(curDate)+" ";


        // Only the first channel gets state "0", which matches the label that onCreate puts into
        // real_buy_species after initData.
        for (int i = 0; i < dataR.length; i++) {
            HashMap<String,String > map = new HashMap<>();
            map.put("name",dataR[i]);
            if (i == 0){
                map.put("state","0");
            }else {
                map.put("state","1");
            }

            dataList.add(map);
        }


        // initUI must run first. GetSpinnerData and initDialogData write into time_finish_time and
        // real_check_buy_address, which are only looked up inside initUI.
        initUI();
        initData();
        real_buy_species.setText(dataR[0]);
    }

    private void initData() {

        // Fills the hour list and shows the current hour, then loads the scenic list and
        // preselects its first entry.
        GetSpinnerData();
        initDialogData();

    }

    private void initUI() {
        real_check_buy_address = (TextView) findViewById(R.id.real_check_buy_address);
        real_buy_species = (TextView) findViewById(R.id.real_buy_species);
        real_buy_name_number = (EditText) findViewById(R.id.real_buy_name_number);
        real_buy_numbers = (EditText) findViewById(R.id.real_buy_numbers);
        real_buy_price = (EditText) findViewById(R.id.real_buy_price);
        time_finish_time = (TextView) findViewById(R.id.real_finish_time);
        btn_commit_check = (Button) findViewById(R.id.btn_commit_check);


        // Opens the channel list when pop is null or hidden; otherwise closeS dismisses pop.
        // Because pop is shared, a showing scenic list is closed by this tap as well.
        real_buy_species.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop == null || !pop.isShowing()){
                    showS();
                    Log.e("12345667");

                }else {
                    closeS();
                    Log.e("jdjfhhsfaj----------");
                }

            }
        });



        // Toggles the scenic list. If pop is showing (from either popup), this tap only dismisses
        // it; a second tap opens the scenic list.
        real_check_buy_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()){
                    pop.dismiss();
                    pop = null;
                }else {
                    show();
                }
            }
        });


//上报的时间
        time_finish_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A showing popupWindow means the hour list is open, so a tap closes it;
                // otherwise the tap rebuilds it from spinnerData.
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow = null;
                }else {
                    initPopuptWindow();
                }

            }
        });

        // Reads the form at tap time, validates it, and sends one report whose channel code
        // follows the channel label.
        btn_commit_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // real_buy_name has no input of its own here; it comes from the scenic choice made
                // in show or initDialogData.
                real_time = time_finish_time.getText().toString();
                real_species = real_buy_species.getText().toString();
                real_number = real_buy_numbers.getText().toString();
                real_price = real_buy_price.getText().toString();
                // All six values must pass HelpUtils.isnotNull before any request is made.
                // Otherwise the else-if chain below explains the first missing one.
                if (HelpUtils.isnotNull(scenicStr) && HelpUtils.isnotNull(real_time) && HelpUtils.isnotNull(real_species) && HelpUtils.isnotNull(real_buy_name) && HelpUtils.isnotNull(real_number) && HelpUtils.isnotNull(real_price)) {
                    // The progress dialog is hidden when the reply comes, before the toast or the
                    // error dialog.
                    ShowCountdownDialog.showDialog(ReportCheckActivity.this, "数据上传中...", "上传失败，请稍后重试", 30);
                    // The time view holds "HH:00", so this makes it "HH:00:00"; for example
                    // "09:00" becomes "09:00:00", which is then joined to dateString.
                    real_time = real_time + ":00";
                    // The five branches differ only in the code passed to realcheck, "OnlineR_1"
                    // to "OnlineR_5", matching the order of dataR.
                    if (real_species.equals("同城")){
                        Log.e("同城数据显示=========="+real_species);
                        RequestData.realcheck(real_number, real_price,real_buy_name,sceniRegion,scenicStr,dateString+real_time,"OnlineR_1", new RequestData.RequestInterface() {
                            @Override
                            public void returnData(String result) {
                                Log.e(result+"实时票务看看返回的是什么");
                                ShowCountdownDialog.hideDialog();
                                // On success the activity toasts and finishes. On failure it stays
                                // open and shows the message DataUtil extracts from the reply, so
                                // the user can resend.
                                boolean isSuccess = DataUtil.checkIsSuccess(result);
                                if (isSuccess){
                                    ShowToast.showText("上报成功");
                                    finish();
                                }else {
                                    String error = DataUtil.getErrorMsg(result);
                                    ShowDialog.showDialog(ReportCheckActivity.this,error);
                                    Log.i("上报失败 "+result);
                                }
                            }

                            @Override
                            public void returnFailer(int codeId) {

                            }
                        });
                    }else if (real_species.equals("携程")){
                        RequestData.realcheck(real_number, real_price,real_buy_name,sceniRegion,scenicStr,dateString+real_time, "OnlineR_2",new RequestData.RequestInterface() {
                            @Override
                            public void returnData(String result) {
                                Log.e(result+"实时票务看看返回的是什么");
                                ShowCountdownDialog.hideDialog();
                                boolean isSuccess = DataUtil.checkIsSuccess(result);
                                if (isSuccess){
                                    ShowToast.showText("上报成功");
                                    finish();
                                }else {
                                    String error = DataUtil.getErrorMsg(result);
                                    ShowDialog.showDialog(ReportCheckActivity.this,error);
                                    Log.i("上报失败 "+result);
                                }

                            }

                            @Override
                            public void returnFailer(int codeId) {

                            }
                        });
                    }else if (real_species.equals("驴小宝")){
                        RequestData.realcheck(real_number, real_price,real_buy_name,sceniRegion,scenicStr,dateString+real_time, "OnlineR_3",new RequestData.RequestInterface() {
                            @Override
                            public void returnData(String result) {
                                Log.e(result+"实时票务看看返回的是什么");
                                ShowCountdownDialog.hideDialog();
                                boolean isSuccess = DataUtil.checkIsSuccess(result);
                                if (isSuccess){
                                    ShowToast.showText("上报成功");
                                    finish();
                                }else {
                                    String error = DataUtil.getErrorMsg(result);
                                    ShowDialog.showDialog(ReportCheckActivity.this,error);
                                    Log.i("上报失败 "+result);
                                }

                            }

                            @Override
                            public void returnFailer(int codeId) {

                            }
                        });
                    }else if (real_species.equals("驴妈妈")){
                        RequestData.realcheck(real_number, real_price,real_buy_name,sceniRegion,scenicStr,dateString+real_time, "OnlineR_4",new RequestData.RequestInterface() {
                            @Override
                            public void returnData(String result) {
                                Log.e(result+"实时票务看看返回的是什么");
                                ShowCountdownDialog.hideDialog();
                                boolean isSuccess = DataUtil.checkIsSuccess(result);
                                if (isSuccess){
                                    ShowToast.showText("上报成功");
                                    finish();
                                }else {
                                    String error = DataUtil.getErrorMsg(result);
                                    ShowDialog.showDialog(ReportCheckActivity.this,error);
                                    Log.i("上报失败 "+result);
                                }

                            }

                            @Override
                            public void returnFailer(int codeId) {

                            }
                        });
                    }else if (real_species.equals("本地电商")){
                        RequestData.realcheck(real_number, real_price,real_buy_name,sceniRegion,scenicStr,dateString+real_time, "OnlineR_5",new RequestData.RequestInterface() {
                            @Override
                            public void returnData(String result) {
                                Log.e(result+"实时票务看看返回的是什么");
                                ShowCountdownDialog.hideDialog();
                                boolean isSuccess = DataUtil.checkIsSuccess(result);
                                if (isSuccess){
                                    ShowToast.showText("上报成功");
                                    finish();
                                }else {
                                    String error = DataUtil.getErrorMsg(result);
                                    ShowDialog.showDialog(ReportCheckActivity.this,error);
                                    Log.i("上报失败 "+result);
                                }

                            }

                            @Override
                            public void returnFailer(int codeId) {

                            }
                        });
                    }else {
                        ShowToast.showText("查询不成功");
                    }

                } else if(!HelpUtils.isnotNull(scenicStr)){
                    ShowToast.showText("景区不能为空");
                }else if (!HelpUtils.isnotNull(real_species)){
                    ShowToast.showText("上报类型不能为空");
                }else if (!HelpUtils.isnotNull(real_number)){
                    ShowToast.showText("上报购买数量不能为空");
                }
                else if (!HelpUtils.isnotNull(real_price)){
                    ShowToast.showText("上报购买单价不能为空");
                } else if (!HelpUtils.isnotNull(real_time)){
                    ShowToast.showText("上报景区时间不能为空");
                }
            }
        });
    }

    private ArrayList<EtypeData> list;
    /**
     * Rebuilds the scenic popup from list each time it opens. The select flags set by earlier
     * picks or by initDialogData are therefore kept between opens.
     */
    private void show() {
        final View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_pop, null, false);
        ListView time_lv = (ListView) popupWindow_view.findViewById(R.id.time_lv_p);
        final ReportSceneryAdapter adapter =new ReportSceneryAdapter(list,this);
        time_lv.setAdapter(adapter);
        time_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick copies the key (name) into the view and real_buy_name, the id into
                // sceniRegion and the value into scenicStr. These are the scenic values the commit
                // sends.
                real_check_buy_address.setText(list.get(position).getKey());
                sceniRegion = list.get(position).getId();
                scenicStr =  list.get(position).getValue();
                real_buy_name = list.get(position).getKey();
                // Exactly one entry stays selected: the tapped position is set true and every
                // other entry false.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position ){
                        list.get(i).setSelect(true);
                    }else {
                        list.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                pop.dismiss();
                pop = null;
            }
        });
        // The popup is as wide as the address view and 500 pixels high, and it is focusable.
        pop = new PopupWindow(popupWindow_view, real_check_buy_address.getWidth(), 500, true);
        pop.setAnimationStyle(com.example.tianmapproject.R.style.AppTheme);
        // A touch on the popup's root view dismisses it and clears pop. Returning false leaves the
        // event unconsumed.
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
        pop.showAsDropDown(real_check_buy_address);
    }
    private void close(){
        popupWindow.dismiss();
        popupWindow = null;
    }

    TextView time_finish_time;
    int width;
    int high;

    @TargetApi(19)
    private void showS() {
        // Builds the channel popup fresh on every open from dataList, so the "state" marks from
        // the last pick are shown again.
        View view = LayoutInflater.from(this).inflate(R.layout.popwindoe_m_list,null, false);
        final ListView lv = (ListView) view.findViewById(R.id.listView_m);
        final TimeAdapter speciesAdapter = new TimeAdapter(dataList, ReportCheckActivity.this);
        lv.setAdapter(speciesAdapter);
        // This popup is 300 pixels high and is made focusable by the next call, not through the
        // constructor.
        pop = new PopupWindow(view, real_buy_species.getWidth(), 300);// 利用layout控件初始化PopupWindow
        pop.setFocusable(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's "name" becomes the species label that commit later maps to a
                // channel code.
                String str = dataList.get(position).get("name");
                real_buy_species.setText(str);
                // Marks the tapped row "0" and every other row "1", the same convention used by
                // spinnerData.
                for (int i = 0; i < dataList.size(); i++) {

                    if (i == position){
                        dataList.get(i).put("state","0");
                    }else {
                        dataList.get(i).put("state","1");
                    }

                }
                speciesAdapter.notifyDataSetChanged();
                pop.dismiss();
                pop = null;
            }
        });

        // As in show, a touch on the root view closes the popup and clears the shared pop field.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                }
                return false;
            }
        });
        pop.showAsDropDown(real_buy_species,0,0);

    }
    private void closeS(){
        pop.dismiss();
        pop = null;
    }



    /**
     * Lists whole hours from the current hour down to midnight, newest first. At 14:xx this gives
     * 15 rows, "14:00" to "00:00"; at 00:xx it gives only "00:00". The list therefore never holds
     * a future hour.
     */
    public void GetSpinnerData() {
        spinnerData.clear();
        SimpleDateFormat    formatter    =   new SimpleDateFormat("HH");
        Date curDate =   new Date(System.currentTimeMillis());//获取当前时间
        String time    =    formatter.format(curDate);
        // The "HH" pattern yields a two-digit 24-hour string such as "07", which parses to 7.
        int currentHour = Integer.valueOf(time);

        for (int i = currentHour; i >=0; i--) {
            HashMap<String,String> map = new HashMap();
            // i/10 is 0 only for 0 through 9, so those hours get a leading zero: 7 gives "07:00",
            // while 12 gives "12:00".
            if (i/10==0){
                map.put("name","0"+i+":00");
            }else {
                map.put("name", i+":00");
            }
            if (i == currentHour){
                map.put("state","0");
            }else {
                map.put("state","1");
            }
            spinnerData.add(map);
        }
        // Row 0 is always the current hour, so it becomes the default time shown before the user
        // opens the list.
        time_finish_time.setText(spinnerData.get(0).get("name"));
    }



    /**
     * Opens the hour list under the time view, built from spinnerData as GetSpinnerData last left
     * it, with the earlier pick still marked.
     */
    protected void initPopuptWindow() {
        final View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_popupwindow, null, false);
        ListView time_lv = (ListView) popupWindow_view.findViewById(R.id.time_lv);
        final TimeAdapter timeAdapter =new TimeAdapter(spinnerData, this);
        time_lv.setAdapter(timeAdapter);
        time_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen "name" goes straight into the time view, which is the only place
                // commit reads the hour from.
                time_finish_time.setText(spinnerData.get(position).get("name"));
                for (int i = 0; i < spinnerData.size(); i++) {

                    if (i == position){
                        spinnerData.get(i).put("state","0");
                    }else {
                        spinnerData.get(i).put("state","1");
                    }

                }
                timeAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                popupWindow = null;

            }
        });
        // Focusable popup, as wide as the time view and 300 pixels high. It is stored in
        // popupWindow so the time view's listener and the touch handler can close it.
        popupWindow = new PopupWindow(popupWindow_view, time_finish_time.getWidth(), 300, true);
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
        popupWindow.showAsDropDown(time_finish_time);
    }


    /**
     * Loads the scenic list from the JSON saved under "scenicList4Collection". When that string is
     * present, it fills list and preselects the first scenic spot.
     */
    private void initDialogData() {
        scenicJson = SpFile.getString("scenicList4Collection");
        ArrayList<EtypeData> dataSour = new ArrayList<>();
        if (HelpUtils.isnotNull(scenicJson)) {
            HashMap<String, Object> hashMap = JsonParseUtil.json2Map(scenicJson);
            // The reply's "data" entry is taken as a list of string maps. Each map gives "sname"
            // as the key, "resourcecode" as the value and "region" as the id.
            List<Map<String, String>> listdata = (List<Map<String, String>>) hashMap.get("data");
            list = new ArrayList<EtypeData>();
            for (int i = 0; i < listdata.size(); i++) {
                EtypeData type = new EtypeData();
                type.setKey(listdata.get(i).get("sname"));
                // Only the first entry starts selected, which matches the preselection made after
                // the loop.
                if (i == 0 ){
                    type.setSelect(true);
                }else {
                    type.setSelect(false);
                }
                type.setValue(listdata.get(i).get("resourcecode"));
                type.setId(listdata.get(i).get("region"));
                list.add(type);
            }
            // preselect the first scenic spot, if any
            if (!list.isEmpty()) {
                real_check_buy_address.setText(list.get(0).getKey());
                sceniRegion = list.get(0).getId();
                scenicStr = list.get(0).getValue();
                real_buy_name = list.get(0).getKey();
            }
        }
    }



}
