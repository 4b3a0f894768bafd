package app.util;

import android.util.Log;

/**
 * Log lines of the map engine.
 */
public class MapLog {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
