/*
 * Holds process-wide state in static fields: the application context set in onCreate, and shared
 * collections read by other helpers. getContext returns null until onCreate has run.
 */
package z.com.systemutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用入口（清单中的 android:name），保存全局的上下文、页面集合与共享数据
 */
public class InitMainApplication extends Application {

    private static Context context;

    public static List<Activity> allACTIVITY = new ArrayList<>();// 所有打开的页面
    public static Context RUNNINGContext;// 当前前台页面
    public static HashMap<String, Object> STATICMAP = new HashMap<>();// 全局共享数据
    public static String nowactivity = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept rather than an Activity, so it outlives individual
        // pages.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    // STATICMAP 中 key 的值的文字，没有时为 null
    public static String getValbyKey(String key) {
        Object val = STATICMAP.get(key);
        // Non-string values are returned as their toString; for example, Integer 5 gives "5".
        return val == null ? null : val.toString();
    }
}
