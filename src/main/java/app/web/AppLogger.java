/*
 * Thin wrappers over android.util.Log: log writes at info level, optionally with a throwable, and
 * error writes at error level.
 */
package app.web;

import android.util.Log;

/**
 * The app's log lines, under a tag.
 */
public class AppLogger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
