/*
 * Fills item_guide list rows for guides from a list of string-keyed maps. getView reuses rows
 * through a ViewHolder kept in the view tag, then loads the photo with Glide. It writes the name,
 * licence number, level label, company, phone and team, putting 暂无 in place of absent values.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.HelpUtils;

/**
 * Description:导游领队适配器
 */

public class GuideOrLeaderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Only the two-argument constructor sets this list; while it is null getCount reports 0.
     */
    private ArrayList<HashMap<String, Object>> mListItem;
    /**
     * Reused by every getView call to hold the current row's map.
     */
    HashMap<String, Object> item = null;
    private RequestManager glideRequest;

    public GuideOrLeaderAdapter(Activity activity, ArrayList<HashMap<String, Object>> listItem) {
        this(activity);
        this.mListItem = listItem;
    }

    public GuideOrLeaderAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        glideRequest = Glide.with(activity);
    }

    @Override
    public int getCount() {
        return mListItem != null ? mListItem.size() : 0;
    }

    @Override
    public HashMap<String, Object> getItem(int i) {
        // Index must be below getCount(); the map is returned as stored.
        return mListItem.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guide, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When this check fails the row is left untouched, so a recycled view keeps the previous
        // row's text and image.
        if (HelpUtils.isnotNull(mListItem) && HelpUtils.isnotNull(item = mListItem.get(pos))) {

            // An https address is loaded as is; anything else, such as "upload/a.jpg", is appended
            // to the rootRUL property before loading, with logo_default shown while loading and on
            // error.
            if (("" + item.get("photo")).startsWith("https://")) {
                glideRequest.load(item.get("photo")).placeholder(R.drawable.logo_default)
                        .error(R.drawable.logo_default).into(holder.nivPortrait);
            } else {
                glideRequest.load(SplashActivity.propertiesmap.get("rootRUL") + item.get("photo"))
                        .placeholder(R.drawable.logo_default).error(R.drawable.logo_default).into(holder.nivPortrait);
            }
            holder.tvCode.setText("导游证号：" + (HelpUtils.isnotNull(item.get("tourcard")) ? ("" + item.get("tourcard")) : "暂无"));
            

            String level="";



                // guideLevel_1 to guideLevel_4 map to four labels; an absent value gives 【未知】,
                // while an unrecognised one such as guideLevel_5 leaves the label empty.
                if(HelpUtils.isnotNull(item.get("levels"))){




                    String levels=""+item.get("levels");

                    if("guideLevel_1".equals(levels))
                        level="【初级】";
                    else if("guideLevel_2".equals(levels))
                        level="【中级】";
                    else if("guideLevel_3".equals(levels))
                        level="【高级】";
                    else if("guideLevel_4".equals(levels)){
                        level="【特级】";
                    }
                }
                else
                    level="【未知】";



            holder.tvLevel.setText(level);
            String strCompany ;
            if(HelpUtils.isnotNull(item.get("travel"))){
                strCompany = "" + item.get("travel");
            }else {
                strCompany = "暂无";
            }
            // Completes a name cut off after 公, e.g. "XX有限公" becomes "XX有限公司".
            if (strCompany.endsWith("公")) {
                strCompany = strCompany + "司";
            }
            holder.tvCompany.setText(strCompany);
            holder.tvPhone.setText("联系电话：" + (HelpUtils.isnotNull(item.get("phone")) ? ("" + item.get("phone")) : "暂无"));
            holder.tvName.setText(HelpUtils.isnotNull(item.get("name")) ? ("" + item.get("name")) : "暂无");
            holder.tvTeam.setText(HelpUtils.isnotNull(item.get("tname")) ? ("" + item.get("tname")) : "暂无");

        }
        return convertView;
    }

    /**
     * Caches the seven child views of one item_guide row.
     */
    static class ViewHolder {
        ImageView nivPortrait;
        TextView tvName;
        TextView tvLevel;
        TextView tvCode;
        TextView tvCompany;
        TextView tvPhone;
        TextView tvTeam;


        public ViewHolder(View v) {
            nivPortrait =  (ImageView) v.findViewById(R.id.item_guide_niv_portrait);
            tvName = (TextView) v.findViewById(R.id.item_guide_tv_name);
            tvLevel = (TextView) v.findViewById(R.id.item_guide_tv_level);
            tvCode = (TextView) v.findViewById(R.id.item_guide_tv_code);
            tvPhone = (TextView) v.findViewById(R.id.item_guide_tv_phone);
            tvCompany = (TextView) v.findViewById(R.id.item_guide_tv_company);
            tvTeam = (TextView) v.findViewById(R.id.item_guide_leader_tv_team);
        }
    }

}
