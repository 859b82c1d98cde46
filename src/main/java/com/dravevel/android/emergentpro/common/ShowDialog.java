/*
 * Shows single-choice pick dialogs over a list of EType. The selection state lives in the EType
 * objects themselves, so the same list can be passed in again and reopen with its last choice
 * checked.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import java.util.ArrayList;

/**
 * Pick dialogs of the app's filters.
 */
public class ShowDialog {

    /**
     * 单选对话框：列出 types 的 key，当前选中的一项已勾选；选中后更新选中状态和按钮文字，
     * 关闭对话框并回传 (types, 选中项的 value, 选中项的 key)
     */
    public static void showRadioDialog(Activity activity, String title, final Button button, final ArrayList<EType> types, final DialogInterfaceThree dialogInterface) {
        String[] names = new String[types.size()];
        // -1 leaves no item checked when no type is marked selected. If several are marked, the
        // last one is checked.
        int checked = -1;
        for (int i = 0; i < types.size(); i++) {
            names[i] = types.get(i).getKey();
            if (types.get(i).isSelect()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity).setTitle(title).setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < types.size(); i++) {
                    // Every other item is unmarked, so exactly one item stays selected. The list
                    // is changed in place and handed back to the caller.
                    types.get(i).setSelect(i == which);
                }
                EType type = types.get(which);
                button.setText(type.getKey());
                dialog.dismiss();
                dialogInterface.returnData(types, type.getValue(), type.getKey());
            }
        }).show();
    }

    public interface DialogInterfaceThree {
        void returnData(ArrayList<EType> types, String id, String name);
    }
}
