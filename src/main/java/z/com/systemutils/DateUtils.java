/*
 * Formats a millisecond timestamp as minute-precision text in the device's default time zone.
 */
package z.com.systemutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // 例：2016-05-12 14:30
    public static String shortFormatDate2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
