package com.dravevel.android.emergentpro.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:票务渠道下拉列表适配器
 * The channel rows have the same form as the hour rows ("name", and "state" "0" for the selected
 * one), so they are shown the same way.
 */
public class CkeckAdapter extends TimeAdapter {

    public CkeckAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        super(list, context);
    }
}
