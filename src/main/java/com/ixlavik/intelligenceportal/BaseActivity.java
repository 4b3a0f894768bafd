/*
 * Provides shared behaviour for the app's screens. Each instance builds an ApiUrls client bound to
 * mHandler. mHandler unpacks every ApiResult reply into the onPostHandle hooks and into
 * onPostHandleBase, which acts on the version-check and configuration-query replies. The
 * configuration reply stores changed config, guide, version and plugin data in PreferenceStore,
 * keyed by their update ids, and then runs checkVersion, which may open the update dialog.
 * Lifecycle methods keep the static sInstance and the application's activity list in step with
 * created and destroyed screens, and onStop marks the app as exiting when no process of this
 * package is in the foreground.
 */
package com.ixlavik.intelligenceportal;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;
import com.ixlavik.intelligenceportal.services.DownLoadNewAppSer;
import com.ixlavik.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.ixlavik.intelligenceportal_extends.authority.AuthorityWebView;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.SplashActivity;

import app.ui.dialog2.ConfirmDialog2;
import app.net.response.ApiResult;
import app.prefs.PreferenceStore;
import app.callback.Marker;
import app.config2.ConfigCache;
import app.config2.ConfigManager;
import app.config2.ContextHolder;
import app.ui.dialog.LoadingDialog;
import app.net.api.ApiUrls;
import app.plugin.PluginCache;
import app.util4.AppUtilsKt;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base screen for the app. It sets up a loading dialog, an API client that replies through
 * mHandler, NFC dispatch data and status-bar styling, and it registers subclasses in
 * IpApplication.activityList.
 */
public class BaseActivity extends FragmentActivity implements Marker {

    /**
     * NFC dispatch data built in test(). It holds the default adapter (null on a device without
     * NFC), a pending intent that reopens this same activity class, one tech-discovered filter for
     * any MIME type, and three tech lists.
     */
    public NfcAdapter mAdapter;
    public PendingIntent mPendingIntent;
    public IntentFilter[] mFilters;
    public String[][] mTechLists;

    /**
     * The task that is cancelled, with interruption, when mPopupDialog is cancelled; it is set
     * through getControlcurrentThread. Only the latest task is held, so a task stored earlier is
     * no longer reached by the dialog's cancel listener.
     */
    public AsyncTask currentTask;
    public Dialog mPopupDialog;
    /**
     * Holds the most recently created or resumed instance. It is set in onCreate and onResume and
     * cleared in onDestroy when it still refers to the instance being destroyed.
     */
    public static BaseActivity sInstance;

