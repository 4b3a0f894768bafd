package com.pingan.smartcity.iyixing.activities;

import app.scan.ScanPermissionCallback;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.huawei.hms.ml.scan.HmsScan;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.authmanager.ServiceAuthActivity;
import com.pingan.smartcity.iyixing.activities.scan.ScanLoginActivity;
import com.pingan.smartcity.iyixing.activities.scan.ScanResultActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.HomePopuInfo;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexHandleAffairsFragment;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexInteractionFragment;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexMyFragment;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.prefs.PreferenceStore;
import app.ui.dialog2.HomePopupDialog;
import app.util4.AppUtilsKt;
import app.util5.ModuleRouter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main screen: hosts the four tabs (city home, handle affairs, interaction, my), receives the
 * application-wide messages other screens post, shows the theme and the home popup, and handles
 * the home scan result.
 */
public class LCNewMainActivity extends BaseActivity implements View.OnClickListener {

    public static LCNewMainActivity currentActivity;

    public static LCNewMainActivity getInstance() {
        return currentActivity;
    }

    public Fragment[] fragments = new Fragment[4];
    public TextView[] tabViews = new TextView[4];
    public int currentTab = -1;
    public HttpRequester requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.activity_lc_new_main);

        ZjsyApplication application = ZjsyApplication.instance2;
        application.mainHandler = mainHandler;
        application.loginHandler = loginHandler;
        application.pageHandler = pageHandler;
        application.whatHandler = whatHandler;
        application.cityHandler = cityHandler;

        tabViews[0] = (TextView) findViewById(R.id.tab_city);
        tabViews[1] = (TextView) findViewById(R.id.tab_affairs);
        tabViews[2] = (TextView) findViewById(R.id.tab_interaction);
        tabViews[3] = (TextView) findViewById(R.id.tab_my);
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }

        // Every tab is added at once, so each fragment registers its own handlers right away.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment[] created = {new NewIndexCityNewFragment(), new NewIndexHandleAffairsFragment(),
                new NewIndexInteractionFragment(), new NewIndexMyFragment()};
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = manager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = created[i];
                transaction.add(R.id.main_container, fragments[i], "tab" + i);
            }
            transaction.hide(fragments[i]);
        }
        transaction.commit();
        switchPage(0);

        requestManager = new HttpRequester(this, mHandler);
        // The theme is asked for while the app constant theme_configure turns it on.
        if (getSharedPreferences("data", 0).getBoolean("hasTheme", false)) {
            requestManager.sendRequest(100144, new HashMap<String, String>());
        }
        requestManager.sendRequest(100145, new HashMap<String, String>());
        // The app constants AppUtilsKt.getConfigValue reads, asked for by the stored version.
        HashMap<String, String> constants = new HashMap<String, String>();
        constants.put("version", PreferenceStore.getInstance(this).getValue("constantVersion"));
        requestManager.sendRequest(100091, constants);
        // The latest version: a newer one is offered by the base's update prompt (openUpdateDialog).
        HashMap<String, String> version = new HashMap<String, String>();
        version.put("t", AppUtilsKt.getTimestamp());
        requestManager.sendRequest(100033, version);

        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The base class calls this from onCreate before the views exist.
        if (requestManager != null) {
            setIntent(intent);
            handleIntent(intent);
        }
    }

    /**
     * After a login (msg_login) the pending module opens, behind the gesture check when
     * openGridPwd is set. A module key or a push handed on by the splash screen is opened here.
     */
    public final void handleIntent(Intent intent) {
        ZjsyApplication application = ZjsyApplication.instance2;
        if (intent.getBooleanExtra("msg_login", false)) {
            application.sendMainMessage(3, "");
            application.sendMainMessage(2, "");
            if (intent.getBooleanExtra("openGridPwd", false)) {
                startActivity(new Intent(this, GridInputActivity.class));
            } else {
                application.sendLoginArgs(application.pendingTitle, application.pendingUrl);
            }
        }
        String moduleId = intent.getStringExtra("module_id");
        if (!TextUtils.isEmpty(moduleId) && application.getCityModule(moduleId) == null) {
            // Before the menu has come its gates are unknown: the city tab opens the key once it has.
            IpApplication.getInstance().appKeyAd = moduleId;
        } else if (!TextUtils.isEmpty(moduleId)) {
            AppUtilsKt.openModule(this, moduleId);
        }
        if (intent.getBooleanExtra("notification", false)) {
            try {
                ModuleRouter.getInstance().handlePush(this, intent.getStringExtra("push_type"),
                        new JSONObject(intent.getStringExtra("jsonContent")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the tab at index and hides the others; the fragments refresh on becoming visible.
     */
    public void switchPage(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabViews[i].setSelected(i == index);
        }
        transaction.commit();
        if (currentTab >= 0) {
            fragments[currentTab].setUserVisibleHint(false);
        }
        fragments[index].setUserVisibleHint(true);
        currentTab = index;
    }

    public void resetToHomeTab() {
        switchPage(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                switchPage(i);
            }
        }
    }

    @Override
    public void onPostHandle(int what, Object result, int code, String message) {
        super.onPostHandle(what, result, code, message);
        JSONObject version = what == 100033 && AppUtilsKt.isSuccessCode(code) ? ((ApiResult) result).rawJson.optJSONObject("body") : null;
        if (version != null && AppUtilsKt.compareVersion(version.optString("versionNum"), IpApplication.getInstance().getVersionName()) == 1) {
            openUpdateDialog(this, version);
        }
        if (!AppUtilsKt.isSuccessCode(code) || !(((ApiResult) result).data instanceof JSONObject)) {
            return;
        }
        JSONObject data = (JSONObject) ((ApiResult) result).data;
        switch (what) {
            case 100144:
                // The city home tab reads the theme from this value when told it is ready.
                PreferenceStore.getInstance(this).putValue("themeData", data.toString());
                ZjsyApplication.instance2.sendObjectMessage(2, null);
                break;
            case 100091:
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    AppUtilsKt.saveConfig(this, list.optJSONObject(i).optString("key"), list.optJSONObject(i).optString("value"));
                }
                PreferenceStore.getInstance(this).putValue("constantVersion", data.optString("version"));
                break;
            case 100145:
                HomePopuInfo info = new Gson().fromJson(data.toString(), HomePopuInfo.class);
                // A popup version the user has already closed or tapped is not shown again.
                if (info != null && !"true".equals(PreferenceStore.getInstance(this)
                        .getValue("home_popu_click" + info.getPopupVersion()))) {
                    HomePopupDialog dialog = new HomePopupDialog(this, info);
                    dialog.listener = new HomePopupHandler(this, info);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The value of the last home scan, sent as request 100034.
     */
    public String scanValue;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ScanPermissionCallback.REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Object scan = data.getParcelableExtra("SCAN_RESULT");
        if (scan instanceof HmsScan) {
            scanValue = ((HmsScan) scan).getOriginalValue();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uuid", scanValue);
            params.put("userId", ZjsyApplication.instance2.getCurrentUserId());
            new HttpRequester(this, scanHandler).sendRequest(100034, params);
        }
    }

    /**
     * A code the server knows opens the scan-login screen, anything else the notice that the
     * content is not the app's.
     */
    public Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof ApiResult)) {
                return;
            }
            ApiResult result = (ApiResult) msg.obj;
            if (AppUtilsKt.isSuccessCode(result.code)) {
                Intent intent = new Intent(LCNewMainActivity.this, ScanLoginActivity.class);
                intent.putExtra("uuid", scanValue);
                startActivity(intent);
            } else {
                startActivity(new Intent(LCNewMainActivity.this, ScanResultActivity.class));
            }
        }
    };

    /**
     * Stands in for the my tab while it has no view: what 1 carries [moduleKey, result] of a
     * module to open once logged in or verified.
     */
    public Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj instanceof String[]) {
                openPending((String[]) msg.obj);
            }
        }
    };

    /**
     * Gets [moduleKey, result] after a login or gesture check; the my tab reloads the user and
     * opens the module.
     */
    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String[] args = (String[]) msg.obj;
            ZjsyApplication.instance2.sendMainMessage(1, args);
        }
    };

    /**
     * Gets [url, title, key, icon, sponsorName, menuType] of a module that must be authorized
     * before it opens.
     */
    public Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String[] args = (String[]) msg.obj;
            Intent intent = new Intent(LCNewMainActivity.this, ServiceAuthActivity.class);
            intent.putExtra("url", args[0]);
            intent.putExtra("title", args[1]);
            intent.putExtra("key", args[2]);
            intent.putExtra("menuPic", args[3]);
            intent.putExtra("sponsorName", args[4]);
            intent.putExtra("menuType", args[5]);
            startActivity(intent);
        }
    };

    /**
     * what 0: a push message arrived, so the home tab shows the new-message icon.
     */
    public Handler whatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ZjsyApplication.instance2.sendObjectMessage(0, 1);
            }
        }
    };

    /**
     * what 0: the app constants turned the theme on (AppUtilsKt.saveConfig), so it is asked for.
     */
    public Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                requestManager.sendRequest(100144, new HashMap<String, String>());
            }
        }
    };

    public final void openPending(String[] args) {
        if (args.length < 1 || TextUtils.isEmpty(args[0])) {
            return;
        }
        if (args.length < 2 || TextUtils.isEmpty(args[1])) {
            AppUtilsKt.openModule(this, args[0]);
        } else {
            AppUtilsKt.openModuleIfLogin(this, args[0], args[1]);
        }
    }

    @Override
    public void onDestroy() {
        ZjsyApplication application = ZjsyApplication.instance2;
        if (application.mainHandler == mainHandler) {
            application.mainHandler = null;
        }
        if (application.loginHandler == loginHandler) {
            application.loginHandler = null;
        }
        if (application.pageHandler == pageHandler) {
            application.pageHandler = null;
        }
        if (application.whatHandler == whatHandler) {
            application.whatHandler = null;
        }
        if (application.cityHandler == cityHandler) {
            application.cityHandler = null;
        }
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * The home popup's listener: the dialog reads the screen and the popup shown from it.
     */
    public static class HomePopupHandler implements HomePopupDialog.HomePopupCallback {
        public final LCNewMainActivity activity;
        public final HomePopuInfo popupInfo;

        public HomePopupHandler(LCNewMainActivity activity, HomePopuInfo popupInfo) {
            this.activity = activity;
            this.popupInfo = popupInfo;
        }
    }
}
