/*
 * Application subclass that publishes itself through two static fields, installs crash handling
 * and a default SSL socket factory at startup, and holds back the push, face-liveness,
 * cache-helper, analytics and Volley network setup until the stored privacy flag reads "true".
 * Screens put Handlers into its public fields. Other code then posts string arrays, objects or
 * bare what codes to them through the send methods, and each send method does nothing while its
 * handler is null. Logout and navigation helpers start the target activity, wipe stored user
 * preferences, finish other activities and reset the ResultDispatcher, in that order. Images load
 * through a Volley ImageLoader and a subclass that rescales bitmaps by screen width against 1080
 * pixels.
 */
package com.pingan.smartcity.iyixing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.HurlStack;
import app.net.ServerAddress;
import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.UploadClientLog;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.umeng.commonsdk.UMConfigure;

import app.config2.ConfigCache;
import app.config2.ConfigManager;
import app.crash2.CrashHandler;
import app.facecheck.FaceLivenessManager;
import app.net.imagecache.FileImageCache;
import app.net.response.CacheDirectory;
import app.net.response.ResultDispatcher;
import app.security.CacheHelper;
import app.prefs.PreferenceStore;
import app.util5.prefs.UserPrefs;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class ZjsyApplication extends IpApplication {
    /**
     * Both static references are set to this in onCreate, so code that reads them before that
     * point sees null.
     */
    public static ZjsyApplication instance;
    public static ZjsyApplication instance2;
    /**
     * The about screen fills this from the version-check response and compares it with the
     * installed version name; it stays empty until such a response has been parsed.
     */
    public static String latestVersion = "";
    public static String latestBuild = "";
    public RequestQueue requestQueue2;
    /**
     * Static map of city module entities, read by getCityModule and emptied by the clear methods
     * only when autoLogin is true.
     */
    public static Map<String, ZjsyCityModuleEntity> cityModules = new HashMap<>();
    public ImageLoader imageLoader2;
    public FileImageCache imageCache;
    public ScaledImageLoader scaledImageLoader;
    /**
     * Each Handler is assigned by the screen that wants the matching messages; the send methods
     * post only while their field is non-null, so messages sent before assignment are dropped.
     */
    public Handler loginHandler;
    public Handler mainHandler;
    public Handler cityHandler;
    public Handler objectHandler;
    public Handler pageHandler;
    public Handler splashHandler;
    public Handler whatHandler;
    public String aqiData = "";
    public String waterData = "";
    public String hour24Data = "";
    public String sevenDayData = "";

    public String gestureCipher = "";
    public String openId = "";
    public String accessTokenValue = "";
    public String refreshTokenValue = "";

    public boolean loggedOutFlag = false;

    /**
     * 隐私政策是否已同意
     */
    public boolean privacyAccepted = false;
    /**
     * sendLoginArgs resets both fields to empty, through instance2, after it has posted to the
     * login handler.
     */
    public String pendingTitle = "";
    public String pendingUrl = "";

    /**
     * The factory becomes the process-wide default for HttpsURLConnection objects created
     * afterwards; if getInstance or init throws, the earlier default stays in place and nothing is
     * reported.
     */
    @SuppressLint("TrulyRandom")
    public static void installDefaultSslContext() {
        try {
            // Use the platform's default trust managers and hostname verification
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // Ignore exceptions
        }
    }

    /**
     * When the stored user type is null or empty, "1" is written back and returned, so callers
     * never receive an empty value.
     */
    public String getUserType2() {
        String userType = UserPrefs.getInstance(this).getString("user_userType");
        if (userType == null || userType.equals("")) {
            userType = "1";
            setUserType2("1");
        }
        return userType;
    }

    @Override
    public void onCreate() {
        // The static references are set before super.onCreate, so anything the parent's onCreate
        // reaches through instance or instance2 already sees this object.
        instance = instance2 = this;
        super.onCreate();
        CrashHandler.install(this);
        ResultDispatcher.getInstance();

        // Runs before initNetwork builds the HurlStack, so Volley's HttpsURLConnection-based
        // requests pick up this default factory.
        installDefaultSslContext();

        // 预初始化友盟 SDK
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "YXAndroid");

        // 检查隐私同意状态：若用户之前已同意，则立即初始化所有 SDK
        initIfPrivacyAccepted();
    }

    /**
     * 检查用户是否已同意隐私政策，若已同意则初始化全部 SDK
     */
    public void initIfPrivacyAccepted() {
        // Only the exact string "true" counts; null or any other value leaves the SDKs
        // uninitialised and privacyAccepted false until initSdks is called some other way.
        String accepted = PreferenceStore.getInstance(this).getValue("privacy_accepted");
        if ("true".equals(accepted)) {
            initSdks();
            // Set after initSdks returns. It is true even if a step inside the try block failed,
            // because those exceptions are caught there.
            privacyAccepted = true;
        }
    }

    /**
     * 初始化全部 SDK
     */
    public void initSdks() {
        // init and initNetwork run outside the try, so their exceptions reach the caller. Failures
        // in the push, face-liveness, cache-helper and analytics steps are only printed, and a
        // failure in one of them skips the steps after it.
        init();
        initNetwork();
        new UploadClientLog(this);
        try {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);

            FaceLivenessManager.getInstance().init(this);

            CacheHelper.setKeys("YOUR_KEY", "YOUR_IV");
            CacheHelper.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET");

            // 初始化SDK
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "YXAndroid", 1, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销到登录页面
     */
    public void logoutToLogin() {
        // The login screen is started only when the main activity instance exists. User data is
        // cleared, the other activities are finished and the dispatcher is reset in every case.
        LCNewMainActivity main = LCNewMainActivity.getInstance();
        if (main != null) {
            Intent intent = new Intent(LCNewMainActivity.getInstance(), LoginActivity.class);
            LCNewMainActivity.getInstance().startActivity(intent);
        }
        clearUserData(true);
        finishActivitiesExcept(LoginActivity.getInstance());
        ResultDispatcher.getInstance().reset();
    }

    /**
     * 跳转到首页
     */
    public void goToMain() {
        // The main activity relaunches itself from its existing instance; finishActivitiesExcept
        // is then told to keep that instance while user data and cityModules are cleared.
        LCNewMainActivity main = LCNewMainActivity.getInstance();
        if (main != null) {
            Intent intent = new Intent(LCNewMainActivity.getInstance(), LCNewMainActivity.class);
            LCNewMainActivity.getInstance().startActivity(intent);
        }
        clearUserData(true);
        finishActivitiesExcept(LCNewMainActivity.getInstance());
        ResultDispatcher.getInstance().reset();
    }

    /**
     * The varargs array becomes msg.obj and what stays 0. The pending fields are cleared only when
     * a handler was present, so with no login handler they keep their values.
     */
    public void sendLoginArgs(String... args) {
        if (loginHandler != null) {
            // 获取消息
            Message msg = loginHandler.obtainMessage();
            msg.obj = args;
            loginHandler.sendMessage(msg);
            instance2.pendingTitle = "";
            instance2.pendingUrl = "";
        }
    }

    /**
     * currentIndex travels as msg.what, so sendMainMessage(2, "a") delivers what=2 with obj={"a"}.
     */
    public void sendMainMessage(int currentIndex, String... args) {
        if (mainHandler != null) {
            // 获取消息
            Message msg = mainHandler.obtainMessage();
            msg.what = currentIndex;
            msg.obj = args;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Like sendMainMessage, but the payload is any object instead of a string array.
     */
    public void sendObjectMessage(int what, Object o) {
        if (objectHandler != null) {
            // 获取消息
            Message msg = objectHandler.obtainMessage();
            msg.obj = o;
            msg.what = what;
            objectHandler.sendMessage(msg);
        }
    }

    public void sendPageArgs(String... args) {
        if (pageHandler != null) {
            // 获取消息
            Message msg = pageHandler.obtainMessage();
            msg.obj = args;
            pageHandler.sendMessage(msg);
        }
    }

    /**
     * Posts only a what code with no obj, for handlers that need nothing more than a signal.
     */
    public void sendWhat(int what) {
        if (whatHandler != null) {
            //获取消息
            Message msg = whatHandler.obtainMessage();
            msg.what = what;
            whatHandler.sendMessage(msg);
        }
    }

    @Override
    public String getAppName() {
        // The label is resolved from this app's ApplicationInfo through the PackageManager and
        // cast to String.
        PackageManager manager = this.getPackageManager();
        // 获取应用信息
        ApplicationInfo aInfo = this.getApplicationInfo();
        // 获取应用的名称
        String name = (String) manager.getApplicationLabel(aInfo);
        return name;
    }

    /**
     * One queue and one file cache are shared by the scaling loader and the plain loader. If a
     * step throws, the fields not yet assigned stay null and getImageLoader returns null.
     */
    public final void initNetwork() {
        try {
            requestQueue2 = Volley.newRequestQueue(this, new HurlStack(new ServerAddress()));
            imageCache = CacheDirectory.initCacheDir();
            imageCache.setSubDir("");
            scaledImageLoader = new ScaledImageLoader(requestQueue2, imageCache);
            imageLoader2 = new ImageLoader(requestQueue2, imageCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ImageLoader getImageLoader() {
        // Null until initNetwork has run, and initNetwork runs from initSdks once privacy consent
        // is recorded.
        return imageLoader2;
    }

    /**
     * Refills the legacy config map from the stored ConfigList while it is empty.
     */
    public void loadConfig() {
        // A stored ConfigList of null still passes this check and triggers a load; only an empty
        // string, or a cacheMap that already has entries, skips it.
        if (cacheMap.isEmpty() && !"".equals(PreferenceStore.getInstance(this).getValue("ConfigList"))) {
            ConfigManager.getInstance(this).saveConfigs(ConfigCache.getInstance().loadConfigArray(this));
        }
    }

    /**
     * Returns null for a null map or a missing key. Because the map is static, entries persist
     * across screens until a clear method runs with autoLogin true.
     */
    public ZjsyCityModuleEntity getCityModule(String ap) {
        if (cityModules == null) {
            return null;
        }
        if (cityModules.containsKey(ap)) {
            return cityModules.get(ap);
        }
        cityModules.isEmpty();
        return null;
    }

    /**
     * Sends moduleKey as an extra to the login screen. autoLogin is false here, so cityModules
     * keeps its entries, and unlike logoutToLogin no activities are finished.
     */
    public void startLoginWithModule(Context context, String moduleKey) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("moduleKey", moduleKey);
        context.startActivity(intent);
        clearUserData(false);
        ResultDispatcher.getInstance().reset();
    }

    /**
     * 按屏幕宽度相对 1080 像素缩放加载到的图片
     */
    public class ScaledImageLoader extends ImageLoader {
        /**
         * Read once in the constructor from the default display's widthPixels, so later rotation
         * or display changes do not alter the scale.
         */
        public int screenWidth;

        public ScaledImageLoader(RequestQueue queue, ImageCache imageCache) {
            super(queue, imageCache);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
        }

        @Override
        public ImageContainer get(String requestUrl, ImageListener listener) {
            return super.get(requestUrl, listener);
        }

        @Override
        public void onGetImageSuccess(String cacheKey, Bitmap response) {
            // On a screen exactly 1080 wide the bitmap passes through unchanged. Otherwise both
            // axes scale by screenWidth/1080 with filtering: on a 720-wide screen sx is about
            // 0.667, so a 300×200 bitmap becomes about 200×133 before the parent caches and
            // delivers it.
            if (screenWidth != 1080) {
                int width = response.getWidth();
                int height = response.getHeight();

                float sx = ((float) screenWidth / 1080);
                float sy = sx;
                final Matrix matrix = new Matrix();
                matrix.postScale(sx, sy);
                final Bitmap resizedBitmap = Bitmap.createBitmap(response, 0, 0, width, height, matrix, true);
                response = resizedBitmap;
            }
            super.onGetImageSuccess(cacheKey, response);
        }
    }

    public void setUserType2(String userType) {
        UserPrefs.getInstance(this).putString("user_userType", userType);
    }

    /**
     * Blanks the same stored keys as clearUserData except user_openid, and resets user type to "1"
     * along with the in-memory user id. autoLogin is a Boolean, so passing null throws when it is
     * unboxed.
     */
    public void clearSessionData(Boolean autoLogin) {
        UserPrefs.getInstance(getApplicationContext()).putString("user_gestureCipher", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_expire", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_accessToken", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_tokenType", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_gestureEnabled", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_refreshToken", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_userType", "1");
        UserPrefs.getInstance(getApplicationContext()).putString("user_id", "");
        instance2.setUserId("");
        // user_phone and isAuth are overwritten through putSecureString, the other keys through
        // putString.
        UserPrefs.getInstance(getApplicationContext()).putSecureString("user_phone", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_avatorurl", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_account", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_roleId", "");
        UserPrefs.getInstance(getApplicationContext()).putSecureString("isAuth", "");
        UserPrefs.getInstance(getApplicationContext()).putString("isPwd", "");
        if (autoLogin && cityModules != null) {
            cityModules.clear();
        }
    }

    /**
     * Also blanks user_openid, which clearSessionData keeps. logoutToLogin and goToMain pass true
     * here; startLoginWithModule passes false.
     */
    public void clearUserData(Boolean autoLogin) {
        UserPrefs.getInstance(getApplicationContext()).putString("user_gestureCipher", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_openid", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_expire", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_accessToken", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_tokenType", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_gestureEnabled", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_refreshToken", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_userType", "1");
        UserPrefs.getInstance(getApplicationContext()).putString("user_id", "");
        instance2.setUserId("");
        UserPrefs.getInstance(getApplicationContext()).putSecureString("user_phone", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_avatorurl", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_account", "");
        UserPrefs.getInstance(getApplicationContext()).putString("user_roleId", "");
        UserPrefs.getInstance(getApplicationContext()).putSecureString("isAuth", "");
        UserPrefs.getInstance(getApplicationContext()).putString("isPwd", "");
        if (autoLogin && cityModules != null) {
            cityModules.clear();
        }
    }
}
