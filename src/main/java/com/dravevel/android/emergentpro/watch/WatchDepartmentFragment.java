/*
 * Shows a searchable, paged list of department duty contacts from RequestData.getWatchDepartment,
 * each row with name, office, phone, a call button and, when the stored isAdmin flag is "1", an
 * edit button. getData is the single loader: a refresh resets pageNo to 1 and replaces the rows, a
 * non-refresh appends the next page, and every success advances pageNo. Search, pull-down, the
 * no-data tip and WatBean events all lead into getData; those that null dataSource and mAdapter
 * first force a new adapter to be bound. Failure codes 2 and 3 switch between the no-network and
 * no-data tips.
 */
package com.dravevel.android.emergentpro.watch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.CallUtils;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class WatchDepartmentFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {

    private PullToRefreshListView mListView;
    /**
     * Rows parsed from the JSON reply, also held by the adapter once bound, so in-place changes
     * plus notifyDataSetChanged redraw the list; null until the first success or after a reset.
     */
    private ArrayList<HashMap<String, Object>> dataSource;
    private CommonAdapter<HashMap<String, Object>> mAdapter;
    /**
     * Next page to request, starting at 1. Example: a refresh requests page 1, its success sets 2,
     * and reaching the last row then requests page 2.
     */
    private int pageNo = 1;
    private LinearLayout llNoData;
    private LinearLayout llNoNet;
    private EditText mEtearch;
    /**
     * Search text of the latest request, reused by last-row paging so appended pages keep the same
     * filter.
     */
    private String strSearch;
    private ImageView ivSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_bumen, null);
        // Registered here and unregistered in onDestroy so that onEventMainThread can reload the
        // list. A view made again (the fragment still alive) keeps the first registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter of an earlier view is not on this view's list; the first load binds a new one.
        mAdapter = null;
        initView(view);
        setListener();
        return view;
    }

    private void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.fg_watch_bumen_refresh);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_tip_no_data);
        llNoNet = (LinearLayout) view.findViewById(R.id.ll_tip_no_network);
        mEtearch = (EditText) view.findViewById(R.id.et_bumen_search);
        mEtearch.setOnKeyListener(this);
        ivSearch = (ImageView) view.findViewById(R.id.iv_bumen_clear);
        ivSearch.setOnClickListener(this);

        // First load: no filter, refresh mode, so page 1 replaces any rows.
        getData("",true);
    }

    private void setListener() {
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last row loads the next page of the current search. isReFresh is
                // false, so the rows are appended and pageNo is not reset.
                getData(strSearch, false);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always reloads unfiltered, so typed search text is cleared first to
                // keep the box in step with the list.
                if (HelpUtils.isnotNull(mEtearch.getText().toString().trim())){
                    Common.hideInputWindow(getActivity());//隐藏键盘
                    mEtearch.setText("");
                }
                getData("",true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Both tips are tappable; onClick decides what each one does.
        llNoData.setOnClickListener(this);
        llNoNet.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends one page request for mStrSearch at pageNo and merges the reply into dataSource in the
     * callback; isReFresh picks replace or append.
     */
    private void getData(String mStrSearch, final boolean isReFresh) {

        if (isReFresh){
            pageNo = 1;
        }
        // Stored before the reply arrives, so a last-row load started meanwhile already uses this
        // filter.
        strSearch = mStrSearch;

        RequestData.getWatchDepartment(mStrSearch, pageNo, getActivity(), new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                Log.e("获取数据成功");
                // Advanced on every success before the rows are merged, so the next append asks
                // for the following page.
                pageNo += 1;
                // Ends a pull-down, whichever way the rows are filled below.
                mListView.onRefreshComplete();

                // A non-empty list is changed in place so the adapter holding it sees the change;
                // a null or empty list is replaced by the parsed one.
                if (dataSource != null && dataSource.size() >= 1){//如果不是是第一次请求数据

                    if (isReFresh){//如果是刷新请求，需要清除数据源，即重新赋值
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

                // An adapter is built only when none exists, wrapping dataSource as it is at this
                // moment; later successes only notify it.
                if (mAdapter == null){
                    mAdapter = new CommonAdapter<HashMap<String,Object>>(getActivity(), dataSource, R.layout.item_watch_bumen) {
                        @Override
                        public void convert(ViewHolder holder, final HashMap<String,Object> t) {
                            // Each text field falls back to 未知 when HelpUtils.isnotNull rejects
                            // the value.
                            holder.setText(R.id.item_watch_bumen_tv_title_content, (HelpUtils.isnotNull(t.get("name"))? (""+t.get("name")) : "未知"));
                            holder.setText(R.id.item_watch_bumen_tv_bangs_content, (HelpUtils.isnotNull(t.get("office"))? (""+t.get("office")) : "未知"));
                            holder.setText(R.id.item_watch_bumen_tv_zuoji_content,(HelpUtils.isnotNull(t.get("phone"))? (""+t.get("phone")) : "未知"));
                            holder.setOnClickListener(R.id.item_watch_bumen_call, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final String mPhoneStr = ""+t.get("phone");
                                    // Dialing happens only from the dialog's success callback, so
                                    // the user must confirm before CallUtils.justCall runs.
                                    ShowDialog.showDialog(getActivity(), "操作提示", "确定要拨打吗？", new CompleteFuncData() {
                                        @Override
                                        public void success(String result) {
                                            CallUtils.justCall(mPhoneStr);
                                        }
                                    });
                                }
                            });

                            // isAdmin is read from SpFile on every row bind, so a change to it
                            // shows up when rows are next drawn.
                            if (HelpUtils.isnotNull(SpFile.getString("isAdmin")) && SpFile.getString("isAdmin").equals("1")){
                                holder.setOnClickListener(R.id.item_watch_bumen_bianji, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        // Opens WatchBuMenActivity with type "0" and the row's id,
                                        // name, office and phone, request code 0.
                                        bundle.putString("type", "0");
                                        bundle.putString("id",""+t.get("id"));
                                        bundle.putString("name",""+t.get("name"));
                                        bundle.putString("office",""+t.get("office"));
                                        bundle.putString("phone",""+t.get("phone"));
                                        PhoneUtils.hrefActivity(getActivity(), new WatchBuMenActivity(), bundle,0);
                                    }
                                });
                            }else {
                                // Non-admin rows hide the edit button instead of leaving it
                                // without a listener.
                                holder.setVisible(R.id.item_watch_bumen_bianji, false);
                            }
                        }
                    };
                    mListView.setAdapter(mAdapter);
                }else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void returnFailer(int codeId) {
                mListView.onRefreshComplete();
                switch (codeId){
                    case 2:
                        llNoData.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        if (dataSource != null && dataSource.size() >= 1){
                            llNoData.setVisibility(View.GONE);
                            ShowToast.showText("数据加载完毕");
                        }else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                        llNoNet.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the no-data tip reloads unfiltered; the no-network tip opens system settings;
        // iv_bumen_clear runs search.
        switch (v.getId()){
            case R.id.ll_tip_no_data:

                if (HelpUtils.isnotNull(mEtearch.getText().toString().trim())){
                    Common.hideInputWindow(getActivity());//隐藏键盘
                    mEtearch.setText("");
                }

                // Nulling the list and the adapter makes getData take the replace path and bind a
                // new adapter instead of appending.
                mAdapter = null;
                dataSource = null;
                getData("",true);
                break;

            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;

            case R.id.iv_bumen_clear:
                search();break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the key-down of Enter searches, so one press does not fire twice; returning false
        // lets the EditText still handle the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            search();
        }

        return false;
    }

    /**
     * Hides the keyboard and reads the trimmed search text. pageNo and strSearch are set before
     * the empty check, so with empty text the list stays but the next last-row load asks for page
     * 1 unfiltered.
     */
    private void search(){
        Common.hideInputWindow(getActivity());//隐藏键盘
        pageNo = 1;
        strSearch = mEtearch.getText().toString().trim();

        if (!HelpUtils.isnotNull(strSearch)){
            ShowToast.showText("请输入收索内容");
        }else {
            // A non-empty search drops the list and adapter so the filtered results replace them
            // under a new adapter.
            mAdapter = null;
            dataSource = null;
            getData(strSearch,true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(WatBean event){
        getData("",true);
    }
}
