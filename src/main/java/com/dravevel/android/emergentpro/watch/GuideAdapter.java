/*
 * Binds a list of person records, as maps with id, name, office, landine and duty, to rows that
 * can be checked. Each row's checked state is kept in a static map keyed by list position. The
 * initial selection comes from a comma-separated id string picked by type: "1" uses the leader ids
 * and "2" the person ids. Every check, whether preset or tapped, is reported to the listener
 * through select(position), and every uncheck through noSelect(position). Each constructor call
 * replaces the static map, and the static getter and setter give other code access to it.
 */
package com.dravevel.android.emergentpro.watch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.Log;
import z.com.systemutils.HelpUtils;

public class GuideAdapter extends BaseAdapter {

    protected Context mContext;
    protected ArrayList<HashMap<String, Object>> mDatas;

    /**
     * Static, so there is one map for the whole class rather than one per adapter. It is keyed by
     * position, so a state stays with its position rather than with the record's id.
     */
    private static HashMap<Integer, Boolean> isSelected;
    protected LayoutInflater mInflater;
    private int checkNum = 0;
    private String mLeadrId;
    private String mPersonId;
    private String type;

    OnInitDataListener listener;

    /**
     * perID and leadID are comma-separated id strings, and strType decides which of them drives
     * the preselection. The datas list is held by reference.
     */
    public GuideAdapter(Context context, String strType, String perID, String leadID, ArrayList<HashMap<String, Object>> datas, OnInitDataListener initListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A fresh map per construction, which also replaces what getIsSelected returns to any
        // earlier user of the class.
        isSelected = new HashMap<Integer, Boolean>();
        listener = initListener;
        mDatas = datas;
        mLeadrId = leadID;
        mPersonId = perID;
        type = strType;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_watch_guild, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.y_checkbox);
            holder.tvName = (TextView) convertView.findViewById(R.id.y_tv_name);
            holder.bumen = (TextView) convertView.findViewById(R.id.y_bumen);
            holder.zuoji = (TextView) convertView.findViewById(R.id.y_zuoji);
            holder.zhizhe = (TextView) convertView.findViewById(R.id.y_zhizhe);
            holder.llayout = (LinearLayout) convertView.findViewById(R.id.ll_layout_all);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //这里是表示传过来的领导id 或者人员id  在item当中相同的就选中
        // Only a row's first bind (rows of later pages included) sets its state, so select() runs
        // once per preselected row and a later deselection stays.
        if (!isSelected.containsKey(position)) {
            isSelected.put(position, false);
            // Example: type "1" and mLeadrId "12,40" split to ["12","40"], so the row whose "id"
            // is the String "40" starts checked and select(position) is reported. An id stored as
            // a non-String object never matches, since String.equals needs a String.
            String[] selectedIds = (type.equals("1") ? mLeadrId : type.equals("2") ? mPersonId : "").split(",");
            for (int i = 0; i < selectedIds.length; i++) {
                if (selectedIds[i].equals(mDatas.get(position).get("id"))) {
                    isSelected.put(position, true);
                    listener.select(position);
                    break;
                }
            }
        }
        // A recycled row shows this row's state, not the previous one's.
        holder.cb.setChecked(isSelected.get(position));

        // Each text falls back to "未知" when HelpUtils.isnotNull rejects the value. Appending ""
        // turns the stored Object into a String.
        holder.tvName.setText(HelpUtils.isnotNull(mDatas.get(position).get("name")) ? mDatas.get(position).get("name") + "" : "未知");
        holder.bumen.setText(HelpUtils.isnotNull(mDatas.get(position).get("office")) ? mDatas.get(position).get("office") + "" : "未知");
        holder.zuoji.setText(HelpUtils.isnotNull(mDatas.get(position).get("landine")) ? mDatas.get(position).get("landine") + "" : "未知");
        holder.zhizhe.setText(HelpUtils.isnotNull(mDatas.get(position).get("duty")) ? mDatas.get(position).get("duty") + "" : "未知");

        final ViewHolder finalHolder = holder;
        // The click listener is reset on every bind and captures this position, so a recycled row
        // acts on its new position.
        holder.llayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("item被点击了我");
                // A tap flips the stored state and reports the new state to the listener before
                // the checkbox is refreshed from the map.
                if (isSelected.get(position)) {
                    isSelected.put(position, false);
                    setIsSelected(isSelected);
                    listener.noSelect(position);
                } else {
                    isSelected.put(position, true);
                    setIsSelected(isSelected);
                    listener.select(position);
                }
                finalHolder.cb.setChecked(getIsSelected().get(position));

            }
        });
        return convertView;

    }

    /**
     * Returns the live map of the most recently constructed adapter, not a copy.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        GuideAdapter.isSelected = isSelected;
    }

    class ViewHolder {
        TextView tvName;
        TextView bumen;
        TextView zuoji;
        TextView zhizhe;
        LinearLayout llayout;
        CheckBox cb;
    }

    /**
     * Both callbacks receive the list position of the row, not the record id.
     */
    public interface OnInitDataListener {
        void select(int position);
        void noSelect(int position);
    }
}
