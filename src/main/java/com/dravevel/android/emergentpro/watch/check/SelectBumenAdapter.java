/*
 * Binds a list of maps to single-choice rows for picking a department or a person. When type is
 * "0" each row shows name, office and phone, and otherwise name, duty and phone, with "未知" for a
 * missing value. Each row's checkbox takes its row position as its view id, and tempPosition holds
 * the one checked position or -1, so checking a row finds the previous checkbox through the
 * activity and unchecks it. The hosting screen reads the choice through getSelectPosition and owns
 * the data list, which it changes in place before calling notifyDataSetChanged.
 */
package com.dravevel.android.emergentpro.watch.check;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.HelpUtils;

/**
 * 描述：选择联系人和部门的adapter
 */
public class SelectBumenAdapter extends BaseAdapter {
    protected Activity mActivity;
    protected LayoutInflater mInflater;
    /**
     * The caller's list itself, kept by reference, so getCount and getView show the caller's later
     * changes once notifyDataSetChanged is called.
     */
    protected ArrayList<HashMap<String, Object>> mDatas;
    private String type;
    /**
     * Position of the checked row, or -1 when none is; starting at -1 makes a new adapter show
     * every box unchecked.
     */
    private int tempPosition = -1;

    public SelectBumenAdapter(String type, Activity context, ArrayList<HashMap<String, Object>> data) {
        this.mActivity = context;
        this.mInflater = LayoutInflater.from(context);
        this.type = type;
        this.mDatas = data;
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

        ViewHolder viewHolder;

        // A row view is inflated only when no recycled one is passed in. The two layouts use
        // different view ids, so the type given to the constructor decides which ids are looked
        // up, and the holder stored as the tag saves those lookups when the view is reused.
        if (convertView == null) {
           if (type.equals("0")){
               convertView = mInflater.inflate(R.layout.item_watch_select_bumen, null);
               viewHolder = new ViewHolder();
               viewHolder.cb = (CheckBox) convertView.findViewById(R.id.y_checkbox1);
               viewHolder.tvName = (TextView) convertView.findViewById(R.id.y_select_name);
               viewHolder.bumen = (TextView) convertView.findViewById(R.id.y_select_office);
               viewHolder.zuoji = (TextView) convertView.findViewById(R.id.y_select_zuoji);
               convertView.setTag(viewHolder);
           }else {
               convertView = mInflater.inflate(R.layout.item_watch_select_people, null);
               viewHolder = new ViewHolder();
               viewHolder.cb = (CheckBox) convertView.findViewById(R.id.y_checkbox11);
               viewHolder.tvName = (TextView) convertView.findViewById(R.id.y_select_name1);
               viewHolder.bumen = (TextView) convertView.findViewById(R.id.y_select_office1);
               viewHolder.zuoji = (TextView) convertView.findViewById(R.id.y_select_zuoji1);
               convertView.setTag(viewHolder);
           }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Using the position as the view id lets the listener record which row was checked and
        // later find that row's checkbox with findViewById; a recycled checkbox takes the id of
        // its new row.
        viewHolder.cb.setId(position);
        // This listener is attached before the checked state is restored below, so those
        // setChecked calls also run it; unchecking a row other than the checked one leaves
        // tempPosition as it is.
        viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 点击了某个选项，判断上次点击的位置是否为-1，不为-1的话取消上次点击操作
                    if (tempPosition != -1) {
                        // Trace: row 0 is checked and row 2 is tapped, so this finds the box with
                        // id 0 and unchecks it. That box's own listener sees id 0 equal to
                        // tempPosition and sets it to -1, then control returns here and
                        // tempPosition becomes 2. findViewById gives null when no view with that
                        // id is on screen, and tempPosition is then simply overwritten.
                        CheckBox tempCheckBox = (CheckBox) mActivity.findViewById(tempPosition);
                        if (tempCheckBox != null) {
                            tempCheckBox.setChecked(false);
                        }
                    }
                    tempPosition = buttonView.getId();
                } else if (buttonView.getId() == tempPosition) {//当再次点击某个选项时
                    tempPosition = -1;
                }
            }
        });

        // Setting the state from tempPosition keeps a recycled view from showing the check of the
        // row it held before.
        if (position == tempPosition) {
            viewHolder.cb.setChecked(true);
        } else {
            viewHolder.cb.setChecked(false);

        }

        if (type.equals("0")){
            viewHolder.tvName.setText(HelpUtils.isnotNull(mDatas.get(position).get("name")) ? mDatas.get(position).get("name") + "" : "未知");
            viewHolder.bumen.setText(HelpUtils.isnotNull(mDatas.get(position).get("office")) ? mDatas.get(position).get("office") + "" : "未知");
            viewHolder.zuoji.setText(HelpUtils.isnotNull(mDatas.get(position).get("phone")) ? mDatas.get(position).get("phone") + "" : "未知");
        }else {
            viewHolder.tvName.setText(HelpUtils.isnotNull(mDatas.get(position).get("name")) ? mDatas.get(position).get("name") + "" : "未知");
            viewHolder.bumen.setText(HelpUtils.isnotNull(mDatas.get(position).get("duty")) ? mDatas.get(position).get("duty") + "" : "未知");
            viewHolder.zuoji.setText(HelpUtils.isnotNull(mDatas.get(position).get("phone")) ? mDatas.get(position).get("phone") + "" : "未知");

        }




        return convertView;
    }

    /**
     * Returns the checked row's index in mDatas, or -1 when no row is checked.
     */
    public int getSelectPosition() {
        return tempPosition;
    }

    public interface OnInitDataListener {
        void select(int position);

        void noSelect(int position);
    }


    class ViewHolder {
        TextView zuoji;
        TextView bumen;
        TextView zhizhe ;
        CheckBox cb;
        TextView tvName;
    }
}
