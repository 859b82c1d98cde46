package z.ui.extend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import z.com.systemutils.Thread.CompleteFuncData;

/**
 * 提示框与确认框
 */
public class ShowDialog {

    // 只有“确定”按钮的提示
    public static void showDialog(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    // 确认框：点“确定”时调用 func.success("ok")
    public static void showDialog(Context context, String title, String msg, final CompleteFuncData func) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        func.success("ok");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
