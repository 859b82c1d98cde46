/*
 * Lets the user pick duty leaders (type "1") or duty staff from a searchable, paged list from
 * RequestData.getWatchGuideList, then posts the picks back over EventBus. getData loads page
 * pageNo, replacing rows on refresh and appending on last-row scroll. A GuideAdapter, built once
 * per list with the type and the id passed in the intent, reports row toggles through select and
 * noSelect, which keep checkNum, the button label and two parallel lists of names and ids in step.
 * The confirm button posts a Msg with the type and both lists and closes, unless more than 12 are
 * picked.
 */
package com.dravevel.android.emergentpro.watch;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.collect.Msg;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

public class WatchGuideActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {
    private PullToRefreshListView mListView;
    private ArrayList<HashMap<String, Object>> dataSource;
    private GuideAdapter mAdapter;
    private int pageNo = 1;
    private LinearLayout llNoData;
    private LinearLayout llNoNet;
    private EditText mEtearch;
    private String strSearch;
    private ImageView ivSearch;
    private Button mSureBtn;
    /**
     * Picked names and ids, appended in the same order by select. noSelect removes the first equal
     * string from each list separately.
     */
    private ArrayList<String> strGuideList = new ArrayList<>();
    private ArrayList<String> strGuideIdList = new ArrayList<>();
    /**
     * Read from the "type" extra; initView and the last-row listener call equals on it, so it must
     * be present.
     */
    private String type;
    /**
     * Number of picked rows, shown on the confirm button and checked against the limit of 12.
     */
    private int checkNum = 0;
    private String mLeadrId = "";//传过来的领导id
    private String mPersonId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_watch_guide);
        type = getIntent().getStringExtra("type");
        initView();
        setListener();
    }

    private void setListener() {
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Rereads the id extra before each extra page; only types "1" and "2" are handled
                // here, while initView treats any type other than "1" as staff.
                if (type.equals("1")){
                    mLeadrId = getIntent().getStringExtra("leadrId");
                }else if (type.equals("2")){
                    mPersonId = getIntent().getStringExtra("personId");
                }

                getData(strSearch, false);
            }
        });

        llNoData.setOnClickListener(this);
        llNoNet.setOnClickListener(this);
    }

    private void initView() {
        // The title and which id extra is read depend on type; the id is later passed to
        // GuideAdapter.
        if (type.equals("1")){
            setBaseInfo("选择值班领导", true, "", null);
            mLeadrId = getIntent().getStringExtra("leadrId");
        }else {
            setBaseInfo("选择值班人员", true, "", null);
            mPersonId = getIntent().getStringExtra("personId");
        }

        mListView = (PullToRefreshListView) findViewById(R.id.ac_watch_guide_refresh);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNet = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mEtearch = (EditText) findViewById(R.id.et_guide_search);
        mEtearch.setOnKeyListener(this);
        ivSearch = (ImageView) findViewById(R.id.iv_guide_clear);
        ivSearch.setOnClickListener(this);
        mSureBtn = (Button) findViewById(R.id.watch_guide_btn_sure);
        mSureBtn.setOnClickListener(this);

        getData("", true);
    }

    private void getData(String mStrSearch, final boolean isReFresh) {

        if (isReFresh){
            pageNo = 1;
        }
        strSearch = mStrSearch;

        RequestData.getWatchGuideList(mStrSearch, pageNo, this, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                Log.e("获取数据成功");
                pageNo += 1;

                // Same merge as the department list: a non-empty list is changed in place for the
                // bound adapter, otherwise replaced.
                if (dataSource != null && dataSource.size() >= 1){//如果不是是第一次请求数据

                    if (isReFresh){//如果是刷新请求，需要清除数据源，即重新赋值
                        // The pull-down is ended only on this refresh-with-rows path.
                        mListView.onRefreshComplete();
                        dataSource.clear();
                        dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                    }else {//如果不是刷新请求，则不需要清除数据源，直接添加
                        dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                    }

                }else {//如果是第一次请求则重新取
                    dataSource = (ArrayList) JSONUtils.getListfromJsonStr(result);
                }

                llNoData.setVisibility(View.GONE);
                llNoNet.setVisibility(View.GONE);

                if (mAdapter == null){
                    // Built once per list; toggles arrive as row positions into dataSource, which
                    // the callbacks use to find the name and id.
                    mAdapter = new GuideAdapter(WatchGuideActivity.this,type,mPersonId,mLeadrId,dataSource, new GuideAdapter.OnInitDataListener() {
                        @Override
                        public void noSelect(int position) {
                            Log.e("选中状态点击"+position);
                            // Example: picking rows A and B gives checkNum 2, button 确定(2), lists
                            // [A, B]; unpicking A then gives 1 and [B]. Missing values are stored
                            // as 未知 on both add and remove so they match.
                            checkNum--;
                            setBotomText();

                            strGuideList.remove(HelpUtils.isnotNull(dataSource.get(position).get("name"))?(""+dataSource.get(position).get("name")):"未知");
                            strGuideIdList.remove(HelpUtils.isnotNull(dataSource.get(position).get("id"))?(""+dataSource.get(position).get("id")):"未知");
                            Log.e("你删除了"+(HelpUtils.isnotNull(dataSource.get(position).get("name"))? (""+dataSource.get(position).get("name")):"未知"));
                        }

                        @Override
                        public void select(int position) {
                            Log.e("未选中状态点击"+position);
                            checkNum++;
                            setBotomText();

                            strGuideList.add(HelpUtils.isnotNull(dataSource.get(position).get("name"))?(""+dataSource.get(position).get("name")):"未知");
                            strGuideIdList.add(HelpUtils.isnotNull(dataSource.get(position).get("id"))?(""+dataSource.get(position).get("id")):"未知");
                            Log.e("你添加了"+(HelpUtils.isnotNull(dataSource.get(position).get("name"))?(""+dataSource.get(position).get("name")):"未知"));
                        }
                    });
                    mListView.setAdapter(mAdapter);
                }else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void returnFailer(int codeId) {
                // Code 2 shows the no-network tip; code 3 either toasts that loading is done when
                // rows exist or shows the no-data tip. Other codes change nothing.
                switch (codeId){
                    case 2:
                        llNoData.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        if (dataSource != null && dataSource.size() >= 1) {
                            llNoData.setVisibility(View.GONE);
                            ShowToast.showText("数据加载完毕");
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }

                        llNoNet.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Writes the current count into the confirm label, for example 3 gives 确定(3).
     */
    public void setBotomText(){
        StringBuffer buffer = new StringBuffer("");
        buffer.append("确定(" + checkNum + ")");
        mSureBtn.setText(buffer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:

                if (HelpUtils.isnotNull(mEtearch.getText().toString().trim())){
                    Common.hideInputWindow(this);//隐藏键盘
                    mEtearch.setText("");
                }

                // Nulling the list and the adapter makes getData replace it and bind a new adapter
                // instead of appending. strGuideList, strGuideIdList and checkNum are kept.
                mAdapter = null;
                dataSource = null;
                getData("", true);
                break;

            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;

            case R.id.iv_guide_clear:
                search();
                break;

            case R.id.watch_guide_btn_sure://点击了确定按钮

                Log.e("点击了确定按钮");

                // Thirteen or more picks show a warning dialog and keep the screen open; up to 12
                // are posted as a Msg before finish, so subscribers get the lists first.
                if (checkNum > 12){
                    DialogUtils.showHiteDialog(this,"温馨提示","您当前勾选的人数已经超过12人请删减些名单");
                }else {
                    EventBus.getDefault().post(new Msg(type,strGuideList,strGuideIdList));
                    finish();
                }

                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Acts only on Enter key-down; returning false leaves the key to the EditText.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            search();
        }

        return false;
    }

    /**
     * As in the department list, pageNo and strSearch are set before the empty-text check; a
     * non-empty search drops the list and adapter so results bind to a new adapter while the
     * picked lists stay.
     */
    private void search() {
        Common.hideInputWindow(this);//隐藏键盘
        pageNo = 1;
        strSearch = mEtearch.getText().toString().trim();

        if (!HelpUtils.isnotNull(strSearch)) {
            ShowToast.showText("请输入收索内容");
        } else {
            mAdapter = null;
            dataSource = null;
            getData(strSearch, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
