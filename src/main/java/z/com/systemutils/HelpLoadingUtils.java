/*
 * Closing the loading dialog delegates to ShowCountdownDialog.hideDialog, so it does nothing when
 * no dialog is shown.
 */
package z.com.systemutils;

import z.com.basic.ShowCountdownDialog;

public class HelpLoadingUtils {

    // 关闭正在显示的加载框
    public static void closeLoading() {
        ShowCountdownDialog.hideDialog();
    }
}