    public Handler longClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public void getControlcurrentThread(AsyncTask currentTask) {
        this.currentTask = currentTask;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    /**
     * Sets fontScale to 1 on the configuration and returns a context created from it, so sp text
     * sizes in these screens do not follow the system font-size setting.
     */
    public static Context getConfigurationContext(Context appContext) {
        Configuration configuration = appContext.getResources().getConfiguration();
        configuration.fontScale = 1;
        return appContext.createConfigurationContext(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is added to the window, so it comes
        // ahead of anything a subclass does after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBar();
        sInstance = this;

        // The client is given mHandler, so the reply to every request sent through http arrives in
        // mHandler.handleMessage on this activity.
        http = new ApiUrls(this, mHandler, this);
        // Compares exact class names, so a plain BaseActivity is never added to the list but any
        // subclass instance is; the contains check prevents a duplicate entry for the same object.
        if (!BaseActivity.class.getName().equals(this.getClass().getName())) {
            IpApplication application = IpApplication.getInstance();
            if (!application.activityList.contains(this)) {
                application.activityList.add(this);
            }
        }

        // setCancelable(false) stops the back key and outside taps from cancelling the dialog, so
        // only an explicit cancel() in onBackPressed or onDestroy fires the listener that cancels
        // currentTask.
        Dialog dialog = mPopupDialog = new LoadingDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (currentTask != null) {
                    currentTask.cancel(true);
                }
            }
        });
        // The NFC fields are built before the launching intent is replayed through onNewIntent, so
        // an activity started by a tag intent handles it on the same path as a tag intent
        // delivered later.
        test();
        onNewIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        // cancel() runs the cancel listener, which stops a running currentTask, and dismiss() then
        // closes the window.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.cancel();
            mPopupDialog.dismiss();
        }
        IpApplication application = IpApplication.getInstance();
        if (application.activityList != null && application.activityList.contains(this)) {
            application.activityList.remove(this);
        }
        // sInstance is cleared only if no newer activity has replaced it, so destroying a
        // background screen keeps the reference to the screen created after it.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming points sInstance at this activity again, so after the user returns to an older
        // screen it refers to that screen.
        sInstance = this;
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
        } else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
        }
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP makes a tag delivered to an instance already on top arrive in
     * onNewIntent instead of creating a new instance. A malformed data type would be rethrown
     * unchecked and abort onCreate. Each inner tech array is one alternative, so a tag that
     * supports any one of IsoDep, NfcV or NfcF matches.
     */
    private void test() {
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }
        mFilters = new IntentFilter[]{
                ndef,
        };
        mTechLists = new String[][]{
                new String[]{
                        IsoDep.class.getName()
                }, new String[]{
                NfcV.class.getName()
        }, new String[]{
                NfcF.class.getName()
        }
        };
    }



    /**
     * Returns false without showing anything when the splash screen is the top activity of the
     * first running task, or when any step throws. Otherwise it returns true and clears the cached
     * userInfo. The confirm dialog appears only when DownloadProgressDialog.instance is set, that
     * screen is not on top, and no earlier dialog is still showing. Its OK action starts
     * DownLoadNewAppSer with the downloadUrl field and opens the progress screen with a custom
     * transition.
     */
    public boolean openUpdateDialog(Context context, JSONObject json) {
        try {
            ActivityManager am = (ActivityManager) IpApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
            // getRunningTasks lists the most recently active task first; an empty list throws
            // here, and the outer catch returns false.
            ActivityManager.RunningTaskInfo info = list.get(0);
            String activityName = info.topActivity.getClassName();
            String nameSplash = SplashActivity.class.getName();
            if (activityName.equals(nameSplash)) {
                return false;
            }

            final DownloadProgressDialog downloadDialog = DownloadProgressDialog.instance;
            if (downloadDialog != null) {
                // whether the download progress screen is already on top
                boolean isFront;
                try {
                    isFront = am.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity
                            .getClassName().equals(downloadDialog.getClass().getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    isFront = false;
                }
                if (!isFront) {
                    // These fields come from json itself, and latestVersion is published globally
                    // before the dialog check, even when a dialog is already showing.
                    String url = json.optString("downloadUrl");
                    ZjsyApplication.latestVersion = json.optString("versionNum");
                    String versionName = json.optString("versionName");
                    String forceUpdate = json.optString("force");
                    String updateContent = json.optString("upgradeHints");

                    // Reuses the dialog field, so repeated version replies do not stack several
                    // confirm dialogs on top of each other.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new ConfirmDialog2(BaseActivity.this, forceUpdate,
                                versionName, updateContent);
                        dialog.show();
                        dialog.listener = new ConfirmDialog2.Listener() {

                            @Override
                            public void onOK() {
                                try {
                                    Intent intent = new Intent(BaseActivity.this,
                                            DownLoadNewAppSer.class);
                                    intent.putExtra("url", url);
                                    startService(intent);
                                    Intent intent2 = new Intent(BaseActivity.this,
                                            DownloadProgressDialog.class);
                                    startActivity(intent2);
                                    overridePendingTransition(R.anim.update_dialog_in,
                                            R.anim.update_dialog_out);// 设置跳转动画
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    }
                }
            }
            // Also reached when no dialog was shown (there is no download screen instance, or it
            // is on top), so userInfo is cleared whenever the splash screen is not the top
            // activity.
            IpApplication.getInstance().userInfo = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends request 2906 with no parameters; a successful reply reaches case 2906 in
     * onPostHandleBase.
     */
    public void checkLogin() {
        HashMap<String, String> map = new HashMap<String, String>();
        http.sendRequest(2906, map);
    }

    /**
     * These are empty hooks for subclasses. mHandler calls every form: this one with the ApiResult,
     * the others with its data and whether the code is a success.
     */
    public void onPostHandle(int msgId, Object obj, int status, String message) {

    }

    public void onPostHandle(int msgId, Object obj, boolean isFromCache, int status) {

    }

    public void onPostHandle(int msgId, Object obj, boolean isFromCache, int status,
                             String message) {

    }

    private boolean isNotAuthorityActivity() {
        return !(this instanceof AuthorityNetActivity) && !(this instanceof AuthorityWebView);
    }

    /**
     * Messages whose obj is not an ApiResult are ignored. The order matters for subclasses: the
     * raw-result hook runs first, then the base handling, then the two data hooks. A data hook
     * therefore already sees any PreferenceStore values that onPostHandleBase stored for the same
     * reply.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.obj instanceof ApiResult) {
                ApiResult result = (ApiResult) msg.obj;
                onPostHandle(msg.what, result, result.code, result.message);
                // Success is decided once by isSuccessCode and passed to the three calls that
                // follow.
                boolean success = AppUtilsKt.isSuccessCode(result.code);
                onPostHandleBase(msg.what, result.data, success, result.code);
                onPostHandle(msg.what, result.data, success, result.code);
                onPostHandle(msg.what, result.data, success, result.code, result.message);
            }
        }
    };

    /**
     * Acts only on successful results.
     */
    private void onPostHandleBase(int msgId, Object obj, boolean isSuccess, int status) {
        if (isSuccess) {

            switch (msgId) {
                // 2911 is the reply to checkUpdateApp; its data goes straight to checkVersion.
                case 2911:
                    checkVersion(obj);
                    break;
                case 2906:
                    ((JSONObject) obj).optString("isMatch").equals("0");
                    break;
                // 2981 is the reply to checkUpdateAppByAllQueryConfig. The config, guide, version
                // and plugin sections are each stored only when their update id differs from the
                // one saved in PreferenceStore, and the saved ids are what the next query sends.
                // For example, a stored configUpId of "7" and a reply whose configUpId is "7"
                // leave ConfigList and the manager's configs untouched.
                case 2981:
                    ConfigManager manager = ConfigManager.getInstance(this);
                    try {
                        JSONObject json = (JSONObject) obj;
                        PreferenceStore store = PreferenceStore.getInstance(manager.context);
                        if (json.has("configUpId") && json.has("ConfigList")) {
                            if (!json.optString("configUpId").equals(store.getValue("configUpId"))) {
                                store.putValue("configUpId", json.optString("configUpId"));
                                store.putValue("ConfigList", json.optString("ConfigList"));
                                manager.saveConfigs(json.optJSONArray("ConfigList"));
                            }
                        } else if (IpApplication.cacheMap.isEmpty()) {
                            // fall back to the cached configuration
                            try {
                                manager.saveConfigs(ConfigCache.getInstance().loadConfigArray(manager.context));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (json.has("guideUpId") && json.has("guideList")) {
                            json.optString("guideUpId");
                            store.getValue("guideUpId");
                            json.optJSONArray("guideList").length();
                            json.optString("guideList");
                            if (!json.optString("guideUpId").equals(store.getValue("guideUpId"))) {
                                store.putValue("guideUpId", json.optString("guideUpId"));
                                store.putValue("guideList", json.optString("guideList"));
                            }
                            // setGuideList runs whenever the reply carries a guide section, even
                            // when the id is unchanged, so the manager's guide list is refreshed
                            // on every such reply.
                            manager.setGuideList(json.optString("guideList"));
                        }
                        if (json.has("versionUpId") && json.has("versionCt")) {
                            json.optString("versionUpId");
                            store.getValue("versionUpId");
                            json.optString("versionCt");
                            if (!json.optString("versionUpId").equals(store.getValue("versionUpId"))) {
                                store.putValue("versionUpId", json.optString("versionUpId"));
                                store.putValue("versionCt", json.optString("versionCt"));
                            }
                        }
                        if (json.has("plugUpId") && json.has("plugList")) {
                            if (!json.optString("plugUpId").equals(store.getValue("plugUpId"))) {
                                store.putValue("plugUpId", json.optString("plugUpId"));
                                store.putValue("plugList", json.optString("plugList"));
                                manager.saveConfigLists(json.optJSONArray("plugList"));
                            }
                        } else if (PluginCache.pluginMap.isEmpty()) {
                            // fall back to the cached plugin list
                            try {
                                ConfigCache.getInstance();
                                Context managerContext = manager.context;
                                JSONArray plugList;
                                try {
                                    plugList = new JSONArray(PreferenceStore.getInstance(managerContext).getValue("plugList"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    plugList = null;
                                }
                                manager.saveConfigLists(plugList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ConfigCache.getInstance();
                    JSONObject version = null;
                    try {
                        // Runs after the section handling, even when that handling threw. It reads
                        // versionCt from PreferenceStore rather than from the reply, so the stored
                        // version record is checked again on every successful 2981 reply. A
                        // missing or unparsable value leaves version null, and checkVersion
                        // returns at once.
                        version = new JSONObject(PreferenceStore.getInstance(this).getValue("versionCt"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkVersion(version);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus the root click listener is installed again;
        // setOnClickListener replaces the previous one, so only one is ever active.
        if (hasFocus) {
            hideKeyBoard();
        }
    }

    // tapping the root view hides the soft keyboard
    private void hideKeyBoard() {
        // android.R.id.content holds the screen's layout as child 0; before any content is set,
        // the method returns without installing anything.
        ViewGroup decorView = findViewById(android.R.id.content);
        if (decorView == null) return;
        View rootView = decorView.getChildAt(0);
        if (rootView == null) return;
        rootView.setFocusable(false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // A focused view is needed because its window token identifies the window
                    // whose keyboard is hidden. HIDE_NOT_ALWAYS leaves a keyboard that was shown
                    // with SHOW_FORCED open.
                    if (manager.isActive() && getCurrentFocus() != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //版本更新对比
    private void checkVersion(Object obj) {
        // obj must be a JSONObject or null; any other type throws ClassCastException to the
        // caller.
        JSONObject respJson = (JSONObject) obj;
        if (respJson == null) {
            return;
        }
        String downloadpath = respJson.optString("downloadpath");
        // optDouble gives NaN when curVersion is missing or not numeric, and NaN never compares as
        // greater, so no dialog opens. For example, with versionCode 12, a curVersion of 13 opens
        // the dialog and a curVersion of 12 does not.
        double version = respJson.optDouble("curVersion");
        String versionName = respJson.optString("versionName");
        IpApplication.scale = version;
        if (IpApplication.versionCode < IpApplication.scale) {
            String remark = respJson.optString("remark");
            String upgradeFlag = respJson.optString("upgradeFlag");
            openUpdateDialog(BaseActivity.this, respJson);
        }
    }

    /**
     * Sends request 2911 with no parameters; the reply goes through mHandler and onPostHandleBase
     * to checkVersion.
     */
    public void checkUpdateApp() {
        HashMap<String, String> map = new HashMap<String, String>();
        http.sendRequest(2911, map);
    }

    //调用查询配置接口
    public void checkUpdateAppByAllQueryConfig() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The four ids sent here are the ones written by earlier 2981 replies in onPostHandleBase;
        // before any reply they are whatever PreferenceStore returns for an unset key.
        map.put("guideUpId", PreferenceStore.getInstance(this).getValue("guideUpId"));
        map.put("configUpId", PreferenceStore.getInstance(this).getValue("configUpId"));
        map.put("versionUpId", PreferenceStore.getInstance(this).getValue("versionUpId"));
        map.put("plugUpId", PreferenceStore.getInstance(this).getValue("plugUpId"));
        http.sendRequest(2981, map);
    }

    //注销接口
    public void logOut() {
        HashMap<String, String> map = new HashMap<String, String>();
        // http is normally created in onCreate; this covers a call made before that and uses the
        // two-argument constructor, which takes no Marker.
        if (http == null) {
            http = new ApiUrls(this, mHandler);
        }
        http.sendRequest(2300, map);
    }

    /**
     * Sends request 157 with the visited path and loginStatus "1" when getUserType() is "2",
     * otherwise "0"; getUserType() must not return null, or equals throws.
     */
    public void logUse(String visitPath) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("visitPath", visitPath);
        map.put("loginStatus", IpApplication.getInstance().getUserType().equals("2") ? "1" : "0");
        if (http == null) {
            http = new ApiUrls(this, mHandler, this);
        }
        http.sendRequest(157, map);
    }

    /**
     * Created in onCreate with mHandler and this activity as Marker; logOut and logUse create it
     * if it is still null.
     */
    public ApiUrls http;

    @Override
    public void onStop() {
        super.onStop();
        // 应用退到后台
        if (!isAppOnForeground()) {
            IpApplication application = IpApplication.getInstance();
            try {
                // Both location entries are cancelled before startLocation(-1); any exception is
                // caught and logged, so the record and the exiting flag below still run.
                if (IpApplication.configs.containsKey("reg_user_loc_rate")
                        || IpApplication.configs.containsKey("reg_user_loc_rate_foreground")) {
                    IpApplication.configs.get("reg_user_loc_rate").cancel();
                    IpApplication.configs.get("reg_user_loc_rate_foreground").cancel();
                    application.startLocation(-1);
                }
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            }
            // A toBack record is added on every move to the background; exiting is left unchanged
            // while ContextHolder.updating is true.
            RecordManager.getInstance(getApplicationContext()).addRecord("toBack", "", "");
            if (!ContextHolder.updating) {
                IpApplication.exiting = true;
            }
        }
    }

    /**
     * Returns true only when a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND; a null process list counts as background, and processes with any
     * other name are not matched.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling rather than dismissing runs the loading dialog's cancel listener, so
        // currentTask is cancelled as well.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.cancel();
        }
    }

    /**
     * Sets a white status bar and asks for dark icons through two vendor-specific helpers and the
     * platform flag. setSystemUiVisibility replaces all existing system UI flags with this single
     * flag, which takes effect from API 23.
     */
    public void setStatusBar() {
        AppUtilsKt.setStatusBarColor(this, Color.parseColor("#ffffff"), 0);
        Window window = getWindow();
        if (window != null) {
            AppUtilsKt.setMiuiStatusBarDarkMode(window, true);
            AppUtilsKt.setMeizuStatusBarDarkIcon(window, true);
//设置状态栏字体颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The update confirm dialog last created by openUpdateDialog; it is kept so that a new one is
     * not opened while it is showing.
     */
    public ConfirmDialog2 dialog;

}
