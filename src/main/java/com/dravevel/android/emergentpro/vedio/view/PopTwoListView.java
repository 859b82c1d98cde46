/*
 * Two equal-width lists side by side: the left holds parent entries and the right holds the
 * children of the parent last chosen. parentPosition links the two lists. showChildren sets it and
 * rebuilds the right list, and a child tap reads the parent and child at that position. The tap
 * then renames the open tab, closes the pop-up and reports the child value, parent key, parent
 * value and child key. Children of parent i sit at index i of the children list, so both lists
 * must have the same order.
 */
package com.dravevel.android.emergentpro.vedio.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选栏的两级列表弹出视图：左边父栏目，右边所选父栏目的子栏目，选中子栏目即完成选择
 */
public class PopTwoListView extends LinearLayout {

    private ListView lvParent, lvChild;
    private List<KeyValueBean> mParentLists;
    private List<ArrayList<KeyValueBean>> mChildrenListLists;
    private ExpandPopTabView mExpandPopTabView;
    private OnSelectListener mOnSelectListener;
    private String mDefaultParentValue, mDefaultChildValue;
    // 当前显示子栏目的父栏目位置
    private int parentPosition = -1;

    public PopTwoListView(Context context) {
        super(context);
        setBackgroundResource(R.color.white);
        lvParent = new ListView(context);
        lvParent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvParent.setBackgroundResource(R.color.bg_gray);
        lvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showChildren(position);
            }
        });
        lvChild = new ListView(context);
        lvChild.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parentPosition is valid here, because the child list only gets rows through
                // showChildren, which sets it first.
                KeyValueBean parentBean = mParentLists.get(parentPosition);
                KeyValueBean childBean = mChildrenListLists.get(parentPosition).get(position);
                mExpandPopTabView.setToggleButtonText(childBean.getValue());
                mExpandPopTabView.onExpandPopView();
                mOnSelectListener.getValue(childBean.getValue(), parentBean.getKey(), parentBean.getValue(), childBean.getKey());
            }
        });
        addView(lvParent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(lvChild, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 默认选中显示文字为 parentValue 的父栏目和其中显示文字为 childValue 的子栏目
     */
    public void setDefaultSelectByValue(String parentValue, String childValue) {
        mDefaultParentValue = parentValue;
        mDefaultChildValue = childValue;
    }

    public void setCallBackAndData(ExpandPopTabView expandPopTabView, List<KeyValueBean> parentLists, List<ArrayList<KeyValueBean>> childrenListLists, OnSelectListener selectListener) {
        mExpandPopTabView = expandPopTabView;
        mParentLists = parentLists;
        mChildrenListLists = childrenListLists;
        mOnSelectListener = selectListener;
        ArrayList<String> values = values(parentLists);
        lvParent.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, values));
        // 找不到默认的父栏目时显示第一个父栏目的子栏目
        int position = Math.max(values.indexOf(mDefaultParentValue), 0);
        // indexOf gives -1 for a missing default, which Math.max turns into 0. With parents [A, B,
        // C], a default of "B" gives 1 and an unknown default gives 0. With no parents, 0 is not
        // below the size, so nothing is shown.
        if (position < values.size()) {
            showChildren(position);
            // The child default is looked up only among the chosen parent's children; if it is not
            // found, no child row is checked.
            int childPosition = values(childrenListLists.get(position)).indexOf(mDefaultChildValue);
            if (childPosition >= 0) {
                lvChild.setItemChecked(childPosition, true);
            }
        }
    }

    /**
     * 选中第 position 个父栏目并显示其子栏目
     */
    private void showChildren(int position) {
        parentPosition = position;
        lvParent.setItemChecked(position, true);
        // Clearing the choices stops the previous parent's checked row position from carrying over
        // to the new child list.
        lvChild.clearChoices();
        lvChild.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, values(mChildrenListLists.get(position))));
    }

    private static ArrayList<String> values(List<KeyValueBean> lists) {
        ArrayList<String> values = new ArrayList<>();
        for (KeyValueBean bean : lists) {
            values.add(bean.getValue());
        }
        return values;
    }

    public interface OnSelectListener {
        void getValue(String showText, String parentKey, String parentValue, String childrenKey);
    }
}
