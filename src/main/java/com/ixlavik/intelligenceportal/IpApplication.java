/*
 * Holds application-wide state for the app, mostly as public static or instance fields read
 * directly by other code. Many user settings live in the "data" SharedPreferences, and several
 * keys are prefixed with the current user ID. onCreate stores the running instance for
 * getInstance, and init later sets up crash handling, location, the main service, Volley image
 * loading and a receiver for system-dialog-close broadcasts. Opened activities are tracked in
 * activityList so the finish and exit methods can close them together.
 */
package com.ixlavik.intelligenceportal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClientOption;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.HurlStack;
import app.net.ServerAddress;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.ixlavik.intelligenceportal.services.MainService;
import com.ixlavik.intelligenceportal_extends.SimiyunInterface;

import com.amap.api.location.AMapLocationClient;
import app.cache.CacheHelper;
import app.badge.BadgeHelper;
import app.crash.CrashHandler;
import app.database.DatabaseManager;
import app.data.extra.TextPair;
import app.util.marker.Holder;
import app.util.placeholder.Placeholder;
import lib.local.app.util.LocationHelper;
import lib.local.app.util.WebHelper;
import lib.local.app.util.session.SessionInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONObject;

public class IpApplication extends MultiDexApplication {

	/**
	 * Set in init from getApplicationContext; InnerReceiver reads it, which works because init
	 * assigns it before registering the receiver.
	 */
	public static Context appContext;

	public static List<Holder> items = new ArrayList<Holder>();

	public static Map<String, String> extras = new HashMap<String, String>();

	public static Map<String, TextPair> cacheMap = new HashMap<String, TextPair>();

	public static Map<String, Placeholder> placeholders = new HashMap<String, Placeholder>();

