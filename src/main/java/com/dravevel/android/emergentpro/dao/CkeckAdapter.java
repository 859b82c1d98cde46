package com.dravevel.android.emergentpro.dao;

/**
 * Description:票务渠道下拉列表适配器
 * ReportCheckActivity only declares a field of this type; its channel list is shown with a
 * TimeAdapter, as the channel rows have the same form as the hour rows.
 */
public class CkeckAdapter {
}
