/*
 * Shows a paged list of tour groups from the server, filtered by a search term typed into an
 * autocomplete box that offers saved search history. getData is the single loading path. A
 * pull-down refresh, a new search, clearing the box or tapping the no-data tip all reload from
 * page 1 and replace the list. Reaching the last visible row appends the next page, but only while
 * fewer rows are held than the total the server last reported. pageNo, total and strSearch are
 * shared between these triggers and the request callbacks, and the failure type decides which of
 * the no-data and no-network tips is shown.
 */
package com.dravevel.android.emergentpro.tourteam;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.GuideOrLeaderAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 旅行团列表
 * 按团名搜索，下拉刷新，滑到最后一条加载下一页
 */
public class TourTeamListActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    private AutoCompleteTextView actvSearch;
    private ImageButton ibClearKey;
    private LinearLayout llNoData, llNoNetwork;
    private PullToRefreshListView mListView;
    private GuideOrLeaderAdapter adapter;
    /**
     * This is the same list object the adapter was built with, so the callbacks change it in place
     * and then call notifyDataSetChanged instead of replacing it.
     */
    private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<>();
    //下一次请求的页数
    private int pageNo = 1;
    //服务器返回的总条数，列表达到它就不再加载
    private int total = 0;
    //当前搜索的团名
    private String strSearch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_tour_team_list);
        setBaseInfo("旅行团", true, "", null);
        // initView must run before the first getData, because the request callbacks use mListView,
        // the tip layouts and adapter, which are null until it has run.
        initView();
        getData(true);
    }

    private void initView() {
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
        ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
        ibClearKey.setOnClickListener(this);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        actvSearch.setOnKeyListener(this);
        actvSearch.addTextChangedListener(mTextWatcher);
        // 选中一条搜索历史即按它搜索
        actvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
        SpFile.dropTextView(this, actvSearch, Constant1.SEARCH4TOURTEAM, "");

        mListView = (PullToRefreshListView) findViewById(R.id.tour_team_refresh_list);
        adapter = new GuideOrLeaderAdapter(this, dataSource);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Stops requests past the end. With total 25 and 20 rows held, the next page is
                // requested; once 25 rows are held, reaching the bottom does nothing. Before the
                // first reply total is 0, so nothing is appended.
                if (dataSource.size() < total) {
                    getData(false);
                }
            }
        });
    }

    /**
     * isReFresh 为 true 时从第一页重新加载并替换列表，否则把下一页追加到列表后面
     */
    private void getData(boolean isReFresh) {
        // A refresh restarts at page 1. An append keeps pageNo, which the previous successful
        // reply already advanced to the next page.
        if (isReFresh) {
            pageNo = 1;
        }
        // The current page, search term and refresh flag go to the request helper, and the outcome
        // comes back through one of the two callbacks below.
        RequestData.getUrlList1(this, pageNo, strSearch, isReFresh, Constant1.TOURSLISTURL, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String result, int num) {
                // The pull-to-refresh indicator is stopped on both success and failure; otherwise
                // it would keep showing as loading.
                mListView.onRefreshComplete();
                // pageNo still holds the page that was just requested, so page 1 replaces the list
                // and later pages are appended. For example, after pages 1 and 2 have loaded,
                // pageNo is 3.
                if (pageNo == 1) {
                    dataSource.clear();
                }
                dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                // total is overwritten by every reply, so the last-item check always compares
                // against the newest count.
                total = num;
                // pageNo is advanced only here on success, so a failed append asks for the same
                // page again next time.
                pageNo++;
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void returnFailer(int type) {
                mListView.onRefreshComplete();
                // 第一页就没有数据（如搜索无结果）时清空列表，显示无数据
                if (pageNo == 1) {
                    dataSource.clear();
                    adapter.notifyDataSetChanged();
                }
                // Type 2 shows the no-network tip, whose tap opens the phone settings. Type 3
                // shows the no-data tip only when nothing is listed, so a type 3 failure on a
                // later page keeps the earlier rows on screen.
                llNoNetwork.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
                llNoData.setVisibility(type == 3 && dataSource.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void search() {
        Common.hideInputWindow(this);
        // The text is trimmed, so a box holding only spaces counts as empty and is refused with a
        // toast; strSearch then keeps its previous value.
        String strKey = actvSearch.getText().toString().trim();
        if (!HelpUtils.isnotNull(strKey)) {
            ShowToast.showText("请输入搜索内容");
            return;
        }
        SpFile.saveHistory(strKey, Constant1.SEARCH4TOURTEAM);
        SpFile.dropTextView(this, actvSearch, Constant1.SEARCH4TOURTEAM, strKey);
        // strSearch must be set before getData(true), because the request reads the term from it.
        strSearch = strKey;
        getData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_ib_clear:
                // Clearing the text fires mTextWatcher, which reloads the unfiltered list if a
                // search was active.
                actvSearch.setText("");
                break;
            case R.id.ll_tip_no_data:
                // Tapping the no-data tip retries from the first page with the current search
                // term.
                getData(true);
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event searches, so one Enter press triggers one search and not a
        // second one on key-up. Returning false lets the view handle the key as well.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            search();
        }
        return false;
    }

    // 清空搜索框时回到全部旅行团
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text made of only whitespace counts as empty; the clear button is hidden while the
            // box is empty.
            boolean isEmpty = s.toString().trim().length() == 0;
            ibClearKey.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            // The list is reloaded only when a search was active, so typing and then deleting text
            // without searching sends no request.
            if (isEmpty && HelpUtils.isnotNull(strSearch)) {
                strSearch = "";
                getData(true);
            }
        }
    };
}
