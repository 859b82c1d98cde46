/*
 * Shows a pull-to-refresh list of departments when the intent extra "type" is "0", or of watch
 * people otherwise, lets the user check one row, and on the confirm button posts a Msg2 event with
 * that row's fields and closes. getData requests one page for a search text, fills the shared
 * dataSource list in place or replaces it, then builds a SelectBumenAdapter over it or notifies
 * the existing one. Pull-down, a search and a tap on the no-data panel restart from page 1, while
 * reaching the last row loads the next page with the stored query.
 */
package com.dravevel.android.emergentpro.watch.check;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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

import org.greenrobot.eventbus.EventBus;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 文件功能描述：选择部门
 */
public class WatchSelectBumenActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {
    private PullToRefreshListView mListView;
    private LinearLayout llNoData, llNoNet;
    private EditText mEtearch;
    private ImageView ivSearch;
    /**
     * Page to request next: set to 1 for a refresh and raised by one after each successful
     * response, so load-more asks for the following page.
     */
    private int pageNo = 1;
    /**
     * Query of the latest request, reused by load-more so that later pages match the rows already
     * shown.
     */
    private String strSearch;
    private ArrayList<String> strGuideList = new ArrayList<>();
    private ArrayList<String> strGuideIdList = new ArrayList<>();
    private SelectBumenAdapter mAdapter;
    /**
     * The same list object the adapter reads when it was built from this reference; null or empty
     * means the next response's parsed list becomes the new one.
     */
    private ArrayList<HashMap<String, Object>> dataSource;

    private  Button mSureBtn;
    /**
     * Read from the launching intent: "0" selects the department request, layout and fields, and
     * any other value the people ones.
     */
    private  String type;

