/*
 * Logs under the simple class name of the source as tag, exceptions at error level and events at
 * info level as "event: message".
 */
package app.web;

import android.util.Log;

/**
 * Writes errors and events of the legacy screens to the log.
 */
public class ErrorLogger {

    public static void log(Exception e, Class<?> source, String message) {
        Log.e(source.getSimpleName(), message, e);
    }

    public static void log(String event, Class<?> source, String message) {
        logEvent(event, source, message);
    }

    public static void logError(Exception e, Object source, String message) {
        // A Class gives its own name as the tag and any other object gives its class's name; a
        // null source throws.
        String tag = source instanceof Class ? ((Class<?>) source).getSimpleName() : source.getClass().getSimpleName();
        Log.e(tag, message, e);
    }

    public static void logEvent(String event, Class<?> source, String message) {
        Log.i(source.getSimpleName(), event + ": " + message);
    }
}
