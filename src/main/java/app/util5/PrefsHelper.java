/*
 * Wraps the "EPortSharedData" SharedPreferences file behind a shared instance. The context,
 * preferences and editor are held in static fields that each constructor call overwrites, so all
 * instances write through the same editor. put stores one value, choosing the typed setter by its
 * runtime class, and saves it at once.
 */
package app.util5;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

public class PrefsHelper {

	public static Context appContext;

	public static SharedPreferences prefs;

	public static SharedPreferences.Editor editor;

	public static PrefsHelper instance;

	public static androidx.core.content.SharedPreferencesCompat.EditorCompat helper;

	public static String prefsName;

	static {
		helper = androidx.core.content.SharedPreferencesCompat.EditorCompat.getInstance();
		new HashSet<String>(0);
		prefsName = "EPortSharedData";
	}


	/**
	 * 构造方法
	 *
	 * @param context 上下文对象
	 */
	public PrefsHelper(Context context) {
		// The application context is stored rather than the caller's, so the static field does not
		// keep an Activity alive.
		appContext = context.getApplicationContext();
		prefs = appContext.getSharedPreferences("EPortSharedData", Context.MODE_PRIVATE);
		editor = prefs.edit();
		prefsName = "EPortSharedData";
	}

	public static PrefsHelper getInstance(Context context) {
		// prefsName is set to "EPortSharedData" both here and in the constructor, so a rebuild
		// only happens on the first call or after outside code changes that public field.
		if (instance == null || !prefsName.equals("EPortSharedData")) {
			instance = new PrefsHelper(context);
		}
		return instance;
	}


	/**
	 * 保存基本类型对象键值对
	 *
	 * @param key   键
	 * @param value 值
	 * @return 返回当前PrefsHelper对象，用来链式调用
	 */
	public PrefsHelper put(String key, Object value) {
		// Any type without a typed setter falls through to toString. A null value matches no
		// instanceof test and throws NullPointerException on that call.
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}
		// 不支持apply时改用commit
		try {
			// apply saves asynchronously while commit blocks until the write finishes. Each put
			// saves right away, so there is no batching across calls.
			editor.apply();
		} catch (AbstractMethodError e) {
			editor.commit();
		}
		// Returns the static shared instance rather than this, so chained calls go to whichever
		// instance getInstance last built.
		return instance;
	}


}
