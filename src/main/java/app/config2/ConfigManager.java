/*
 * Turns the server's configuration reply into app state. The handler receives message 2984 and
 * passes the response body to onConfigResult. onConfigResult stores the update ids in
 * PreferenceStore, rebuilds IpApplication.cacheMap from ConfigList, and refills the plugin,
 * version and guide data held by ConfigCache. saveConfigs, saveConfigLists and setGuideList refill
 * the same kinds of data from arrays passed in directly, and setGuideList also starts one picture
 * download per guide entry through downloadAdImage.
 */
package app.config2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.net.image.AdImageDownLoader;

import app.data.ResponseWrapper;
import app.data.extra.ReservedEntry;
import app.data.extra.ReservedItem;
import app.data.extra.ReservedRecord;
import app.data.extra.TextPair;
import app.json.JsonParser;
import app.plugin.PluginCache;
import app.prefs.PreferenceStore;
import app.util.marker.Marker;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
	public static ConfigManager instance;
	
	public Context context;
	
	public ConfigManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Once the instance exists, the Context passed in later calls is ignored and the first one
	 * stays in use.
	 */
	public static ConfigManager getInstance(Context context){
		if (instance == null) {
			instance = new ConfigManager(context);
		}
		return instance;
	}
	
	/**
	 * Handler实例
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
				case 2984: {
					// A null obj means no reply came; onConfigResult then does nothing, because
					// success is false.
					if (msg.obj != null) {
						ResponseWrapper rm = (ResponseWrapper) msg.obj;
						onConfigResult(what, rm.body, true);
					} else {
						onConfigResult(what, "", false);
					}
					break;
				}
				
			}
			
		};
	};
	
	/**
	 * Only code 2984 with success does any work. ret must be a JSONObject, or the cast throws
	 * ClassCastException.
	 */
	public void onConfigResult(int inf, Object ret, boolean success) {
		if (success) {
			switch (inf) {
			case 2984:
				JSONObject json = (JSONObject) ret;
				// 首页引导广告图guideUpId
				PreferenceStore.getInstance(context).putValue("guideUpId", json.optString("guideUpId"));
				// 配置表更新id
				PreferenceStore.getInstance(context).putValue("configUpId", json.optString("configUpId"));
				// 版本更新表更新id
				PreferenceStore.getInstance(context).putValue("versionUpId", json.optString("versionUpId"));
				// 插件表更新id
				PreferenceStore.getInstance(context).putValue("plugUpId", json.optString("plugUpId"));
				// optString gives "" for a missing key, so an id absent from the reply overwrites
				// the stored one with "".
				PreferenceStore.getInstance(context).putValue("cityUpdateId", json.optString("cityUpdateId"));
				PreferenceStore.getInstance(context).putValue("myUpdateId", json.optString("myUpdateId"));
				
				JSONArray ja = json.optJSONArray("ConfigList");
				// A missing or empty ConfigList keeps the previous cacheMap. A non-empty one
				// replaces the map whole, dropping keys that are not sent again, and for a
				// repeated key the later entry wins.
				if (ja != null && ja.length() != 0) {
					IpApplication.cacheMap = new HashMap<String, TextPair>();
					for (int i = 0; i < ja.length(); i++) {
						// Each entry must be a JSON object; optJSONObject gives null otherwise,
						// and the optString calls below would then throw NullPointerException.
						JSONObject settingItem = ja.optJSONObject(i);
						TextPair cacheEntry = new TextPair();
						String key = settingItem.optString("key");
						String value = settingItem.optString("value");
						cacheEntry.key = key;
						cacheEntry.value = value;
						IpApplication.cacheMap.put(settingItem.optString("key"), cacheEntry);
					}
				}
				
				// 插件表数据
				JSONArray plugList_ja = json.optJSONArray("plugList");
				if (plugList_ja != null && plugList_ja.length() != 0) {
					// The list is cleared only when new entries arrive, so a missing or empty
					// plugList keeps the old plugins.
					ConfigCache.getInstance().plugList.clear();
					for (int i = 0; i < plugList_ja.length(); i++) {
						JSONObject settingItem = plugList_ja.optJSONObject(i);
						ReservedItem plugTablePojo = new ReservedItem();
						plugTablePojo.curVersion = settingItem.optString("curVersion");
						plugTablePojo.downloadpath = settingItem.optString("downloadpath");
						plugTablePojo.remark = settingItem.optString("remark");
						plugTablePojo.versionName = settingItem.optString("versionName");
						plugTablePojo.versionPlug = settingItem.optString("versionPlug");
						ConfigCache.getInstance().plugList.add(plugTablePojo);
					}
				}

				// 版本表数据
				JSONObject ct = json.optJSONObject("versionCt");
				if (ct != null) {
					// versionInfo is updated in place, so anyone already holding the object sees
					// the new values, and fields missing from versionCt become "".
					ReservedEntry versionTablePojo = ConfigCache.getInstance().versionInfo;
					versionTablePojo.curVersion = ct.optString("curVersion");
					ConfigCache.getInstance().versionInfo.detail = ct.optString("downloadpath");
					ConfigCache.getInstance().versionInfo.dataName = ct.optString("remark");
					// The JSON names differ from the field names: downloadpath goes to detail,
					// remark to dataName and upgradeFlag to dataVersion.
					ConfigCache.getInstance().versionInfo.dataVersion = ct.optString("upgradeFlag");
				}
				
				// 首页引导广告图数据
				JSONArray guideList_ja = json.optJSONArray("guideList");
				// Unlike setGuideList, this path stores the guide entries without downloading
				// their pictures.
				if (guideList_ja != null && guideList_ja.length() != 0) {
					ConfigCache.getInstance().guideList.clear();
					for (int i = 0; i < guideList_ja.length(); i++) {
						JSONObject settingItem = guideList_ja.optJSONObject(i);
						ReservedRecord guideTablePojo = new ReservedRecord();
						guideTablePojo.picName = settingItem.optString("picName");
						guideTablePojo.startTime = settingItem.optString("startTime");
						guideTablePojo.endTime = settingItem.optString("endTime");
						ConfigCache.getInstance().guideList.add(guideTablePojo);
					}
				}
			}
		}
	}
	
	/**
	 * 保存app配置
	 */
	public void saveConfigs(JSONArray ja){
		try {
			// A null or empty array leaves cacheMap as it was; otherwise the map is replaced
			// before the loop, with a later duplicate key winning.
			if(ja != null && ja.length() != 0){
				IpApplication.cacheMap = new HashMap<String, TextPair>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject config = ja.optJSONObject(i);
					TextPair  cacheEntry = new TextPair();
					String key = config.optString("key");
					String value = config.optString("value");
					cacheEntry.key = key;
					cacheEntry.value = value;
					IpApplication.cacheMap.put(config.optString("key"), cacheEntry);
					// The value is also copied into PreferenceStore under the same name.
					if ("authLoginKey".equals(key)) {
						PreferenceStore.getInstance(IpApplication.getInstance()).putValue("authLoginKey", value);
					}
					// The value is also written to the "shardpref_net_config" preferences file; a
					// failure there is logged and the loop goes on.
					if ("barCodeResultTimerInterval".equals(key)) {
						Application application = IpApplication.getInstance();
						try {
							SharedPreferences.Editor editor = application.getSharedPreferences("shardpref_net_config",
									Context.MODE_PRIVATE).edit();
							editor.putString("barCodeResultTimerInterval", value);
							editor.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			// Any other exception stops the loop, leaving cacheMap with only the entries added
			// before it.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 保存app配置
	 */
	public void saveConfigLists(JSONArray ja){
		try {
			// pluginMap is replaced before parsing starts, so a null array or a parse failure
			// leaves it empty or only partly filled.
			PluginCache.pluginMap = new HashMap<String, Marker>();
			JsonParser jsonParser = new JsonParser();
			for(int i=0,max=ja.length();i<max;i++){
				String jsonStr = ja.optString(i);
				Marker mk = jsonParser.parse(jsonStr, Marker.class);
				PluginCache.pluginMap.put(null, mk);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 首页引导广告图: keeps the guide list (JSON array text) and downloads each picture.
	 */
	public void setGuideList(String guideList) {
		try {
			// Invalid JSON text throws before the clear, so the old guide list is kept.
			JSONArray ja = new JSONArray(guideList);
			ConfigCache.getInstance().guideList.clear();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject settingItem = ja.optJSONObject(i);
				ReservedRecord guideTablePojo = new ReservedRecord();
				guideTablePojo.picName = settingItem.optString("picName");
				guideTablePojo.startTime = settingItem.optString("startTime");
				guideTablePojo.endTime = settingItem.optString("endTime");
				ConfigCache.getInstance().guideList.add(guideTablePojo);
				// A download starts as each entry is added; an exception partway through leaves
				// only the entries handled so far.
				downloadAdImage(guideTablePojo.picName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载广告图片
	 */
	public void downloadAdImage(String picName) {
		try {
			// Null or empty names are skipped, so an entry without picName starts no download.
			if (picName != null && picName.length() > 0) {
				AdImageDownLoader downloader = new AdImageDownLoader(context,
						picName);
				downloader.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
