/*
 * Static helpers: an emptiness check over objects and collections, opening the wireless settings,
 * logging, unique view ids and string conversion.
 */
package z.com.systemutils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import java.util.Collection;

import z.com.basic.Log;

public class HelpUtils {

    /**
     * null、""、"null" 和空集合为空；其它（包括 JSON 数组文本 "[]"）不为空
     */
    public static boolean isnotNull(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        // Non-collection values are judged by toString. Integer 0 and whitespace "  " therefore
        // both count as not empty.
        String str = obj.toString();
        return !str.equals("") && !str.equals("null");
    }

    // 打开系统的网络设置
    public static void skipToSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context requires the NEW_TASK flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void p(String msg) {
        Log.i(msg);
    }

    // 每次调用得到一个不重复的 View id
    public static int getIntOnlyOne() {
        // View.generateViewId returns ids that do not clash with resource-generated ids.
        return View.generateViewId();
    }

    public static String getSfromI(Object obj) {
        // A null argument gives "null".
        return String.valueOf(obj);
    }
}
