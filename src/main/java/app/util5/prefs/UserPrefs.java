/*
 * Keeps the signed-in user's string values in one private preferences file through a single
 * process-wide instance. Every getter reads through getString, so a missing key gives an empty
 * string. Every setter writes through putString, which commits synchronously. The many method
 * names are aliases with identical behaviour.
 */
package app.util5.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's values (tokens, openid, phone, gesture and fingerprint flags).
 * One preferences file; the get and put names the screens use all read and write it.
 */
public class UserPrefs {

	public static UserPrefs instance;

	public Context context;

	public SharedPreferences preferences;

	public UserPrefs(Context context) {
		// Falls back to the given context when it has no application context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		preferences = this.context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context is used; peek also creates the instance.
	 */
	public static synchronized UserPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new UserPrefs(context);
		}
		return instance;
	}

	public static UserPrefs peek(Context context) {
		return getInstance(context);
	}

	public Context getApplicationContext() {
		return context;
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		// commit writes before returning, so the value is stored when this method returns.
		preferences.edit().putString(key, value).commit();
	}

	public String getValue(String key) {
		return getString(key);
	}

	public void putValue(String key, String value) {
		putString(key, value);
	}

	public String getUserValue(String key) {
		return getString(key);
	}

	public void putUserValue(String key, String value) {
		putString(key, value);
	}

	public String loadValue(String key) {
		return getString(key);
	}

	public void saveValue(String key, String value) {
		putString(key, value);
	}

	public String readString(String key) {
		return getString(key);
	}

	public String getStringValue(String key) {
		return getString(key);
	}

	/**
	 * Stores the value unchanged, the same as putString.
	 */
	public void putSecureString(String key, String value) {
		putString(key, value);
	}
}
