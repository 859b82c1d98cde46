/*
 * Builds a new date-picker dialog each time show is called, starting from the date given to
 * setDefaultDate, and reports the picked date or a cancel to the listener. Months are 1-based on
 * both sides of this class: they are converted to 0-based for DatePicker and back again. A
 * listener must be set before either button is pressed, because both handlers call it directly.
 */
package com.dravevel.android.emergentpro.watch.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * 年月日选择对话框；月份从1开始
 */
public class CustomDatePickerDialog {

    private Context mContext;
    private int mYear, mMonth, mDay;
    private OnDialogButtonClickListener mListener;

    public CustomDatePickerDialog(Context context) {
        mContext = context;
    }

    /**
     * 设置打开时显示的日期，month从1开始
     */
    public void setDefaultDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    public void show() {
        final DatePicker picker = new DatePicker(mContext);
        // DatePicker的月份从0开始
        picker.init(mYear, mMonth - 1, mDay, null);
        new AlertDialog.Builder(mContext)
                .setTitle("选择日期")
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getMonth is 0-based, so adding 1 converts back; picking March gives
                        // index 2, which is reported as 3.
                        mListener.positiveClick(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel also notifies the listener, so callers can react to the dialog
                        // closing without a date.
                        mListener.negativeClick();
                    }
                })
                .show();
    }

    public interface OnDialogButtonClickListener {
        void positiveClick(int year, int month, int day);

        void negativeClick();
    }
}
