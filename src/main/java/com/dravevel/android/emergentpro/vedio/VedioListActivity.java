/*
 * Shows a paged, expandable list of video monitoring entries, filtered by region, scenic spot,
 * level and a search key. onCreate first builds the region/spot and level option lists from values
 * cached in SpFile. initView then wires the views, adds the two filter tabs and makes the first
 * request. Every filter change (tab pick, dialog pick, typed text, Enter) stores its value in a
 * string field, sets page to 1 and calls getDataAndShow, which sends all current filters with page
 * and pageSize. Its success callback replaces or extends listItem, rebuilds the adapter and
 * decides from the total row count whether more pages follow.
 */
package com.dravevel.android.emergentpro.vedio;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.InitList;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.ShowDialog;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.vedio.bean.Parentkey;
import com.dravevel.android.emergentpro.vedio.view.ExpandPopTabView;
import com.dravevel.android.emergentpro.vedio.view.KeyValueBean;
import com.dravevel.android.emergentpro.vedio.view.PopOneListView;
import com.dravevel.android.emergentpro.vedio.view.PopTwoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.DateUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;
import z.ui.extend.AlwaysMarqueeTextView;
import z.ui.extend.BExpandableListView;

/**
 * 视频列表
 * 支持下拉刷新，上拉加载更多
 */
public class VedioListActivity extends BaseActivity implements View.OnClickListener, BExpandableListView.OnRefreshLoadingMoreListener, ExpandableListView.OnChildClickListener, View.OnKeyListener {

    /**
     * Search field; its text feeds strSearchKey through mTextWatcher and is read again by onKey.
     */
    private AutoCompleteTextView actvSearch;
    /**
     * btnCity and btnLevel are handed to the radio dialog in showSelectDialog and are written by
     * setFirstState.
     */
    private Button btnBack, btnNetworkState, btnCity, btnLevel;
    private LinearLayout llNoNetwork, llNoData;
    // 空布局，无网布局，上啦刷新View，下拉加载更多view
    private BExpandableListView mPullRefreshListView;
    private TextView tv_include_tip_no_data;
    private ImageButton ibClearKey;
    /**
     * Next page to request. Page 1 starts a new query and replaces listItem, while larger values
     * append to it. It is raised only after a reply whose running total is a whole multiple of
     * pageSize.
     */
    private int page = 1;
    private int pageSize = 10;
    private VedioExAdapter adapter;


    /**
     * Current filters sent with every request: strCity is the region key, strResourcecode the spot
     * key from the two-level tab, strLevel the level key and strSearch the search text;
     * strSearchKey is the trimmed field text.
     */
    private String strSearchKey, strCity = "", strLevel = "", strSearch = "", strResourcecode = "";

    private AlwaysMarqueeTextView tvTitle;
    /**
     * All rows shown so far across pages; replaced on page 1 and appended to on later pages.
     */
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

    /**
     * Set true once a reply leaves the running total off a page boundary; passed to
     * onLoadMoreComplete.
     */
    private boolean IS_LOAD_OVER = false; // 是否加载完成
    //首页下拉框
    private ExpandPopTabView expandTabView;
    //父栏目的集合
    private List<Parentkey.DataBean.RowsBean> mParentLists = new ArrayList<>();
    //子栏目的集合
    private List<ArrayList<Parentkey.DataBean.RowsBean.SceneryBean>> mChildrenListLists = new ArrayList<ArrayList<Parentkey.DataBean.RowsBean.SceneryBean>>();

