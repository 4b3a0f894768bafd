package app.location.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.UUID;

import app.sdk.core.util.permission.PermissionUtils;

/**
 * Ids the phone gives about itself.
 */
public class DeviceInfo {
	// what was read once is kept here
	public static String screenSize;
	public static String mnc = "";
	public static boolean mncChecked;
	public static String multiImeis;
	public static boolean multiImeisChecked;
	public static int slotCount = -1;
	public static String meid;
	public static boolean meidChecked;
	public static long storageSize;
	public static int totalRam;
	public static String arch;
	/** The version of the location code the information is sent by. */
	public static String sdkVersion = "";
	public static ExtrasCallback extrasCallback;
	public static TelephonyManager telephony;

	/** Something that may add extra device ids to the information. */
	public interface ExtrasCallback {
	}

	public static void initTelephony(Context context) {
		if (telephony == null) {
			telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
	}

	public static boolean hasPermission(Context context, String permission) {
		return PermissionUtils.hasPermissions(context, permission);
	}

	public static String getImei(Context context) {
		try {
			initTelephony(context);
			String imei = telephony.getImei();
			return imei == null ? "" : imei;
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			initTelephony(context);
			String imsi = telephony.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Throwable e) {
			return "";
		}
	}

	/** The IMSI is the subscriber id. */
	public static String getSubscriberId(Context context) {
		return getImsi(context);
	}

	public static String getNetworkOperatorName(Context context) {
		initTelephony(context);
		return telephony == null ? "" : telephony.getNetworkOperatorName();
	}

	/** The signal level 0-4, or -1. */
	public static int getSignalLevel(Context context) {
		initTelephony(context);
		SignalStrength strength = telephony == null ? null : telephony.getSignalStrength();
		return strength == null ? -1 : strength.getLevel();
	}

	/** The type of the connected network (ConnectivityManager.TYPE_*), or -1. */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? -1 : info.getType();
	}

	public static String getWifiMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Throwable e) {
			return "";
		}
	}

	/** A code made for this install on first use and kept in its preferences. */
	public static String getDeviceCode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("device_info", 0);
		String code = prefs.getString("device_code", null);
		if (code == null) {
			code = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("device_code", code).apply();
		}
		return code;
	}

	/** The Android id. */
	public static String getAid(Context context) {
		return getDeviceId(context);
	}

	/** The advertising id comes from a phone maker's service, which this build has not: none. */
	public static String getOaid(Context context) {
		return "";
	}

	public static String getSerial(Context context) {
		try {
			return Build.getSerial();
		} catch (Throwable e) {
			return "";
		}
	}

	/** The Android id of this device and user. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
