package app.location.core;

import android.util.Log;

/**
 * Logs a caught failure with where it happened.
 */
public class ErrorReporter {

	public static void report(Throwable error, String className, String methodName) {
		Log.e("ErrorReporter", className + "." + methodName, error);
	}
}
