package com.dravevel.android.emergentpro.dao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:上报时间下拉列表适配器
 * Each row shows "name"; the row whose "state" is "0" is the selected one and is marked.
 */
public class TimeAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> mList;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The list is kept as given, so changing its states and calling notifyDataSetChanged moves
     * the mark.
     */
    public TimeAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.mList = list;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public HashMap<String, String> getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_report_row, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.item_report_tv_name);
        tvName.setText(mList.get(pos).get("name"));
        // Both colours are set on every bind, so a recycled row never keeps an old mark.
        boolean selected = "0".equals(mList.get(pos).get("state"));
        tvName.setTextColor(mContext.getResources().getColor(selected ? R.color.main_color : R.color.text_dark));
        return convertView;
    }
}
