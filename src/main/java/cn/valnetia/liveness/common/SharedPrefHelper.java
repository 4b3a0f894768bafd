/*
 * Opens one named preferences store through a static helper, so every caller reads and writes the
 * same key-value file.
 */
package cn.valnetia.liveness.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefHelper {
    public static final String SHARED_PREFERENCES_NAME_FACE_VALUE = "face_sdk_value";

    public static SharedPreferences getPref(final Context context) {
        // Mode 0 is MODE_PRIVATE, which keeps the file to this app.
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME_FACE_VALUE, 0);
    }
}
