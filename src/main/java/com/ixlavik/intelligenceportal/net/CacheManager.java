/*
 * Saves API responses as cache records and removes old or specific records from the Cache table.
 * createOrUpdateCache keys a record by the MD5 of url, md5Code and parameters. It filters the
 * record by response status and request code, then posts it as a message to the instance's
 * handler. cleanByTime and cleanCache delete rows through a DAO that all instances share
 * statically. One instance is created on demand, and one BitmapCache is shared by the whole
 * process.
 */
package com.ixlavik.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import app.util.common.CommonUtils;
import app.database.DatabaseManager;
import app.net.api.ApiUrls;
import app.data.EmptyData;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {

	public Context mContext;

	public ApiUrls http;

	/**
	 * This field is static but assigned in each constructor, so an instance must exist before the
	 * static clean methods are called.
	 */
	public static Dao<Cache, String> cacheDao;

	public static CacheManager cacheManager;

	public static int CREATE_OR_UPDATECACHE;

	public static BitmapCache bitmaCache=null;

	static{
		bitmaCache=new BitmapCache();
	}
	
	public Handler mHandler;

	public CacheManager(Context context) {
		mHandler=new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
			
		};
		try {
			this.mContext = context;
			http = new ApiUrls(context, mHandler);
			
			cacheDao = DatabaseManager.getInstance().getDao(
					IpApplication.appContext, Cache.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static BitmapCache newBitmapCache(){
		BitmapCache bitmapCache=new BitmapCache();
		bitmapCache.init();
		return bitmapCache;
	}
	/**
	 * init runs on the shared cache at every call; newBitmapCache returns a fresh cache instead.
	 */
	public static BitmapCache getBitmapCacheInstance() {
		bitmaCache.init();
		return bitmaCache;
	}
	
	public static CacheManager getInstance(){
		if(cacheManager==null){
			cacheManager=new CacheManager(IpApplication.getInstance());
		}
		return cacheManager;
	}
	
	/**
	 * Replaces any existing singleton rather than reusing it.
	 */
	public static CacheManager initInstace(Context contex){
		cacheManager=new CacheManager(contex);
		return cacheManager;
	}
	
	
	public boolean createOrUpdateCache(int requestCode, String url, String urlParams,
			Object obj, EmptyData emptyData,String md5Code) {
		try {
			// The key is hashed from url, then md5Code, then the parameter string. cleanCache
			// finds the row only when given that same concatenation.
			String md5code = CommonUtils.md5Hex(url+md5Code + urlParams);
			JSONObject jo = null;
			HashMap<String, Object> tableMap = new HashMap<String, Object>();
			tableMap.put("key", md5code);
			tableMap
					.put("responseResult",obj.toString());
			jo = new JSONObject(obj.toString());
			JSONObject headJson = jo.optJSONObject("header");
			// Only a retStatus of "0" is cached. A missing header throws, and the catch below
			// absorbs it. Every path returns true.
			if (!headJson.optString("retStatus").equals("0")) {
				return true;
			}
			switch (requestCode) {
			case 2623:

				JSONObject bodyJson = jo.optJSONObject("body");
				// A non-empty menuVersion is required; without one, nothing is cached.
				if (bodyJson.has("menuVersion")
						&& bodyJson.optString("menuVersion") != null
						&& !"".equals(bodyJson.optString("menuVersion"))
						&& bodyJson.has("moduleList")
						&& bodyJson.optString("moduleList") != null) {
					JSONArray moduleList = bodyJson.optJSONArray("moduleList");

					if (moduleList != null && moduleList.length() > 0) {
						// 以带menuVersion的参数作为key另存一份
						JSONObject urlParamsJson=new JSONObject(urlParams);
						urlParamsJson.put("menuVersion", bodyJson.optString("menuVersion"));
						String md5codeForAdv=CommonUtils.md5Hex(url+md5Code+urlParamsJson.toString());
						HashMap<String, Object> advMap = new HashMap<String, Object>(tableMap);
						advMap.put("key", md5codeForAdv);
						mHandler.obtainMessage(CREATE_OR_UPDATECACHE, advMap)
						.sendToTarget();
					}
				} else {
					return true;
				}
				break;
			case 2922:
				String state = jo.optJSONObject("body").optString("status");
				// Returns right away, so the record is posted once and only for status "1".
				if (state.equals("1")) {
					mHandler.obtainMessage(CREATE_OR_UPDATECACHE, tableMap)
							.sendToTarget();
				} else {
					return true;
				}
				return true;
			case 2942:
				// Responses for this request code are never cached.
				return true;
				
			default:
				break;
			}
				mHandler.obtainMessage(CREATE_OR_UPDATECACHE, tableMap)
				.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * 删除Cache表中时间晚于指定天数之前的数据
	 * @param num 天数
	 */
	public static void cleanByTime(Integer num) {
		Calendar cal = Calendar.getInstance();
		Date nowDate = new Date();
		cal.setTime(nowDate);
		// The cutoff is now minus num days; with num 7, the delete removes rows whose time in
		// milliseconds is greater than that point seven days back. A null num throws.
		cal.add(Calendar.DATE, -num.intValue());
		Date specifiedDay = cal.getTime();  
		try {
			DeleteBuilder<Cache, String> deleteBuilder = cacheDao
					.deleteBuilder();
			deleteBuilder.where().gt("time", specifiedDay.getTime());
			cacheDao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void cleanCache(String cmd){
		// Hashes the same way createOrUpdateCache builds "key".
		String key=CommonUtils.md5Hex(cmd);
		try {
			List<Cache> caches=cacheDao.queryForEq("key", key);
			if(caches.size()>0){
				cacheDao.delete(caches);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
