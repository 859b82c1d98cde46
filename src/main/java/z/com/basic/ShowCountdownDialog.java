/*
 * Shows a single non-cancelable loading dialog with a seconds countdown. One Runnable on a
 * main-looper Handler reposts itself every second. The dialog and tick are held in static fields
 * so hideDialog can stop the countdown and dismiss from any caller. At zero, the spinner and
 * counter hide, failText replaces the message, and the dialog becomes dismissable.
 */
package z.com.basic;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import z.com.dravevel.sample.zskuangjia.R;

/**
 * 带倒计时的加载框，同一时间只有一个。时间用完时显示失败文字，此后可以点掉
 */
public class ShowCountdownDialog {

    private static Dialog dialog;
    private static Runnable tick;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showDialog(Activity activity, String text, final String failText, final int seconds) {
        // Closes any earlier dialog and cancels its pending tick, so at most one exists at a time.
        hideDialog();
        final View view = activity.getLayoutInflater().inflate(R.layout.z_countdown_dialog, null);
        final TextView tvMsg = (TextView) view.findViewById(R.id.z_countdown_tv_msg);
        final TextView tvSec = (TextView) view.findViewById(R.id.z_countdown_tv_sec);
        tvMsg.setText(text);
        tvSec.setText(seconds + "s");
        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(view);
        d.setCancelable(false);
        d.show();
        dialog = d;
        tick = new Runnable() {
            // Example: with seconds 3, the ticks show "2s", then "1s", then the failure text. With
            // seconds 1 or less, the first tick goes straight to failure.
            int left = seconds;

            @Override
            public void run() {
                left--;
                if (left > 0) {
                    tvSec.setText(left + "s");
                    handler.postDelayed(this, 1000);
                } else {
                    // 超时：停止转圈，显示失败文字
                    view.findViewById(R.id.z_countdown_pb).setVisibility(View.GONE);
                    tvSec.setVisibility(View.GONE);
                    tvMsg.setText(failText);
                    d.setCancelable(true);
                    d.setCanceledOnTouchOutside(true);
                }
            }
        };
        // The first tick fires after one second, because the label already shows the full count.
        handler.postDelayed(tick, 1000);
    }

    public static void hideDialog() {
        if (tick != null) {
            // Removes the pending tick before dismissing, so it will not keep rescheduling against
            // a closed dialog.
            handler.removeCallbacks(tick);
            tick = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
