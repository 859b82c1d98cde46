/*
 * Lists pick-list entries as dropdown rows, showing each entry's key and drawing the selected
 * entry in the main colour. The wildcard list type lets the same adapter show EType or EtypeData
 * lists, as ReportSceneryAdapter does.
 */
package com.dravevel.android.emergentpro.dao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.EType;

import java.util.ArrayList;

/**
 * Description:上报景区下拉列表适配器
 * Each row shows the spot name (key); the selected spot is marked.
 */
public class ReportStopAdapter extends BaseAdapter {

    private ArrayList<? extends EType> mList;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * A null list (nothing stored) gives an empty dropdown.
     */
    public ReportStopAdapter(ArrayList<? extends EType> list, Context context) {
        this.mList = list;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the dropdown is empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public EType getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. Otherwise the old row is
            // reused and fully rebound below.
            convertView = inflater.inflate(R.layout.item_report_row, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.item_report_tv_name);
        tvName.setText(mList.get(pos).getKey());
        // Both colours are applied on each bind, so a reused row does not keep another entry's
        // mark.
        tvName.setTextColor(mContext.getResources().getColor(mList.get(pos).isSelect() ? R.color.main_color : R.color.text_dark));
        return convertView;
    }
}
