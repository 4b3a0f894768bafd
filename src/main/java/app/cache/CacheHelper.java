package app.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import android.widget.ImageView;

import java.io.File;

import app.util5.AppStoragePaths;
import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.services.MainService;

/**
 * Small flags kept on the device (VerifyType, isGrid, isMsg, userName, card penalties), and the
 * size and clearing of the app's cache folder.
 */
public class CacheHelper {

	public static final String FILE_NAME = "cache_data";

	/** Nothing to set up: every call takes its context. */
	public static void init(Context context) {
	}

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value == null ? "" : value.toString());
		}
		editor.commit();
	}

	public static void putObject(Context context, String key, Object value) {
		put(context, key, value);
	}

	public static void putCache(Context context, String key, Object value) {
		put(context, key, value);
	}

	public static void putValue(Context context, String key, Object value) {
		put(context, key, value);
	}

	/** type names the stored kind: "String", "Integer", "Boolean", "Float" or "Long". */
	public static Object get(Context context, String type, String key) {
		SharedPreferences sp = prefs(context);
		if ("Integer".equals(type)) {
			return sp.getInt(key, 0);
		} else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, false);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, 0f);
		} else if ("Long".equals(type)) {
			return sp.getLong(key, 0L);
		}
		return sp.getString(key, "");
	}

	public static Object getValue(Context context, String type, String key) {
		return get(context, type, key);
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/** An unset flag counts as on, as IpApplication.hasNewMessage reads it. */
	public static boolean isFlagSet(String value) {
		return isEmpty(value) || "1".equals(value);
	}

	/**
	 * Shows a switch for the flag under key; unless showOnly, flips the stored flag first.
	 */
	public static void putToggle(Context context, ImageView view, String key, boolean showOnly) {
		boolean on = isFlagSet((String) get(context, "String", key));
		if (!showOnly) {
			on = !on;
			put(context, key, on ? "1" : "0");
		}
		view.setBackgroundResource(on ? R.drawable.seat_switch_checked_selector
				: R.drawable.seat_switch_unchecked_selector);
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}

	/**
	 * The receivers report their trigger here (boot "auto", the main service's alarm "noop"):
	 * each pulls the main service up again.
	 */
	public static void record(Context context, String tag) {
		context.startService(new Intent(context, MainService.class));
	}

	public static long folderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += folderSize(f);
			}
		}
		return size;
	}

	public static String getCacheSize(Context context) {
		return Formatter.formatFileSize(context, folderSize(new File(AppStoragePaths.getStorageDir())));
	}

	/** Deletes everything under dir; the folder itself stays. */
	public static void deleteFiles(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFiles(f);
			}
			f.delete();
		}
	}
}