    //父栏目的集合
    private List<KeyValueBean> mNeedParentLists = new ArrayList<KeyValueBean>();
    //级别过滤条件的集合
    private List<KeyValueBean> mRightLists;
    //子栏目的集合
    private List<ArrayList<KeyValueBean>> mNeedChildrenListLists = new ArrayList<ArrayList<KeyValueBean>>();
    private TextView tvNum;
    /**
     * Total read from the cached config and shown in tvNum; stays 0 when nothing is cached.
     */
    private int num = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_vedios);
        setBaseInfo("实时监控", true, "", null);
        // The option lists and num must be filled before initView, which reads them to build the
        // tabs and the count label.
        setConfigsDatas();
        setRightData();
        initView();
    }
    /**
     * 级别过滤条件
     */
    private void setRightData() {
        // The list always starts with the 不限 entry, so it is never empty even when the cached
        // filter is missing or fails to parse. Each cached object then adds its type as key and
        // its slevel as display value.
        mRightLists = new ArrayList<>();
        KeyValueBean bean=new KeyValueBean();
        bean.setKey("");
        bean.setValue("不限");
        mRightLists.add(bean);
        try {
            if (HelpUtils.isnotNull(SpFile.getString(Constant1.FILTER4SCENERY))) {
                JSONArray array= JSONArray.parseArray(SpFile.getString(Constant1.FILTER4SCENERY));
                for (int i = 0; i <array.size() ; i++) {
                    JSONObject object=array.getJSONObject(i);
                    KeyValueBean bean2=new KeyValueBean();
                    bean2.setKey(object.getString("type"));
                    bean2.setValue(object.getString("slevel"));
                    mRightLists.add(bean2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
}
    /**
     * 填充配置数据
     */
    private void setConfigsDatas() {
        try {
            // Nothing is built when nothing is cached; the lists stay empty.
            if (HelpUtils.isnotNull(SpFile.getString("yvideolist"))) {
             String strJson = SpFile.getString("yvideolist");
                 // An exception anywhere in parsing or the loop stops it and keeps the rows
                 // already added.
                 Parentkey bean=JSONObject.parseObject(strJson,Parentkey.class);
                 Parentkey.DataBean data=bean.getData();
                    num=bean.getData().getTotal();
                    List<Parentkey.DataBean.RowsBean> rows=data.getRows();
                    // Builds parallel lists, so index i of mNeedChildrenListLists holds the spots
                    // of the region at index i of mNeedParentLists; both go to the two-level tab
                    // together. A region's key is region and its shown value is regionName; a
                    // spot's key is resourcecode and its shown value is sceneryName.
                    for (int i = 0; i <rows.size() ; i++) {
                        Parentkey.DataBean.RowsBean rowsBean =new Parentkey.DataBean.RowsBean();
                        rowsBean.setRegionName(rows.get(i).getRegionName());
                        rowsBean.setRegion(rows.get(i).getRegion());
                        mParentLists.add(rowsBean);
                        KeyValueBean keyValueBean=new KeyValueBean();
                        keyValueBean.setKey(rows.get(i).getRegion());
                        keyValueBean.setValue(rows.get(i).getRegionName());
                        mNeedParentLists.add(keyValueBean);
                        ArrayList<Parentkey.DataBean.RowsBean.SceneryBean> mChildLists =new ArrayList<>();
                        ArrayList<KeyValueBean> childrenLists =new ArrayList<>();
                        for (int j = 0; j <rows.get(i).getScenery().size() ; j++) {
                            Parentkey.DataBean.RowsBean.SceneryBean  bean2=new Parentkey.DataBean.RowsBean.SceneryBean();
                            bean2.setCode(rows.get(i).getScenery().get(j).getCode());
                            bean2.setResourcecode(rows.get(i).getScenery().get(j).getResourcecode());
                            bean2.setSceneryName(rows.get(i).getScenery().get(j).getSceneryName());
                            mChildLists.add(bean2);
                            KeyValueBean keyValueBean2 = new KeyValueBean();
                            keyValueBean2.setKey(rows.get(i).getScenery().get(j).getResourcecode());
                            keyValueBean2.setValue(rows.get(i).getScenery().get(j).getSceneryName());
                            childrenLists.add(keyValueBean2);
                        }
                        mChildrenListLists.add(mChildLists);
                        mNeedChildrenListLists.add(childrenLists);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tvNum=findViewById(R.id.tv_num);
        tvNum.setText("乐山市("+num+")");
        Log.e("--"+ mNeedChildrenListLists + mNeedParentLists + mRightLists);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
        tv_include_tip_no_data = (TextView) findViewById(R.id.include_tip_no_data);
        tv_include_tip_no_data.setText("暂无相关数据");
        ibClearKey.setOnClickListener(this);
        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
        mPullRefreshListView = (BExpandableListView) findViewById(R.id.vediolist_pull_refresh_exlist);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnChildClickListener(this);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        actvSearch.addTextChangedListener(mTextWatcher);
        actvSearch.setOnKeyListener(this);
        expandTabView = (ExpandPopTabView) findViewById(R.id.expandtab_view);
        // The tabs are added only when the helper accepts the region list. The region tab goes in
        // first and the level tab second, which fixes their order in the bar.
        if(HelpUtils.isnotNull(mNeedParentLists)){
            //init lists
            addItem(expandTabView, mNeedParentLists, mNeedChildrenListLists, "市中区", "乐山大佛", "区县");
            addItem(expandTabView, mRightLists, "不限", "不限");
        }
        // The first request runs with the default empty filters, before prepare loads the dialog
        // lists.
        getDataAndShow(true);
        prepare();
    }

    /**
     * Single-list tab. A pick sets only the level filter and reloads from page 1.
     */
    public void addItem(ExpandPopTabView expandTabView, List<KeyValueBean> lists, String defaultSelect, String defaultShowText) {
        // Builds a single-list popup, preselects it by display value and adds it to the bar under
        // defaultShowText.
        PopOneListView popOneListView = new PopOneListView(this);
        popOneListView.setDefaultSelectByValue(defaultSelect);
        popOneListView.setCallBackAndData(lists, expandTabView, new PopOneListView.OnSelectListener() {
            @Override
            public void getValue(String key, String value) {
                android.util.Log.e("tag", "key :" + key + " ,value :" + value);
                strLevel = key;
                page = 1;
                getDataAndShow(true);
            }
        });
        expandTabView.addItemToExpandTab(defaultShowText, popOneListView);
    }

    /**
     * Two-level tab for region and spot. A pick sets strCity from the parent key and
     * strResourcecode from the child key, then reloads page 1; strLevel and strSearch keep their
     * values.
     */
    public void addItem(ExpandPopTabView expandTabView, List<KeyValueBean> parentLists, List<ArrayList<KeyValueBean>> childrenListLists, String defaultParentSelect, String defaultChildSelect, String defaultShowText) {
        PopTwoListView popTwoListView = new PopTwoListView(this);
        popTwoListView.setDefaultSelectByValue(defaultParentSelect, defaultChildSelect);
        popTwoListView.setCallBackAndData(expandTabView, parentLists, childrenListLists, new PopTwoListView.OnSelectListener() {
            @Override
            public void getValue(String showText, String parentKey, String parentValue, String childrenKey) {
                android.util.Log.e("tag", "showText :" + showText + " ,parentKey :" + parentKey + " ,parentValue :" + parentValue + " ,childrenKey :" + childrenKey);
                strCity = parentKey;
                strResourcecode = childrenKey;
                page = 1;
                getDataAndShow(true);
            }
        });
        expandTabView.addItemToExpandTab(defaultShowText, popTwoListView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // expandTabView is null if initView has not run.
        if (expandTabView!=null) {
            expandTabView.onExpandPopView();
        }
    }

    private void prepare() {
        // Fills the city and scenic-type options that showSelectDialog offers.
        scenicTypes = InitList.initScenicType();
        citys = InitList.initCityState();
    }

    private ArrayList<EType> scenicTypes, citys;
    public void expand(){
        // Expands every group so all children show. It needs adapter to be set, which
        // getDataAndShow does just before calling it.
        for(int i=0; i < adapter.getGroupCount(); i++) {
            mPullRefreshListView.expandGroup(i);
        }
    }
    private int numy=0;
    private void getDataAndShow(boolean isShowProgress) {
        // Page and page size are sent as strings together with all four filters; isShowProgress is
        // passed through to RequestData.
        RequestData.getVedioList(isShowProgress, this,""+page,""+pageSize,strCity,strLevel,strSearch,strResourcecode, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                // A successful reply hides both tip layouts before parsing.
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);
                try {
                    // Reads the data field of the reply as a list of row maps. If parsing throws,
                    // listItem, the adapter and the expanded groups stay as they were, yet the
                    // paging check below still runs.
                    ArrayList<HashMap<String, Object>> listvaluesnet = (ArrayList) JSONUtils.getListfromJsonStr(new org.json.JSONObject(result).getString("data"));
                    if (page == 1) {
                        listItem = listvaluesnet;
                    } else if (page > 1) {
                        listItem.addAll(listvaluesnet);
                    }
                    // The adapter is rebuilt over the whole listItem on every reply, so the groups
                    // are expanded again each time.
                    adapter = new VedioExAdapter(VedioListActivity.this,listItem);
                    mPullRefreshListView.setAdapter(adapter);
                    expand();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPullRefreshListView.onRefreshComplete();
                // 请求数据成功，page++,初次请求，page变为2，下次请求参数变为2
                int size = listItem.size();
                // Uses the running total, not this reply's count. With pageSize 10: page 1 returns
                // 10 rows, the total is 10 and page becomes 2. Page 2 returns 10, the total is 20
                // and page becomes 3. Page 3 returns 4, the total is 24, so loading is over and
                // page goes back to 1. An empty total also ends loading.
                if (size != 0 && size >= pageSize && size % pageSize == 0) {
                    IS_LOAD_OVER = false;
                    page++;
                } else {
                    IS_LOAD_OVER = true;
                    page=1;
                }
                mPullRefreshListView.onLoadMoreComplete(IS_LOAD_OVER);
            }

            @Override
            public void returnFailer(int codeId) {
                // Code 2 shows the no-network layout and code 3 the no-data layout (and empties the
                // list of a new query). Any other code leaves both as they were before the request.
                switch (codeId) {
                    case 2:
                        llNoData.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        if (page == 1) mPullRefreshListView.setAdapter((VedioExAdapter) null);
                        llNoData.setVisibility(View.VISIBLE);
                        llNoNetwork.setVisibility(View.GONE);
                        break;
                }
                // Both indicators are stopped for every failure code, and true marks loading as
                // finished.
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.onLoadMoreComplete(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The level and city rows open the radio dialog, and the clear button empties the field,
        // which runs mTextWatcher. The no-data tip reloads page 1, and the no-network tip calls
        // PhoneUtils.href2Setting.
        switch (v.getId()) {
            case R.id.choose_ll_city:
                showSelectDialog(1);
                break;
            case R.id.choose_ll_level:
                showSelectDialog(0);
                break;
            case R.id.include_ib_clear:
                actvSearch.setText("");
                break;
            case R.id.ll_tip_no_data:
                onRefresh();
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
        }
    }

    private void showSelectDialog(final int selectType) {
        final ArrayList<EType> list;
        // selectType == 1 selects the city list, button and title; any other value selects the scenic
        // level.
        if (selectType == 1) {
            list = citys;
        } else {
            list = scenicTypes;
        }
        final Button button;
        if (selectType == 1) {
            button = btnCity;
        } else {
            button = btnLevel;
        }
        String tipTitle;
        if (selectType == 1) {
            // Titles are read from SplashActivity.propertiesmap.
            tipTitle = SplashActivity.propertiesmap.get("searchCity");
        } else {
            tipTitle = SplashActivity.propertiesmap.get("searchScenicLevel");
        }
        // A null or empty list shows a toast instead of the dialog.
        if (list != null && list.size() > 0) {
            ShowDialog.showRadioDialog(this,tipTitle,button, list, new ShowDialog.DialogInterfaceThree() {
                @Override
                public void returnData(ArrayList<EType> types, String id, String name) {
                    Log.e("level-->" + id + "---" + name);
                    if (selectType == 1) {
                        // The returned list replaces the stored one, keeping the new selection for
                        // the next time the dialog opens.
                        citys = types;
                        strCity = id;
                    } else {
                        scenicTypes = types;
                        strLevel = id;
                    }
                    // A dialog pick also drops the search text. setText on the field runs
                    // mTextWatcher as well, before this method's own request.
                    page=1;
                    strSearch="";
                    actvSearch.setText("");
                    getDataAndShow(true);
                }
            });
        } else {
            ShowToast.showText(R.string.tip_for_no_type);
        }
    }

    @Override
    public void onsetPics(int firstPosition, int lastPosition) {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and taps on the no-data tip restart at page 1 with the current filters.
        page = 1;
        getDataAndShow(true);
    }
    private void setFirstState() {
        // 设置正确的城市和景区级别
        if (scenicTypes!=null && citys!=null) {
            strLevel=scenicTypes.get(0).getValue();
            strCity=citys.get(0).getValue();
        }else{
            strLevel = strCity = "";
        }
        btnCity.setText(citys.get(0).getKey());
        btnLevel.setText(scenicTypes.get(0).getKey());
        // Marks index 1 of scenicTypes and index 0 of citys as selected, clearing the flag on
        // every other entry.
        for (int i = 0, lSize = scenicTypes.size();i<lSize;i++) {
            scenicTypes.get(i).setSelect(i == 1);
        }
        for (int i = 0, cSize = citys.size();i<cSize;i++) {
            citys.get(i).setSelect(i == 0);
        }
        page = 1;
    }

    @Override
    public void onLoadMore() {
        // page already holds the next number set by the last successful reply.
        getDataAndShow(true);
        mPullRefreshListView.onLoadMoreComplete(IS_LOAD_OVER);
    }

    @Override
    public void onLoadMoreAuto(AbsListView view) {
    }

    @Override
    public void setRefresh(TextView tv) {
        // Stamps the refresh header with the current time.
        tv.setText(DateUtils.shortFormatDate2(System.currentTimeMillis()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click unconsumed.
        return false;
    }

    // 输入变化时保存搜索历史并刷新列表
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit reads the trimmed text, while strSearch below keeps the untrimmed editable
            // text.
            strSearchKey = actvSearch.getText().toString().trim();
            // Non-empty text is saved to history, the dropdown is refilled and page 1 is requested
            // without a progress view. Each keystroke sends its own request: typing ab sends one
            // for a and one for ab.
            if (strSearchKey.length() >= 1) {
                ibClearKey.setVisibility(View.VISIBLE);
                if (HelpUtils.isnotNull(strSearchKey)) {
                    SpFile.saveHistory(strSearchKey, Constant1.SEARCH4VEDIO);
                    SpFile.dropTextView(VedioListActivity.this, actvSearch, Constant1.SEARCH4VEDIO, strSearchKey);
                    strSearch = s.toString();
                    page = 1;
                    getDataAndShow(false);
                }
            } else {
                if (HelpUtils.isnotNull(strSearchKey)) {
                    ibClearKey.setVisibility(View.VISIBLE);
                } else {
                    // For an emptied field, hide the clear button, drop the search filter and
                    // reload page 1 with progress.
                    ibClearKey.setVisibility(View.GONE);
                    strSearch = "";
                    page = 1;
                    adapter = null;
                    getDataAndShow(true);
                }
            }
        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is handled, and both paths return false so the event is not
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            Common.hideInputWindow(this);
            page = 1;
            // strSearchKey is null until the watcher first runs; TextUtils.isEmpty treats null the
            // same as an empty key.
            if (TextUtils.isEmpty(strSearchKey)) {
                ShowToast.showText("请输入搜索内容");
            } else {
                strSearch = strSearchKey;
                getDataAndShow(true);
            }
            return false;
        }
        return false;
    }

}
