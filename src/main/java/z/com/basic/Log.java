/*
 * Writes error and info messages to the Android log under one fixed tag; String.valueOf turns a
 * null message into "null".
 */
package z.com.basic;

/**
 * 日志输出，统一使用固定的标签
 */
public class Log {

    private static final String TAG = "zkuangjia";

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }
}
