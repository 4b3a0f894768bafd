package app.imaging.common.logging;

import android.util.Log;

/**
 * Writes the image code's messages to the Android log, from a minimum level up.
 */
public class AndroidLogger {
    public int minimumLevel = Log.WARN;

    public boolean isLoggable(int level) {
        return level >= minimumLevel;
    }

    public void log(int level, String tag, String message) {
        Log.println(level, tag, message);
    }
}
