/*
 * Shows a short toast with the application context. Calls made on the main thread show it
 * directly; other calls post it to a main-looper Handler. The int overload resolves the string
 * resource first.
 */
package z.com.basic;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import z.com.systemutils.InitMainApplication;

/**
 * 提示文字，可在任何线程调用，总在界面线程显示
 */
public class ShowToast {

    public static void showText(final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        };
        // Toast.makeText needs a Looper on the calling thread, which is why off-main calls are
        // posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showText(int resId) {
        showText(InitMainApplication.getContext().getString(resId));
    }
}