	/**
	 * Registered by init for ACTION_CLOSE_SYSTEM_DIALOGS. It sets the static exiting flag to true
	 * when the "reason" extra is "homekey" or "recentapps" and the top activity of the foremost
	 * task is in APPPACKAGENAME; other reasons or a null reason leave it unchanged, and this class
	 * only ever sets it to true.
	 */
	public class InnerReceiver extends BroadcastReceiver {//内部广播接收器
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");//通过"reason"键来获取相关的状态描述
                if(reason != null) {
                    ActivityManager mActivityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                    // getRunningTasks(1) returns at most the single foremost task; an empty list
                    // leaves isAppRunningForeground false, so no flag is set.
                    List<ActivityManager.RunningTaskInfo> mRunningTasks = mActivityManager.getRunningTasks(1);
                    ComponentName mComponentName = null;
                    boolean isAppRunningForeground = false;
                    if (mRunningTasks.size() > 0) {
                      mComponentName = mRunningTasks.get(0).topActivity;
                      if (APPPACKAGENAME.equals(mComponentName.getPackageName())) {
                        isAppRunningForeground = true;
                      }
                    }
                    if(isAppRunningForeground){
                        if(reason.equals("homekey")) {//短按HOME键
                            exiting = true;
                        } else if(reason.equals("recentapps")) {//最近任务键
                            exiting = true;
                        }
                    }
                }
            }
        }
    }

	/**
	 * 待办数量
	 */
	public static Map<String, Integer> typeMapTotal = new HashMap<String, Integer>();

	/**
	 * 版本号
	 */
	public static int versionCode;

	/**
	 * 版本名
	 */
	public String versionName = "";

	/**
	 * 设备ID
	 */
	public String androidId = "";

	/**
	 * 设备型号
	 */
	public String deviceModel = "";

	/**
	 * 操作系统版本
	 */
	public String osVersion = "";

	public JSONObject userInfo = null;

	/**
	 * 用户ID
	 */
	public String userId = "";

	/**
	 * 用户类型
	 */
	public String userType;

	/**
	 * 登录名
	 */
	public String sessionLoginName = "";

	/**
	 * 身份证号码
	 */
	public String idNumber = "";

	public String token = "";

	public String roleCodeCurrent = "";

	public String cityIdCurrent = "";

	public static String currentCity = "";

	public HashMap<String, String> loginTypeHashMap = new HashMap<String, String>();

	/**
	 * 是否已登录
	 */
	public static boolean isLogin;

	/**
	 * Written only by InnerReceiver within this class.
	 */
	public static boolean exiting;

	public static boolean loginFlag;

	public static double scale;

	public static Map<String, Timer> configs = new HashMap<String, Timer>();

	public static boolean isInspectMode;

	public static boolean hasChangeCity;

	public static String envFlag = "";

	public static boolean mustRestartActivity;

	/**
	 * activity管理
	 */
	public List<Activity> activityList = new ArrayList<Activity>();

	public String orgType;

	public String orgManagerMark;

	public String companyUserId;

	public String isAuth;

	public static double screenBrightness;

	public static boolean ISMSG;

	/**
	 * Compared with the package of the foreground task's top activity to decide whether this app
	 * is in front.
	 */
	static final String APPPACKAGENAME = "com.ixlavik.intelligenceportal";

	public static String YES_TEXT = "yes";
	public static String NO_TEXT = "no";

	public static PackageManager packageManager;

	public String latitude = "0.0";

	public String longitude = "0.0";

	public Map<Integer, Map<String, String>> nestedCache = new HashMap<Integer, Map<String, String>>();

	public String deviceToken = "";

	public boolean initialized;

	public String phone = "";

	public String sessionKey = "";

	public String sessionToken = "";

	public String appKey = "";

	public String extraKey = "";

	public String appKeyAd = "";

	public String urlAd = "";

	public String titleAd = "";

	public String homeTabIndex = "";

	public Handler payResultHandler;

	public LocationHelper locationHelper;

	public boolean started;

	public IpApplication() {
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	public static IpApplication upAppContext;

	/**
	 * Returns the instance stored by onCreate; only while that field is still null does it
	 * construct one.
	 */
	public static IpApplication getInstance() {
		if (upAppContext == null) {
			upAppContext = new IpApplication();
		}
		return upAppContext;
	}

	public String pushTag;

	public Handler mainHandler;

	public Handler uiHandler;

	public RequestQueue requestQueue;
	public BitmapCache bitmapCache;

	public ImageLoader imageLoader;

	@Override
	public void onCreate() {
		// Stored before super.onCreate and CacheHelper.init so any getInstance call during those
		// steps returns this instance.
		upAppContext = this;
		packageManager = getPackageManager();
		super.onCreate();
		CacheHelper.init(this);
	}

	@Override
	public void onLowMemory() {
		// bitmapCache is null until initImageLoader has run; the resulting exception is caught and
		// printed, so low-memory callbacks before init do nothing further.
		try {
			super.onLowMemory();
			bitmapCache.clearCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public final void clearCache() {
		CacheHelper.clear(this);
	}

	/**
	 * 获取版本名
	 *
	 * @return 当前应用的版本名
	 */
	public String getVersionName() {
		// Looked up lazily: a null or empty field triggers the PackageManager query, and a lookup
		// failure leaves it empty so the next call tries again.
		if (versionName == null || "".equals(versionName)) {
			try {
				versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				versionName = "";
				e.getMessage();
			}
		}
		return versionName;
	}

	/**
	 * 获取Android_ID
	 *
	 * @return 设备号
	 */
	public String getAndroidId() {
		// Same lazy pattern, reading Settings.Secure.ANDROID_ID once and reusing the cached value
		// afterwards.
		if (androidId == null || "".equals(androidId)) {
			androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return androidId;
	}

	/**
	 * 获取设备型号
	 *
	 * @return 设备型号
	 */
	public String getDeviceModel() {
		// Model and OS release below follow the same pattern, filled from android.os.Build on
		// first use.
		if (deviceModel == null || "".equals(deviceModel)) {
			deviceModel = android.os.Build.MODEL;
		}
		return deviceModel;
	}

	/**
	 * 获取操作系统版本
	 *
	 * @return 操作系统版本
	 */
	public String getOsVersion() {
		if (osVersion == null || "".equals(osVersion)) {
			osVersion = Build.VERSION.RELEASE;
		}
		return osVersion;
	}

	/**
	 * 获取手机号码
	 *
	 * @return 手机号码
	 */
	public String getServicePhone() {
		// Reads "telPhone" from the "data" preferences, giving "" when no value was saved.
		SharedPreferences sharePref = this.getSharedPreferences("data", MODE_PRIVATE);
		String mobile = sharePref.getString("telPhone", "");

		return mobile;
	}

	// 获取指定类型的待办数量
	public int getBadgeCount(String typeId) {
		int cancelNum = 0;
		try {
			cancelNum = Integer.parseInt("" + String.valueOf(typeMapTotal.get(typeId)));
		} catch (Exception e) {
		}
		return cancelNum;
	}

	/**
	 * 获取总数（不含city、more、home）
	 */
	public int getTotalCount() {
		int cancelNum = 0;
		Set<String> set = typeMapTotal.keySet();
		for (String key : set) {
			int value = typeMapTotal.get(key);
			if ("city".equals(key)) {
			} else if ("more".equals(key)) {
			} else if ("home".equals(key)) {
			} else {
				cancelNum = cancelNum + value;
			}
		}
		return cancelNum;
	}

	/**
	 * 清空登录方式
	 */
	public void clearLoginTypes() {
		loginTypeHashMap.clear();
	}

	/**
	 * 对用户ID进行URL编码
	 */
	public void encodeUserId() {
		try {
			// URL-encodes the field in UTF-8, so "a b" becomes "a+b". When the stored user type is
			// "2", which is also getUserType's default, it appends "_" and the androidId field as
			// it stands; that field is empty unless getAndroidId ran first.
			userId = URLEncoder.encode(userId, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if ("2".equals(getInstance().getUserType())) {
			userId = userId + "_" + androidId;
		}
	}

	/**
	 * 更新消息
	 */
	public void refreshBadge() {
		try {
			// Clearing the map first makes getTotalCount return 0, so the launcher badge is reset
			// to zero; JPush notifications are cleared only for user type "0".
			typeMapTotal.clear();
			try {
				updateBadge(getTotalCount());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("0".equals(getUserType())) {

				JPushInterface.clearAllNotifications(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新手机桌面未读消息总数
	 */
	public void updateBadge(int count) {
		try {
			// Delegates to BadgeHelper; any failure is printed and the count is dropped.
			BadgeHelper.updateBadge(this, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户ID
	 *
	 * @return
	 */
	public String getCurrentUserId() {
		// Reloads the field from the stored "userId" on every call, replacing any value set in
		// memory, such as the output of encodeUserId.
		userId = getSharedPreferences("data", MODE_PRIVATE).getString("userId", "");
		if ("".equals(userId)) {
			userId = "";
		}
		return userId;
	}

	/**
	 * 获取身份证号码
	 *
	 * @return
	 */
	public String getIdNumber() {
		SharedPreferences user = getSharedPreferences("data", MODE_PRIVATE);
		idNumber = user.getString("idNumber", "");
		return idNumber;
	}

	/**
	 * 将userId保存到本地
	 *
	 * @param userId
	 */
	public void setUserId(String userId) {
		// Updates the field and persists it; commit writes synchronously, so the value is on disk
		// when this returns.
		this.userId = userId;
		SharedPreferences sharePref = this.getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePref.edit();
		// 存数据
		editor.putString("userId", userId);
		// 提交
		editor.commit();
	}

	/**
	 * 登陆人的usertype
	 *
	 * @return
	 */
	public String getUserType() {
		SharedPreferences sharePref = this.getSharedPreferences("data", MODE_PRIVATE);
		// Defaults to "2" when nothing is stored, and refreshes the userType field each call.
		userType = sharePref.getString("userType", "2");
		return userType;
	}

	/**
	 * 将userType保存到本地
	 *
	 * @param userType
	 */
	public void setUserType(String userType) {
		// Only persists the value; the userType field changes on the next getUserType call.
		SharedPreferences sharePref = this.getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePref.edit();
		// 存数据
		editor.putString("userType", userType);
		// 提交
		editor.commit();
	}

	/**
	 * 登陆人的登录名
	 *
	 * @return
	 */
	public String getLoginName() {
		SharedPreferences sharePref = this.getSharedPreferences("data", MODE_PRIVATE);
		sessionLoginName = sharePref.getString("sessionLoginName", "");
		return sessionLoginName;
	}

	/**
	 * 获取用户名
	 *
	 * @return
	 */
	public String getUserName() {
		// A null from CacheHelper, meaning no cached name, is returned as "".
		String userName = (String) CacheHelper.get(this, "String", "userName");
		if (userName == null) {
			userName = "";
		}
		return userName;

	}

	/**
	 * Must run after onCreate: it sets appContext before LocationHelper and the receiver use it,
	 * marks the user logged out, reads versionCode, installs the crash handler, starts
	 * MainService, builds the image loader and registers InnerReceiver.
	 */
	public void init() {
		Volley.newRequestQueue(getApplicationContext()).stop();
		appContext = getApplicationContext();

		// 图片缓存
		CacheManager.initInstace(this);
		isLogin = false;

		try {
			String pName = this.getPackageName();
			versionCode = this.getApplicationContext().getPackageManager().getPackageInfo(pName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 设置异常捕获处理
		CrashHandler.getInstance().init(getApplicationContext());

		locationHelper = new LocationHelper(appContext);
		// the main service keeps the step counting and the location requests going
		startService(new Intent(this, MainService.class));

		LocationHelper.LocationListener locationListener = new LocationHelper.LocationListener() {
		};
		locationHelper.setLocationListener(locationListener);

		// 初始化图片加载
		initImageLoader();
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// The registerReceiver overload taking flags exists from API 26; older devices use the
		// two-argument form. Each call registers a new receiver instance, so calling init twice
		// registers two.
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(new InnerReceiver(), filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(new InnerReceiver(), filter);
		}

	}

	public final void initImageLoader() {
		try {
			// Passes ServerAddress to HurlStack as its URL rewriter, so image request URLs go
			// through it. The bitmap cache comes from CacheManager, which init prepares first; any
			// failure is printed and leaves imageLoader null.
			requestQueue = Volley.newRequestQueue(this, new HurlStack(new ServerAddress()));
			bitmapCache = CacheManager.getBitmapCacheInstance();
			bitmapCache.setImageType("");
			ScaledImageLoader scaledImageLoader = new ScaledImageLoader(requestQueue, bitmapCache);
			imageLoader = new ImageLoader(requestQueue, bitmapCache);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null loader, from no prior init or a failed one, triggers another initImageLoader attempt
	 * here.
	 */
	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			initImageLoader();
		}
		return imageLoader;
	}

	// 按屏幕宽度相对1080像素缩放图片
	public class ScaledImageLoader extends ImageLoader {
		public int screenWidth;

		public ScaledImageLoader(RequestQueue queue, ImageCache imageCache) {
			super(queue, imageCache);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			// Width is read once at construction; later display changes do not update it.
			screenWidth = dm.widthPixels;
		}

		@Override
		public ImageContainer get(String requestUrl, ImageListener imageListener) {
			ImageContainer container = super.get(requestUrl, imageListener);
			return container;
		}

		@Override
		public void onGetImageSuccess(String cacheKey, Bitmap response) {
			if (screenWidth != 1080.0F) {
				int width = response.getWidth();
				int height = response.getHeight();
				// The int width divided by a float gives a float ratio: at 720 px wide the ratio
				// is about 0.667, so a 1080x540 bitmap becomes 720x360 with filtering before it is
				// cached and delivered. At exactly 1080 the original bitmap passes through
				// unscaled.
				float ratio = screenWidth / 1080.0F;
				Matrix matrix = new Matrix();
				matrix.postScale(ratio, ratio);
				Bitmap scaledBitmap = Bitmap.createBitmap(response, 0, 0, width, height, matrix, true);
				super.onGetImageSuccess(cacheKey, scaledBitmap);
			} else {
				super.onGetImageSuccess(cacheKey, response);
			}
		}
	}

	public AMapLocationClient locationClient = null;

	/**
	 * 获取应用名称
	 */
	public String getAppName() {
		return (String) getPackageManager().getApplicationLabel(getApplicationInfo());
	}

	/**
	 * 启动定位功能，time为-1时停止定位
	 */
	public void startLocation(int time) {
		// A time of -1 stops a running client and returns without creating one. Any other value
		// creates the client on first use, builds a continuous high-accuracy option with address
		// lookup and Wi-Fi scanning, and (re)starts it.
		try {
			if (locationClient != null) {
				locationClient.isStarted();
			}
			if (time == -1) {
				if (locationClient != null) {
					locationClient.stopLocation();
				}
				return;
			}
			if (locationClient == null) {
				locationClient = new AMapLocationClient(getApplicationContext());
			}

			AMapLocationClientOption option = new AMapLocationClientOption();
			// 设置定位模式为高精度模式
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// With setOnceLocation(false) below, fixes repeat about every 2000 ms; the HTTP
			// timeout is 50000 ms.
			option.setInterval(2000L);
			option.setNeedAddress(true);
			option.setWifiActiveScan(true);

			option.setWifiScan(true);

			option.setMockEnable(false);

			option.setHttpTimeOut(50000L);

			option.setNeedAddress(true);

			option.setLocationCacheEnable(true);
            option.setOnceLocation(false);

			// A client that is already running is stopped before the new option is applied and
			// location is started again.
			if (locationClient.isStarted()) {
				if (locationClient != null) {
					locationClient.stopLocation(); // 先停止定位
				}
			}
			locationClient.setLocationOption(option);
			// 启动定位
			locationClient.startLocation();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key is the stored user ID followed by type, for example "u1" and "msgCount" give
	 * "u1msgCount"; with no stored user it is the type alone. getCurrentUserId also overwrites the
	 * userId field as a side effect.
	 */
	public void saveUserData(String type, String count) {
		SharedPreferences sharePref = this.getApplicationContext().getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePref.edit();
		// 存数据
		editor.putString(this.getInstance().getCurrentUserId() + type, count);
		// 提交
		editor.commit();
	}

	public String getUserData(String type) {
		SharedPreferences sharePref = this.getApplicationContext().getSharedPreferences("data", MODE_PRIVATE);
		String count = sharePref.getString(this.getInstance().getCurrentUserId() + type, "");
		return count;
	}

	public void setDevelopFlag(String developFlag) {
		SharedPreferences sharePref = this.getApplicationContext().getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePref.edit();
		// 存数据
		editor.putString(this.getInstance().getCurrentUserId() + "developFlag", developFlag);
		// 提交
		editor.commit();
	}

	/**
	 * The default "1" makes an unset flag return false; only a stored "0" counts as develop mode.
	 */
	public boolean isDevelopMode() {
		SharedPreferences sharePref = this.getApplicationContext().getSharedPreferences("data", MODE_PRIVATE);
		String developFlag = sharePref.getString(this.getInstance().getCurrentUserId() + "developFlag", "1");
		return "0".equals(developFlag);
	}

	/**
	 * Stored under the current user ID plus "isRoleAuth", following the same per-user key scheme
	 * as saveUserData.
	 */
	public void setRoleAuth(String roleAuthFlag) {
		SharedPreferences sharePref = this.getApplicationContext().getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePref.edit();
		// 存数据
		editor.putString(this.getInstance().getCurrentUserId() + "isRoleAuth", roleAuthFlag);
		// 提交
		editor.commit();
	}

	/**
	 * Returns the entry for code, or null when the key is absent.
	 */
	public Placeholder getRegistryEntry(String code) {
		if (placeholders == null) {
			return null;
		}
		Placeholder placeholder;
		if (placeholders.containsKey(code)) {
			placeholder = placeholders.get(code);
		} else {
			placeholder = null;
		}
		return placeholder;
	}

	/***是否高淳版本*/
	public boolean isGaochun() {
		// True only when the running package name equals this fixed variant name; isPukou works
		// the same way with its own name.
		return "com.ixlavik.intelligenceportal_gaochun".equals(getPackageName());
	}
	
	/**
	 * 是否浦口区
	 */
	public boolean isPukou() {

		return "com.ixlavik.intelligenceportal_pukou".equals(getPackageName());
	}


	/**
	 *  是否有新消息
	 */
	public boolean hasNewMessage() {
		// An empty cached value is first written back as "1", so the first call on a fresh install
		// returns true.
		String count = (String) CacheHelper.get(getApplicationContext(), "String", "isMsg");
		if (CacheHelper.isEmpty(count)) {
			CacheHelper.put(this, "isMsg", "1");
			count = "1";
		}
		return "1".equals(count);

	}

	/**
	 * Returns true when SessionInfo has no session, and false otherwise.
	 */
	public boolean checkLoginState() {
		if (SessionInfo.getSession() == null) {
			return true;
		}
		return false;
	}

	public void clearNotifications() {
		// the notifications and the launcher badge go together
		refreshBadge();
	}

	public void clearExtras() {
		extras.clear();
	}

	/**
	 * 关闭所有activity
	 */
	public void finishAllActivities() {
		// WebHelper.reset errors are printed so the activities are still finished; ones already
		// finishing are skipped, then the list is emptied.
		try {
			WebHelper.reset();
		}catch (Exception e){
			e.printStackTrace();
		}
		
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/**
	 * 关闭所有activity
	 *
	 * @param activity  留下的activity
	 */
	public void finishActivitiesExcept(Activity activity) {
		try {
			WebHelper.reset();
		}catch (Exception e){
			e.printStackTrace();
		}
		// Finished activities are collected in a separate list and removed after the loop, because
		// removing from activityList while iterating it would throw
		// ConcurrentModificationException. The kept activity is matched by reference.
		List<Activity> list = new ArrayList<Activity>();
		for (Activity loginActivity : activityList) {
			// An entry is skipped only when it is the given activity. Every other entry is finished
			// and removed from activityList.
			if (loginActivity == activity) {

			} else {
				loginActivity.finish();
				list.add(loginActivity);
			}
		}
		activityList.removeAll(list);
	}

	/**
	 * 退出应用
	 */
	public void exitApplication() {
		// Called from ExitActivity's confirm button. It releases the database, stops location (an
		// exception, such as when init never ran, is caught), marks the user logged out, finishes
		// and forgets every tracked activity, clears SimiyunInterface's activities, and then
		// System.exit(0) ends the process, so nothing runs after it.
		DatabaseManager.getInstance().release();
		try {
			locationHelper.stop();
		}catch (Exception e){
			e.printStackTrace();
		}
		isLogin = false;
		for (int i = 0; i < activityList.size(); i++) {
			Activity activity = activityList.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		SimiyunInterface.removeAllActivity();
		System.exit(0);
	}
}