    private String dataBack;
    private String dataBack2;
    private String dataBack3;
    private  String dataBack4;
    /**
     * Raw ListView position of the last clicked row. It counts the pull-to-refresh header, so the
     * data index is clickedPosition - 1.
     */
    private int clickedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_watch_selectbumen);
        initView();
        setListener();
    }

    private void setListener() {
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Passing false keeps pageNo, so the next page is appended to the rows already
                // loaded.
                getData(strSearch, false);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the adapter makes the response bind a new one. dataSource is kept, so
                // if it has rows the refresh clears and refills that same list.
                mAdapter = null;
                // Any query is cleared so that the search box matches the unfiltered reload below.
                if (HelpUtils.isnotNull(mEtearch.getText().toString().trim())) {
                    Common.hideInputWindow(WatchSelectBumenActivity.this);
                    mEtearch.setText("");
                }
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
        setBaseInfo("选择值班领导", true, "", null);

        type = getIntent().getStringExtra("type");

        mListView = (PullToRefreshListView) findViewById(R.id.ac_watch_guide_refresh_select);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNet = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mEtearch = (EditText) findViewById(R.id.et_guide_search);
        mEtearch.setOnKeyListener(this);
        ivSearch = (ImageView) findViewById(R.id.iv_guide_clear);
        ivSearch.setOnClickListener(this);
         mSureBtn = (Button) findViewById(R.id.watch_guide_btn_sure_1);
        mSureBtn.setOnClickListener(this);

        // First load: page 1 with no query.
        getData("", true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag is the adapter's ViewHolder. Toggling its checkbox runs the
                // adapter's listener, which updates the adapter's selection, while the raw
                // position is kept here for reading the row's data on confirm.
                SelectBumenAdapter.ViewHolder holder = (SelectBumenAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                clickedPosition = position;
                Log.e("当前点击的位置-------->"+position);

            }
        });

    }

    /**
     * Both branches handle responses the same way and differ only in the request they send;
     * isReFresh is final so that the callbacks can read it.
     */
    private void getData(String mStrSearch, final boolean isReFresh) {
        if (isReFresh) {
            pageNo = 1;
        }
        strSearch = mStrSearch;
        if(type.equals("0")){
            RequestData.getWatchDepartment2(mStrSearch, pageNo, this, new RequestData.RequestInterface() {
                @Override
                public void returnData(String result) {
                    Log.e("获取数据成功");
                    pageNo++;
                    // Ends a pull-down, whichever way the rows are filled below.
                    mListView.onRefreshComplete();
                    // Example: page 1 gives 20 rows while dataSource is empty, so the parsed list
                    // becomes dataSource and pageNo becomes 2. A load-more then adds page 2 for 40
                    // rows, leaving pageNo at 3. A later pull-down clears that list and refills it
                    // with page 1. In the non-empty case the same list object is kept, so the
                    // adapter's reference stays current.
                    if (dataSource != null && dataSource.size() >= 1) {
                        if (isReFresh) {
                            dataSource.clear();
                            dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                        } else {
                            dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                        }
                    } else {
                        dataSource = (ArrayList) JSONUtils.getListfromJsonStr(result);
                    }
                    llNoData.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.GONE);
                    // A null adapter, left by a pull-down, a search or the no-data panel, means a
                    // new one is built over the current dataSource; otherwise the list view is
                    // only told that the data changed.
                    if (mAdapter == null) {
                        mAdapter = new SelectBumenAdapter(type,WatchSelectBumenActivity.this, dataSource);
                        Log.e("我被调用");
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void returnFailer(int codeId) {
                    mListView.onRefreshComplete();
                    // 2 means no network and 3 means no more data; other codes change nothing else.
                    switch (codeId) {
                        case 2://没有网络
                            llNoData.setVisibility(View.GONE);
                            llNoNet.setVisibility(View.VISIBLE);
                            break;
                        case 3://没有数据了
                            // With rows already shown, code 3 ends paging with a toast; with no
                            // rows it shows the empty panel instead.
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
        }else {
            // People branch: same paging and list handling as the department branch, using the
            // people request.
            RequestData.getWatchPeopleList(mStrSearch, pageNo, this, new RequestData.RequestInterface() {
                @Override
                public void returnData(String result) {
                    Log.e("获取数据成功");
                    pageNo++;
                    mListView.onRefreshComplete();
                    if (dataSource != null && dataSource.size() >= 1) {
                        if (isReFresh) {
                            dataSource.clear();
                            dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                        } else {
                            dataSource.addAll(JSONUtils.getListfromJsonStr(result));
                        }
                    } else {
                        dataSource = (ArrayList) JSONUtils.getListfromJsonStr(result);
                    }
                    llNoData.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.GONE);
                    if (mAdapter == null) {
                        mAdapter = new SelectBumenAdapter(type,WatchSelectBumenActivity.this, dataSource);
                        Log.e("我被调用");
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void returnFailer(int codeId) {
                    mListView.onRefreshComplete();
                    switch (codeId) {
                        case 2://没有网络
                            llNoData.setVisibility(View.GONE);
                            llNoNet.setVisibility(View.VISIBLE);
                            break;
                        case 3://没有数据了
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

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

                                       case R.id.watch_guide_btn_sure_1:
                                           Log.e("点击了确定按钮");
                                           // With no row checked (none tapped, the tapped one tapped
                                           // again, or the list reloaded since), the screen closes
                                           // and sends nothing.
                                           if (mAdapter == null || mAdapter.getSelectPosition() == -1) {
                                               finish();
                                               break;
                                           }
                                           // clickedPosition - 1 turns the raw list position into
                                           // the data index, so the first data row, at position 1,
                                           // is index 0. The row read is the last one clicked, and
                                           // the adapter's selection only decides whether anything
                                           // is sent.
                                           if(type.equals("0")){
                                               dataBack = dataSource.get(clickedPosition - 1).get("name") +"";
                                               dataBack2 =  dataSource.get(clickedPosition - 1).get("office") + "";
                                               dataBack3 =  dataSource.get(clickedPosition - 1).get("phone") + "";
                                               dataBack4 = dataSource.get(clickedPosition -1).get("id")+"";
                                               // Subscribers on the default EventBus get name,
                                               // office, phone, id and type as strings. Each value
                                               // passes through string concatenation, so a missing
                                               // key becomes the text "null".
                                               Msg2 msg = new Msg2(dataBack, dataBack2,dataBack3,dataBack4,type);
                                               EventBus.getDefault().post(msg);
                                           }else {
                                               dataBack = dataSource.get(clickedPosition - 1).get("name") + "";
                                               // People rows send duty in the second field, where
                                               // department rows send office.
                                               dataBack2 = dataSource.get(clickedPosition - 1).get("duty") + "";
                                               dataBack3 = dataSource.get(clickedPosition - 1).get("phone") + "";
                                               dataBack4 = dataSource.get(clickedPosition -1).get("id")+"";
                                               Msg2 msg = new Msg2(dataBack, dataBack2,dataBack3,dataBack4,type);
                                               EventBus.getDefault().post(msg);
                                           }
                                           finish();
                                           break;
            // This icon runs the same search as the Enter key.
            case R.id.iv_guide_clear:
                search();
                break;
            // The no-data panel acts as a retry: it clears any query and reloads page 1 from
            // scratch.
            case R.id.ll_tip_no_data:
                if (HelpUtils.isnotNull(mEtearch.getText().toString().trim())) {
                    Common.hideInputWindow(WatchSelectBumenActivity.this);
                    mEtearch.setText("");
                }
                // Dropping the list and the adapter makes the next response replace the list
                // instead of appending to it, and bind a new adapter that shows it.
                mAdapter = null;
                dataSource = null;
                getData("", true);
                break;
            case R.id.ll_tip_no_network:
                // Calls PhoneUtils.href2Setting and does not reload the list.
                PhoneUtils.href2Setting();
                break;

        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter searches, so one press runs one search. Returning false
        // leaves the key to the EditText's own handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//回车键
            search();

        }
        return false;
    }

    /**
     * Searches with the box's trimmed text. An empty query shows a toast and leaves the shown rows
     * as they are. Otherwise the list and the adapter are dropped so that page 1 of the results
     * replaces them.
     */
    private void search() {
        //隐藏键盘
        Common.hideInputWindow(WatchSelectBumenActivity.this);
        pageNo = 1;
        strSearch = mEtearch.getText().toString().trim();
        if (!HelpUtils.isnotNull(strSearch)) {
            ShowToast.showText("请输入收索内容");
            return;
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
