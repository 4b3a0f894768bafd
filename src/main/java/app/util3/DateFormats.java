/*
 * Formats timestamps as strings, either with thread-local formatters for three fixed patterns or
 * with a new formatter built on each call.
 */
package app.util3;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {
    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance on its
     * first get().
     */
    public static ThreadLocal<SimpleDateFormat> yyyy_MM_dd = new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    public static ThreadLocal<SimpleDateFormat> MM_dd_HH_mm = new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm");
        }
    };

    public static ThreadLocal<SimpleDateFormat> yyyy_mm_dd_hh_mm_ss = new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };


    public static String formatNow(String format) {
        Date date = new Date(System.currentTimeMillis());
        // The pattern is compiled on every call, and an invalid pattern throws
        // IllegalArgumentException to the caller, unlike formatTime.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }



    public static String formatTime(long timeInMillis, String format) {
        String dateString = null;
        Date date;
        try {
            date = new Date(timeInMillis);
            // A null or empty format falls back to "yyyy-MM-dd HH:mm:ss"; with a UTC+8 default
            // zone, 0 becomes "1970-01-01 08:00:00". Any exception is printed and null is
            // returned.
            SimpleDateFormat formatter = TextUtils.isEmpty(format) ?
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") :
                    new SimpleDateFormat(format);
            dateString = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }
}
