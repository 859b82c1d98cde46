package com.dravevel.android.emergentpro.dao;

import android.content.Context;

import com.dravevel.android.emergentpro.common.EtypeData;

import java.util.ArrayList;

/**
 * Description:票务上报景区下拉列表适配器
 * The ticket screen's spots carry their region too; they are shown as the other report screens'.
 */
public class ReportSceneryAdapter extends ReportStopAdapter {

    public ReportSceneryAdapter(ArrayList<EtypeData> list, Context context) {
        super(list, context);
    }
}
