package app.location.core;

import android.content.Context;
import android.provider.Settings;

/**
 * Ids the phone gives about itself.
 */
public class DeviceInfo {

	/** The Android id of this device and user. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
