/*
 * Holds app-wide values shared through static fields. Some keys are derived once at class load by
 * hashing fixed words with md5Hex, and a base address is built from a fixed host plus the device's
 * Android ID. Other fields can be changed at run time by other code: server host and path, last
 * position, upload addresses and cache root. Helpers keep the ad-picture download flag in the
 * "data" preferences file. The static initialisers call IpApplication.getInstance(), so the
 * application must exist before this class is first touched.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.intelligenceportal.IpApplication;

import app.util.common.CommonUtils;
import app.util2.TextHelper;
import app.util5.AppStoragePaths;
import app.web.CryptoUtils;

import java.io.File;

public class AppConstants {

	/**
	 * Built once when the class loads, so a later change of the Android ID is not seen here.
	 */
	public final static String apiBaseUrl = TextHelper.newBuilder("www.portal.example").append(IpApplication.getInstance().getAndroidId()).toString();
	
	public final static String sessionLoginKey = CommonUtils.md5Hex("sessionloginkey");
	
	public final static String passwordKey = CommonUtils.md5Hex("password");
	
	public final static String password3Key = CommonUtils.md5Hex("password3");
	
	public final static String password4Key = CommonUtils.md5Hex("password4");
	
	public final static String encryptKey = CryptoUtils.decode("219C419541F497F2");
	
	public static String serverHost = null;
	
	public static String serverPath = null;
	
	/** The last known position, read by the reverse geocoding request 8888. */
	public static String latitude = "";
	
	/**
	 * Held as text, empty until a position is stored, and read together with latitude.
	 */
	public static String longitude = "";
	
	public static String uploadUrl = "http://203.0.113.14:8080/znmh_FEP/commons/upload.action";
	
	public static String uploadPicUrl = "http://203.0.113.40:8081/znmh_FEP/commons/uploadPicXianXia.action";
	
	/**************** 下载广告图片缓存标志 ****************/
	
	public static String adPicCache = "";
	
	public static String getAdPicDownload(Context context) {
		SharedPreferences sp = context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		// Gives "" when the flag has never been stored.
		return sp.getString("ad_picdownload", "");
	}

	public static void setAdPicDownload(Context context, String adPicCache) {
		SharedPreferences sp = context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ad_picdownload", adPicCache);
		// commit writes synchronously, so the flag is saved by the time this returns.
		editor.commit();
	}
	
	/**************** 路径配置 ****************/
	
	public static String cacheRoot = null;
	
	public static String getPicFilePath(String filename){
		// Joins adImagePath, the platform path separator and the file name, with the name used
		// exactly as given.
		return TextHelper.appendStrings(new StringBuilder().append(AppStoragePaths.adImagePath), File.separator, filename);
	}
}
