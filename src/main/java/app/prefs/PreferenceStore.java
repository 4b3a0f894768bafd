/*
 * Stores string settings in two SharedPreferences files. One is a shared "DataDictionary" file;
 * the other is a per-user file whose name appends the stored user_id and
 * IpApplication.versionCode. Every method encrypts the key before use, so a read finds an entry
 * only when given the same plain key that was written.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util5.CipherUtils;
import app.util5.prefs.UserPrefs;

import com.ixlavik.intelligenceportal.IpApplication;

/**
 * Keys and values go through CipherUtils.encrypt before they are stored. Read values go through
 * CipherUtils.decrypt, so callers pass in and get back the same form.
 */
public class PreferenceStore {
	public static PreferenceStore instance;
	public Context context;

	public PreferenceStore(Context context) {
		this.context = context;
	}

	/**
	 * Created lazily and kept in a static field; the context passed on the first call is the one
	 * all later calls use.
	 */
	public static PreferenceStore getInstance(Context context) {
		if(instance == null){
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	public boolean putUserValue(String key,String value){
		key = CipherUtils.encrypt(key);
		value = CipherUtils.encrypt(value);
		SharedPreferences preferences = context.getSharedPreferences("DataDictionary"
				+ UserPrefs.getInstance(context).getValue("user_id")
				+ IpApplication.versionCode, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key,value);
		// Returns whether the commit succeeded; putValue discards that result.
		return editor.commit();
	}

	public void putValue(String key,String value){
		key = CipherUtils.encrypt(key);
		value = CipherUtils.encrypt(value);
		SharedPreferences preferences = context.getSharedPreferences("DataDictionary", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getValue(String key) {
		key = CipherUtils.encrypt(key);
		SharedPreferences preferences = context.getSharedPreferences("DataDictionary", Context.MODE_PRIVATE);
        // A missing key reads as an empty string, which is still passed to decrypt.
        String value = preferences.getString(key, "");
        return CipherUtils.decrypt(value);
    }

	/**
	 * 得到与当前用户相关的数据
	 * */
	public String getUserValue(String key) {
		key = CipherUtils.encrypt(key);
		// The file name is rebuilt on each call, so a changed user_id or versionCode switches to a
		// different file and values written earlier are not seen.
		SharedPreferences preferences = context.getSharedPreferences("DataDictionary" +
				UserPrefs.getInstance(context).getValue("user_id") + IpApplication.versionCode, Context.MODE_PRIVATE);
		String value = preferences.getString(key, "");
		return CipherUtils.decrypt(value);
	}

}
