/*
 * Keeps in memory the plugin list, version record and guide-picture list that ConfigManager fills
 * from the server's configuration reply, behind a lazily created shared instance. It also reads
 * back the "ConfigList" JSON text held in PreferenceStore.
 */
package app.config2;

import android.content.Context;

import app.data.extra.ReservedEntry;
import app.data.extra.ReservedItem;
import app.data.extra.ReservedRecord;
import app.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigCache {

	public static ConfigCache instance;
	
	//插件表数据
	public List<ReservedItem> plugList = new ArrayList<ReservedItem>();
	//版本表数据
	public ReservedEntry versionInfo = new ReservedEntry();
	//首页引导广告图数据
	public List<ReservedRecord> guideList = new ArrayList<ReservedRecord>();

	public static ConfigCache getInstance(){
		// Created on first use with no locking, so only callers on one thread are sure to get the
		// same instance.
		if (instance == null) {
			instance = new ConfigCache();
		}
		return instance;
	}

	public JSONArray loadConfigArray(Context context) {
		JSONArray configArray = null;
		try {
			configArray = new JSONArray(PreferenceStore.getInstance(context).getValue("ConfigList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stays null when the stored text is not a valid JSON array, so callers must check for
		// null.
		return configArray;
	}
	
}
