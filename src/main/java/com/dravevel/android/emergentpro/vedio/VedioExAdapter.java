/*
 * Feeds an expandable list in which each group is one map from the list given to the constructor
 * and its children are the maps stored under that group's "videos" entry. Group rows show
 * "sceneryName" and "regionName", and child rows show each child's "name". Values are joined with
 * an empty string, so a missing key shows as "null" instead of throwing. The list is kept by
 * reference, so callers change it and then notify the adapter.
 */
package com.dravevel.android.emergentpro.vedio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表：分组为景区（sceneryName、regionName），子项为该景区的摄像头（videos 中的 name）
 */
public class VedioExAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private ArrayList<HashMap<String, Object>> mDatas;

    public VedioExAdapter(Activity activity, ArrayList<HashMap<String, Object>> datas) {
        mInflater = LayoutInflater.from(activity);
        mDatas = datas;
    }

    /**
     * Every group must hold a List of maps under "videos". A missing entry makes getChildrenCount
     * throw a NullPointerException, and a value of another type throws a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> videos(int groupPosition) {
        return (List<Map<String, Object>>) mDatas.get(groupPosition).get("videos");
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return videos(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return videos(groupPosition).get(childPosition);
    }

    /**
     * Ids are simply the positions, which is why hasStableIds returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is passed in; a recycled row has its texts
        // overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_vedio_group, parent, false);
        }
        HashMap<String, Object> group = mDatas.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.vedio_tv_group_name)).setText(group.get("sceneryName") + "");
        ((TextView) convertView.findViewById(R.id.vedio_tv_group_region)).setText(group.get("regionName") + "");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_vedio_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.vedio_tv_child_name)).setText(videos(groupPosition).get(childPosition).get("name") + "");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
