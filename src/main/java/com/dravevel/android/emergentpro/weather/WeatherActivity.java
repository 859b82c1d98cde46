/*
 * Loads a list of regions filtered by the keyword in strSearch; tapping a region fetches its
 * seven-day forecast and shows it below. Each list is an ArrayList bound to a CommonAdapter. Each
 * request callback clears its list, refills it from the JSON array reply and notifies the adapter.
 * search() saves the typed keyword to history, rebuilds the dropdown and reloads the regions.
 * Emptying the box resets strSearch and reloads the unfiltered list. initView must run before
 * getRegions, because the callback uses regionAdapter and llNoData.
 */
package com.dravevel.android.emergentpro.weather;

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
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;

/**
 * 天气预报
 * 上面是地区列表（可按名称搜索），点选一个地区在下面显示它未来七天的天气
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    private AutoCompleteTextView actvSearch;
    private ImageButton ibClearKey;
    private LinearLayout llNoData;
    private TextView tvRegion;
    private CommonAdapter<HashMap<String, Object>> regionAdapter, dayAdapter;
    /**
     * Both adapters hold these exact list objects, so the lists are changed in place with clear
     * and addAll. Assigning a new list to the field would leave the adapter showing the old one.
     */
    private ArrayList<HashMap<String, Object>> regions = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> days = new ArrayList<>();
    //当前搜索的地区名
    private String strSearch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_weather);
        setBaseInfo("天气预报", true, "", null);
        // initView comes first because the region callback writes to regionAdapter and llNoData,
        // which initView assigns.
        initView();
        getRegions();
    }

    private void initView() {
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        // The no-data tip also acts as a retry button and reloads with the current strSearch.
        llNoData.setOnClickListener(this);
        tvRegion = (TextView) findViewById(R.id.weather_tv_region);
        ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
        ibClearKey.setOnClickListener(this);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_actv_search);
        actvSearch.setOnKeyListener(this);
        // The watcher shows or hides the clear button and restores the unfiltered list when the
        // box is emptied.
        actvSearch.addTextChangedListener(mTextWatcher);
        // 选中一条搜索历史即按它搜索
        actvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
        // Fills the dropdown with the saved weather-search history before any search has been
        // made.
        SpFile.dropTextView(this, actvSearch, Constant1.SEARCH4WEATHER, "");

        ListView lvRegion = (ListView) findViewById(R.id.weather_lv_region);
        regionAdapter = new CommonAdapter<HashMap<String, Object>>(this, regions, R.layout.item_weather_region) {
            @Override
            public void convert(ViewHolder holder, HashMap<String, Object> t) {
                // The "" + prefix turns a missing name into the text "null" instead of throwing.
                holder.setText(R.id.item_weather_region_tv_name, "" + t.get("name"));
            }
        };
        lvRegion.setAdapter(regionAdapter);
        lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes regions directly; this is valid because the adapter draws from
                // the same list.
                getWeather(regions.get(position));
            }
        });

        ListView lvDays = (ListView) findViewById(R.id.weather_lv_days);
        dayAdapter = new CommonAdapter<HashMap<String, Object>>(this, days, R.layout.item_weather_day) {
            @Override
            public void convert(ViewHolder holder, HashMap<String, Object> t) {
                // Date and weekday are joined with one space; for example, "05-12" and "周四" give
                // "05-12 周四".
                holder.setText(R.id.item_weather_day_tv_date, t.get("date") + " " + t.get("week"));
                holder.setText(R.id.item_weather_day_tv_weather, "" + t.get("weather"));
                holder.setText(R.id.item_weather_day_tv_temperature, "" + t.get("temperature"));
                holder.setText(R.id.item_weather_day_tv_wind, "" + t.get("wind"));
            }
        };
        lvDays.setAdapter(dayAdapter);
    }

    /**
     * 地区列表；出错时 RequestData 只弹提示，不回调
     */
    private void getRegions() {
        // Sends the current strSearch as the filter. It stays empty until a search is made and
        // returns to empty when the box is cleared.
        RequestData.getWeatherCityOrScenicList(this, strSearch, Constant1.REGIONLISTURL, new RequestData.RequestOneInterface() {
            @Override
            public void returnData(String result) {
                // Replacing the contents keeps repeated searches from stacking. A reply that is
                // not a JSON array yields an empty list, which brings up the no-data tip.
                regions.clear();
                regions.addAll(JSONUtils.getListfromJsonStr(result));
                regionAdapter.notifyDataSetChanged();
                // The tip is visible only when no regions came back.
                llNoData.setVisibility(regions.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 选中地区的七天天气
     */
    private void getWeather(final HashMap<String, Object> region) {
        RequestData.getWeather(this, "" + region.get("region"), Constant1.WEATHERSEVENURL, 0, new RequestData.RequestOneInterface() {
            @Override
            public void returnData(String result) {
                // The title and the day list change together once the reply arrives, so the
                // previous region's days stay on screen until then.
                tvRegion.setText(region.get("name") + " 未来七天天气");
                days.clear();
                days.addAll(JSONUtils.getListfromJsonStr(result));
                dayAdapter.notifyDataSetChanged();
            }
        });
    }

    private void search() {
        // Hides the keyboard first, so it closes even when the input is rejected.
        Common.hideInputWindow(this);
        String strKey = actvSearch.getText().toString().trim();
        // Blank input, whitespace-only input and the literal text "null" are all rejected with a
        // toast, and the current list is left as it is.
        if (!HelpUtils.isnotNull(strKey)) {
            ShowToast.showText("请输入搜索内容");
            return;
        }
        // Saves the keyword first, then rebuilds the dropdown so it leaves out the keyword just
        // entered.
        SpFile.saveHistory(strKey, Constant1.SEARCH4WEATHER);
        SpFile.dropTextView(this, actvSearch, Constant1.SEARCH4WEATHER, strKey);
        // strSearch is set before reloading so the retry tip and the clear watcher see the new
        // keyword.
        strSearch = strKey;
        getRegions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_ib_clear:
                actvSearch.setText("");
                break;
            case R.id.ll_tip_no_data:
                getRegions();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN means one Enter press runs one search, not two (down and up).
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            search();
        }
        // Returning false lets the key event continue to default handling.
        return false;
    }

    // 清空搜索框时回到全部地区
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isEmpty = s.toString().trim().length() == 0;
            ibClearKey.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            // Reloads only when going from a filtered state to empty. While strSearch is already
            // "", clearing the text sends no request.
            if (isEmpty && HelpUtils.isnotNull(strSearch)) {
                strSearch = "";
                getRegions();
            }
        }
    };
}
