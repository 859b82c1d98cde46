/*
 * Single-choice list used as a pop-up view of ExpandPopTabView. setCallBackAndData shows the
 * display values of the given entries, pre-checks the entry matching the default, and stores the
 * bar and the listener. A tap renames the open tab to the tapped value, closes the pop-up and
 * passes the key and value to the listener. The default is read only in setCallBackAndData, so
 * setDefaultSelectByValue must be called first.
 */
package com.dravevel.android.emergentpro.vedio.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选栏的单列表弹出视图
 */
public class PopOneListView extends ListView implements AdapterView.OnItemClickListener {

    private List<KeyValueBean> mLists;
    private ExpandPopTabView mExpandPopTabView;
    private OnSelectListener mOnSelectListener;
    private String mDefaultValue;

    public PopOneListView(Context context) {
        super(context);
        setBackgroundResource(R.color.white);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(this);
    }

    /**
     * 默认选中显示文字为 value 的一项
     */
    public void setDefaultSelectByValue(String value) {
        mDefaultValue = value;
    }

    public void setCallBackAndData(List<KeyValueBean> lists, ExpandPopTabView expandPopTabView, OnSelectListener selectListener) {
        mLists = lists;
        mExpandPopTabView = expandPopTabView;
        mOnSelectListener = selectListener;
        ArrayList<String> values = new ArrayList<>();
        for (KeyValueBean bean : lists) {
            values.add(bean.getValue());
        }
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, values));
        // If no value equals the default, including when none was set, nothing is checked; if
        // several values match, the first one is checked.
        if (values.contains(mDefaultValue)) {
            setItemChecked(values.indexOf(mDefaultValue), true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyValueBean bean = mLists.get(position);
        // The tab text is set before closing, because onExpandPopView clears the selected button
        // that setToggleButtonText needs.
        mExpandPopTabView.setToggleButtonText(bean.getValue());
        mExpandPopTabView.onExpandPopView();
        mOnSelectListener.getValue(bean.getKey(), bean.getValue());
    }

    public interface OnSelectListener {
        void getValue(String key, String value);
    }
}
