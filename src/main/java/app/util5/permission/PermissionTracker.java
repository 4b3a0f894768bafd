/*
 * Counts denials in a private preferences file, storing each permission's count under name_count
 * and its last time under name_time.
 */
package app.util5.permission;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Keeps, per permission, how often the user denied it and when last.
 */
public class PermissionTracker {

	public static final String PREFS_NAME = "permission_denials";

	public static void track(Context context, List<String> denied) {
		if (context == null || denied == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		long now = System.currentTimeMillis();
		for (String permission : denied) {
			// Both reads see the stored count from before apply, so a name listed twice in denied
			// still goes up by one only.
			editor.putInt(permission + "_count", prefs.getInt(permission + "_count", 0) + 1);
			editor.putLong(permission + "_time", now);
		}
		editor.apply();
	}
}
