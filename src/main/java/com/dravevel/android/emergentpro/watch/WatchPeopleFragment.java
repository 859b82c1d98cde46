/*
 * Shows a paged, searchable list of on-duty staff inside a fragment, loaded through
 * RequestData.getWatchPeopleList. getData is the single loading path, called from doInit,
 * pull-down, reaching the last row, search, the no-data panel and a WatBean event. Its callback
 * fills dataSource and then binds a new mAdapter or notifies the current one. pageNo, strSearch,
 * dataSource and mAdapter are shared by all those calls: a refresh resets pageNo to 1 and each
 * success advances it, so load-more asks for the following page. Each row offers a call behind a
 * confirm dialog and, when the stored isAdmin value is "1", an edit screen.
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

/**
 * 功能描述：值班人员列表
 */
public class WatchPeopleFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {

    /**
     * Created on the first success that finds it null; while it is set, later successes only call
     * notifyDataSetChanged on it.
     */
    private CommonAdapter<HashMap<String, Object>> mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Tip panels: llNoData appears on failure code 3 when there are no rows, and llNoNet appears
     * on failure code 2. Tapping llNoData reloads, and tapping llNoNet calls
     * PhoneUtils.href2Setting.
     */
    private LinearLayout llNoData, llNoNet;
    private EditText mEtearch;
    /**
     * Tapping this view runs search(), the same as pressing Enter in mEtearch.
     */
    private ImageView ivSearch;
    //当前页数
    private int pageNo = 1;
    //搜索字符串内容
    private String strSearch;
    //数据源
    private ArrayList<HashMap<String, Object>> dataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent view, so layout params from container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_watch_people, null);
        //事件绑定！
        // A view made again (the fragment still alive) keeps the first registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter of an earlier view is not on this view's list; the first load binds a new one.
        mAdapter = null;
        // doInit runs before setListener because setListener attaches to the views that doInit
        // looks up. doInit also starts the first load.
        doInit(view);
        setListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Looks up the views and wires the search field and icon, then starts the first load with an
     * empty term.
     */
    private void doInit(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.fg_watch_people_refresh);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_tip_no_data);
        llNoNet = (LinearLayout) view.findViewById(R.id.ll_tip_no_network);
        mEtearch = (EditText) view.findViewById(R.id.et_search);
        mEtearch.setOnKeyListener(this);
        ivSearch = (ImageView) view.findViewById(R.id.iv_clear);
        ivSearch.setOnClickListener(this);

        //获取数据
        getData("", true);
    }

    /**
     * Pull-down clears any typed term and reloads page 1 with no filter. Pull-up does nothing,
     * because paging runs from the last-row listener instead.
     */
    private void setListener() {
        // Reaching the last row requests the next page with the current search term and appends
        // it to the current rows.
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
                if (HelpUtils.isnotNull(mEtearch.getText().toString().trim())) {
                    Common.hideInputWindow(getActivity());
                    // Clearing the text keeps the field in line with the unfiltered reload that
                    // follows.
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

    /**
     * With isReFresh true the request starts again from page 1; with false it asks for pageNo, the
     * page after the last one that loaded. Example: a refresh requests page 1 and success makes
     * pageNo 2; reaching the end then requests page 2, and success makes pageNo 3.
     */
    private void getData(String mStrSearch, final boolean isReFresh) {
        //如果是刷新---将页数还原成1
        if (isReFresh) {
            pageNo = 1;
        }
        // Stored so that onLastItemVisible pages through the same search term.
        strSearch = mStrSearch;

        //获取值班人员数据
        RequestData.getWatchPeopleList(mStrSearch, pageNo, getActivity(), new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                // pageNo only grows on success. A failed request leaves it unchanged, so the next
                // load-more asks for the same page again.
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
                        // With rows already shown, a refresh empties and refills the same list
                        // object instead of assigning a new one.
                        dataSource.clear();
                        dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                    } else {
                        // Load-more appends the next page after the rows already shown.
                        dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                    }
                }
                //隐藏提示界面
                llNoData.setVisibility(View.GONE);
                llNoNet.setVisibility(View.GONE);
                //如果适配器为空--说明不已经初始化--先初始化!
                if (mAdapter == null) {
                    // Each row reads the keys name, office, landine, duty and reiongName, and
                    // shows 未知 when HelpUtils.isnotNull rejects a value. The row's buttons capture
                    // t, the map for that row.
                    mAdapter = new CommonAdapter<HashMap<String, Object>>(getActivity(), dataSource, R.layout.item_watch_people) {
                        @Override
                        public void convert(ViewHolder holder, final HashMap<String, Object> t) {
                            //姓名
                            holder.setText(R.id.item_watch_people_tv_title_content, HelpUtils.isnotNull(t.get("name")) ? "" + t.get("name") : "未知");
                            //所属部门
                            holder.setText(R.id.item_watch_people_tv_bumen_content, HelpUtils.isnotNull(t.get("office")) ? "" + t.get("office") : "未知");
                            //座机号码
                            holder.setText(R.id.item_watch_people_tv_zuoji_content, HelpUtils.isnotNull(t.get("landine")) ? "" + t.get("landine") : "未知");
                            //责任描述
                            holder.setText(R.id.item_watch_people_tv_zhize_content, HelpUtils.isnotNull(t.get("duty")) ? "" + t.get("duty") : "未知");
                            //工作地区
                            holder.setText(R.id.item_watch_people_tv_diqu_content, HelpUtils.isnotNull(t.get("reiongName")) ? "" + t.get("reiongName") : "未知");
                            Log.e("地区编码名称--》" + t.get("reiongName"));
                            //打电话
                            holder.setOnClickListener(R.id.item_watch_bumen_callpeople, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The number is read when the button is tapped. A missing
                                    // phone key becomes the text "null" through string
                                    // concatenation.
                                    final String mPhoneStr = "" + t.get("phone");
                                    // The call is placed only from the dialog's success callback,
                                    // that is, after the user confirms.
                                    ShowDialog.showDialog(getActivity(), "操作提示", "确定要拨打吗？", new CompleteFuncData() {
                                        @Override
                                        public void success(String result) {
                                            CallUtils.justCall(mPhoneStr);
                                        }
                                    });
                                }
                            });
                            //编辑
                            if (HelpUtils.isnotNull(SpFile.getString("isAdmin")) && SpFile.getString("isAdmin").equals("1")) {
                                // The edit button is wired only when the stored isAdmin string
                                // equals "1"; otherwise it is hidden.
                                holder.setOnClickListener(R.id.watch_people_btn_bianji, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Carries the row's fields to WatchAddPeopleActivity. The
                                        // values of region and reiongName go under the keys
                                        // regiondiqu and regiondiquName, and any missing key
                                        // becomes "null".
                                        Bundle bundle = new Bundle();
                                        bundle.putString("type", "0");
                                        bundle.putString("id", "" + t.get("id"));
                                        bundle.putString("office", "" + t.get("office"));
                                        bundle.putString("officeid", "" + t.get("officeid"));
                                        bundle.putString("landine", "" + t.get("landine"));
                                        bundle.putString("name", "" + t.get("name"));
                                        bundle.putString("duty", "" + t.get("duty"));
                                        bundle.putString("phone", "" + t.get("phone"));

                                        bundle.putString("regiondiqu", "" + t.get("region"));
                                        bundle.putString("regiondiquName", "" + t.get("reiongName"));
                                        Log.e("地区编码" + t.get("region"));

                                        PhoneUtils.hrefActivity(getActivity(), new WatchAddPeopleActivity(), bundle, 0);
                                    }
                                });
                            } else {
                                holder.setVisible(R.id.watch_people_btn_bianji, false);
                            }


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
                // Stops the pull-down spinner on failure as well, so the list does not stay in its
                // refreshing state.
                mListView.onRefreshComplete();
                // Only codes 2 and 3 change the panels; any other code leaves them as they are.
                switch (codeId) {
                    case 2:
                        llNoData.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        // With rows already shown, code 3 keeps them visible and only shows a
                        // toast. With no rows, the no-data panel appears.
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
            case R.id.iv_clear:
                //搜索按钮
                search();
                break;
            case R.id.ll_tip_no_data:
                //清空搜索内容并重新加载
                if (HelpUtils.isnotNull(mEtearch.getText().toString().trim())) {
                    Common.hideInputWindow(getActivity());
                    mEtearch.setText("");
                }
                // Nulling the list and the adapter makes the next success replace it and bind a new
                // adapter to it rather than refill it.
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
        // Acts only on the Enter key-down, so one key press searches once rather than on both down
        // and up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            search();
        }
        // Returning false leaves the event unconsumed, so the EditText still gets its normal key
        // handling.
        return false;
    }

    /**
     * pageNo and strSearch are set before the blank check, so they change even when no request is
     * sent. For a non-blank term, nulling mAdapter and dataSource makes the results replace the
     * list and be shown by a new adapter.
     */
    private void search() {
        Common.hideInputWindow(getActivity());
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
        // Pairs with the guarded register in onCreateView. A view rebuilt while the fragment is
        // alive keeps the single registration until the fragment itself is destroyed.
        super.onDestroy();
        //注销事件绑定
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //收到事件后重新加载数据
    @Subscribe
    public void onEventMainThread(WatBean event) {
        // Reloads page 1 unfiltered without nulling mAdapter, so rows already shown are cleared
        // and refilled. The text in the search field is left as it is.
        getData("", true);
    }

}
