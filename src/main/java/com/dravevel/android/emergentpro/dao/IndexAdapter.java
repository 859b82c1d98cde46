/*
 * Builds the home screen icon grid from a chosen subset of entries. The constructor looks up each
 * index from the shows array in both the index_name string array and the images table. It stores
 * the results in two parallel lists that getCount, getItem and getView read by position.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import java.util.ArrayList;

/**
 * Description:首页图标适配器
 */

public class IndexAdapter extends BaseAdapter {

    private String[] names = null;
    /**
     * Each value is a position shared by names and images, so it must be between 0 and 14; for
     * example {0, 3} yields two tiles: names[0] with index_people and names[3] with index_scenery.
     */
    private Integer[] mShows = null;
    private Activity mActivity;
    /**
     * Fifteen icons whose order must match the order of the index_name string array.
     */
    private Integer[] images = {
            R.drawable.index_people, R.drawable.index_vedio, R.drawable.index_business, R.drawable.index_scenery,
            R.drawable.index_hotel, R.drawable.index_travel, R.drawable.index_team, R.drawable.index_bus,
            R.drawable.index_guide, R.drawable.index_map, R.drawable.index_collect, R.drawable.index_weather,
            R.drawable.index_protecting,R.drawable.index_real_report1,R.drawable.index_real_report
    };
    private ArrayList<String> nameList = new ArrayList<String>();
    private ArrayList<Integer> imageList = new ArrayList<Integer>();
    private LayoutInflater inflater;


    /**
     * shows must not be null; its order sets the tile order, and a repeated index gives a repeated
     * tile.
     */
    public IndexAdapter(Activity activity,Integer[] shows) {
        this.mShows = shows;
        this.mActivity = activity;
        inflater = LayoutInflater.from(activity);
        names = mActivity.getResources().getStringArray(R.array.index_name);
        int size = mShows.length;
        for (int i = 0; i < size; i++) {
            this.nameList.add(names[mShows[i]]);
            this.imageList.add(images[mShows[i]]);
        }
    }


    @Override
    public int getCount() {
        return nameList != null ? nameList.size() : 0;
    }

    @Override
    public String getItem(int i) {
        return nameList != null ? nameList.get(i) : "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_index_gridview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name and icon come from the same position of the parallel lists.
        holder.tvName.setText(nameList.get(pos));
        holder.ivIcon.setImageResource(imageList.get(pos));
        return convertView;
    }

    public class ViewHolder {
        private TextView tvName;
        private ImageView ivIcon;

        public ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.index_tv_item_name);
            ivIcon = (ImageView) v.findViewById(R.id.index_iv_item_icon);
        }
    }
}
