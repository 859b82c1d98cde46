/*
 * Adapts a list of DiBean regions for a dropdown, with one built-in single-text row per region
 * showing its name. getItem returns the DiBean itself, so a selection also gives access to its
 * code.
 */
package com.dravevel.android.emergentpro.watch.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.emergentpro.watch.DiBean;

import java.util.List;

/**
 * 地区下拉列表的适配器，每行显示地区名称
 */
public class SplinAdapter extends BaseAdapter {

    private List<DiBean> mList;
    private LayoutInflater mInflater;

    public SplinAdapter(List<DiBean> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since regions carry no numeric id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in simple_list_item_1 layout has a TextView as its root, which is why the
            // row is cast directly to TextView.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getName());
        return convertView;
    }
}
