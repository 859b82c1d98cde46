/*
 * Lists duty leaders from RequestData.getWatchGuideList in a paged, searchable list inside an
 * activity. getData is the single loading path, called from initView, pull-down, the last-row
 * listener, search and the no-data panel. Its callback fills dataSource and then binds a new
 * adapter or notifies the current one. pageNo, strSearch, dataSource and mAdapter are the state
 * shared by those calls, and each row shows a name, an office and a phone number.
 */
package com.dravevel.android.emergentpro.watch.check;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 功能描述：选择值班领导
 */
public class SelectBumenActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    /**
     * While non-null it is already on the list, and a success only calls notifyDataSetChanged on
     * it.
     */
    private CommonAdapter<HashMap<String, Object>> mAdapter;
    private PullToRefreshListView mListView;
    private LinearLayout llNoData, llNoNet;
    private EditText mEtearch;
    private ImageView ivSearch;
    //确定按钮
    private Button mSureBtn;
    //当前页数
    private int pageNo = 1;
    //搜索字符串内容
    private String strSearch;
    //数据源
    private ArrayList<HashMap<String, Object>> dataSource;
    //值班领导名称集合
    private ArrayList<String> strGuideList = new ArrayList<>();
    //值班领导Id集合
    private ArrayList<String> strGuideIdList = new ArrayList<>();
    //选择标志
    private int checkNum = 0;
    //选中人员的ID
    private String personId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views by id, so it runs after setContent. setListener runs after
        // initView because it attaches to mListView and the tip panels.
        setContent(R.layout.activity_watch_selectbumen);
        initView();
        setListener();
    }

    private void setListener() {
        // Reaching the last row loads page pageNo with the stored strSearch and appends the result
        // to the current rows.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                //获取数据
                getData(strSearch, false);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新
                mAdapter = null;
                if (HelpUtils.isnotNull(mEtearch.getText().toString().trim())) {
                    Common.hideInputWindow(SelectBumenActivity.this);
                    mEtearch.setText("");
                }
                //获取数据
                getData("", true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        llNoData.setOnClickListener(this);
        llNoNet.setOnClickListener(this);
    }

    private void initView() {
        // Sets the screen title through BaseActivity before the views are looked up.
        setBaseInfo("选择值班领导", true, "", null);
        mListView = (PullToRefreshListView) findViewById(R.id.ac_watch_guide_refresh_select);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNet = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mEtearch = (EditText) findViewById(R.id.et_guide_search);
        mEtearch.setOnKeyListener(this);
        ivSearch = (ImageView) findViewById(R.id.iv_guide_clear);
        ivSearch.setOnClickListener(this);
        mSureBtn = (Button) findViewById(R.id.watch_guide_btn_sure_1);
        mSureBtn.setOnClickListener(this);
        //获取数据
        getData("", true);
    }

    /**
     * A refresh restarts at page 1, and each success adds one to pageNo. Example: the first load
     * asks for page 1 and pageNo becomes 2; two load-mores then ask for pages 2 and 3, leaving
     * pageNo at 4. A failure leaves pageNo unchanged, so the next load-more asks for the same page
     * again.
     */
    private void getData(String mStrSearch, final boolean isReFresh) {
        //如果是刷新---将页数还原成1
        if (isReFresh) {
            pageNo = 1;
        }
        // Kept so that load-more pages through the same term.
        strSearch = mStrSearch;
        //获取得到值班领导数据
        RequestData.getWatchGuideList(mStrSearch, pageNo, SelectBumenActivity.this, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                Log.e("获取数据成功");
                //请求成功的情况下---页数自动+1
                pageNo++;
                // Ends a pull-down, whichever way the rows are filled below.
                mListView.onRefreshComplete();
                //如果当前条目小于一条---说明没有数据---所以要重新赋值
                if (dataSource == null || dataSource.size() < 1) {
                    //将字符串转成集合
                    dataSource = (ArrayList<HashMap<String, Object>>) JSONUtils.getListfromJsonStr(result);
                } else {
                    //如果是刷新--则重新清除所有数据
                    if (isReFresh) {
                        // With rows already shown, a refresh clears and refills the same list
                        // object.
                        dataSource.clear();
                        dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                    } else {
                        // Load-more appends the parsed page after the existing rows.
                        dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                    }
                }
                //隐藏提示界面
                llNoData.setVisibility(View.GONE);
                llNoNet.setVisibility(View.GONE);
                //如果适配器为空--说明不已经初始化--先初始化!
                if (mAdapter == null) {
                    // The refresh listener and search null mAdapter, so after those loads the
                    // list is rebound to a new adapter; a load-more only notifies it.
                    mAdapter = new CommonAdapter<HashMap<String, Object>>(SelectBumenActivity.this, dataSource, R.layout.item_watch_select_bumen) {
                        @Override
                        public void convert(ViewHolder holder, final HashMap<String, Object> t) {
                            // Each row shows the name, office and phone values, or 未知 when
                            // HelpUtils.isnotNull rejects a value. The phone number goes into the
                            // view with id y_select_zuoji.
                            holder.setText(R.id.y_select_name, HelpUtils.isnotNull(t.get("name")) ? "" + t.get("name") : "未知");
                            holder.setText(R.id.y_select_office, HelpUtils.isnotNull(t.get("office")) ? "" + t.get("office") : "未知");
                            holder.setText(R.id.y_select_zuoji, HelpUtils.isnotNull(t.get("phone")) ? "" + t.get("phone") : "未知");
                        }
                    };
                    // Setting the new adapter replaces any adapter already on the list.
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void returnFailer(int codeId) {
                // Ends the pull-down spinner before the code is checked, so a failure does not
                // leave the list in its refreshing state.
                mListView.onRefreshComplete();
                // Only codes 2 and 3 change the panels; other codes leave them unchanged.
                switch (codeId) {
                    case 2:
                        llNoData.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        // Code 3 shows the no-data panel only when there are no rows. When rows
                        // are present they stay on screen and a toast appears.
                        if (dataSource == null || dataSource.size() < 1) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                            ShowToast.showText("数据加载完毕");
                        }
                        llNoNet.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.watch_guide_btn_sure_1:
                Log.e("点击了确定按钮");
                break;
            case R.id.iv_guide_clear:
                //搜索按钮
                search();
                break;
            case R.id.ll_tip_no_data:
                //清空搜索内容并重新加载
                if (HelpUtils.isnotNull(mEtearch.getText().toString().trim())) {
                    Common.hideInputWindow(SelectBumenActivity.this);
                    mEtearch.setText("");
                }
                // Nulling the list and the adapter makes the next success replace the list rather
                // than refill it, and bind a new adapter that shows it.
                mAdapter = null;
                dataSource = null;
                getData("", true);
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acts only on the Enter key-down, so one key press searches once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            search();
        }
        // Returning false leaves the event unconsumed, so the EditText's own key handling still
        // runs.
        return false;
    }

    /**
     * Hides the keyboard and resets pageNo and strSearch before checking the term, so those change
     * even for a blank term. A non-blank term drops the adapter and the list, so the results
     * replace them in a new adapter.
     */
    private void search() {
        Common.hideInputWindow(SelectBumenActivity.this);
        pageNo = 1;
        strSearch = mEtearch.getText().toString().trim();
        if (HelpUtils.isnotNull(strSearch)) {
            mAdapter = null;
            dataSource = null;
            getData(strSearch, true);
        } else {
            ShowToast.showText("请输入收索内容");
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
