/*
 * Supplies the device identity the statistics are tagged with: one lazily made shared instance
 * caches the Android ID after its first read, and the device name joins the manufacturer and
 * model.
 */
package app.stats;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Id and name of the device the statistics are sent from.
 */
public class DeviceIdentity {

	public static DeviceIdentity instance;

	public String deviceId;

	public static synchronized DeviceIdentity getInstance() {
		if (instance == null) {
			instance = new DeviceIdentity();
		}
		return instance;
	}

	public String getDeviceId(Context context) {
		// The ID is read only once, and the same value is copied into StatsManager.deviceInfo.
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			StatsManager.deviceInfo.deviceId = deviceId;
		}
		return deviceId;
	}

	public static String getDeviceName(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
