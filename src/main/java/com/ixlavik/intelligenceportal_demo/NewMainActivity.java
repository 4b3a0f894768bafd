/*
 * Main screen: a ViewPager of fragments driven by a four-tab footer, where develop mode supplies
 * the fragments and enables the third and fourth tabs. Footer taps go through onClick into
 * selectTab0 to selectTab3, which move the pager and recolor the tab texts. A page can also be
 * chosen by a "tabid" intent extra, parked in IpApplication.extraKey until onResume applies it, or
 * by a String EventBus event. A scanned QR result from onActivityResult is sent as request 2989
 * with the loading dialog shown, and onPostHandle opens the returned URL or toasts the message. A
 * partial wake lock and a screen on/off receiver are held from onCreate until onDestroy.
 */
package com.ixlavik.intelligenceportal_demo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragment;
import com.ixlavik.intelligenceportal.step.UserPresentReceiver;
import com.pingan.smartcity.iyixing.views.main.CustomViewPager;
import com.ixlavik.intelligenceportal_extends.GzqInterface;

import app.net.response.HttpRequester;
import app.config2.ContextHolder;
import app.ui.dialog.LoadingDialog;
import app.web.ErrorLogger;
import app.plugin.PackageScanner;
import app.main.CancelTaskListener;
import app.main.TabChangeListener;
import app.main.pager.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the newest instance in onCreate and not cleared anywhere in this class.
     */
    public static NewMainActivity instance;
    public UserPresentReceiver presentReceiver;

    public PowerManager.WakeLock wakeLock;

    public ImageView tab0Icon;

    public TextView tab0Text;

    public RelativeLayout tab0Layout;

    public ImageView tab1Icon;

    public TextView tab1Text;

    public RelativeLayout tab1Layout;

    public ImageView tab2Icon;

    public TextView tab2Text;

    public RelativeLayout tab2Layout;
    public ImageView tab3Icon;

    public TextView tab3Text;

    public RelativeLayout tab3Layout;

    public ImageView plusIcon;
    /**
     * Index of the tab last chosen through the selectTab methods; onClick uses it to ignore a tap
     * on the tab already shown.
     */
    public int currentTab = 0;
    /**
     * The chosen tab's text gets normalColor and every other tab gets selectedColor; onCreate
     * shows which resource backs each.
     */
    public int selectedColor;

    public int normalColor;

    public RelativeLayout tabBarLayout;
    public CustomViewPager viewPager;

    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;
    public FragmentManager fragmentManager;

    /**
     * Set in onCreate to the installed package count; onResume only checks whether it is zero.
     */
    public int installedPackageCount;
    public boolean resumedOnce = false;
    public ImageView gzqBadge;
    public ImageView cityBadge;
    public ImageView homeBadge;
    public ImageView chuangkeBadge;

    /**
     * Appends a web fragment keyed by the "chuangke_key" entry of cacheMap, only in develop mode
     * and only when that key has a registry entry. An empty cacheMap first triggers
     * checkUpdateAppByAllQueryConfig, and the lookup below reads whatever the map holds once that
     * call returns. One fragment is added per call while the list holds three or fewer, so
     * repeated calls stop at four. pagerAdapter is still null when onCreate calls this, so only
     * later calls notify the adapter.
     */
    public final void addChuangkeFragment() {
        if (!IpApplication.getInstance().isDevelopMode()) {
            return;
        }

        if (IpApplication.getInstance().cacheMap.isEmpty()) {
            checkUpdateAppByAllQueryConfig();
        }

        if (fragments.size() > 3) {
            return;
        }

        if (IpApplication.getInstance().cacheMap.containsKey("chuangke_key")
                && IpApplication.getInstance().cacheMap.get("chuangke_key") != null) {
            String chuangkeKey = IpApplication.getInstance().cacheMap.get("chuangke_key").value;
            if (IpApplication.getInstance().getRegistryEntry(chuangkeKey) != null) {
                Fragment fragment = new MoudleWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", null);
                bundle.putString("title", null);
                bundle.putString("key", chuangkeKey);
                bundle.putBoolean("fromqrcode", false);
                bundle.putBoolean("ismsg", false);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Does nothing unless the adapter has at least four pages, so the fourth tab has no effect
     * until addChuangkeFragment has filled the list.
     */
    public final void selectTab3() {
        if (pagerAdapter.getCount() > 3) {
            currentTab = 3;
            viewPager.setCurrentItem(3, false);
            tab0Text.setTextColor(selectedColor);
            tab1Text.setTextColor(selectedColor);
            tab2Text.setTextColor(selectedColor);
            tab3Text.setTextColor(normalColor);
        }
    }

    /**
     * Tabs 2 and 3 are recolored only in develop mode, the only mode in which onCreate makes them
     * clickable.
     */
    public final void selectTab0() {
        currentTab = 0;
        viewPager.setCurrentItem(0, false);
        tab0Text.setTextColor(normalColor);
        tab1Text.setTextColor(selectedColor);
        if (IpApplication.getInstance().isDevelopMode()) {
            tab2Text.setTextColor(selectedColor);
            tab3Text.setTextColor(selectedColor);
        }
    }

    public final void selectTab1() {
        currentTab = 1;
        viewPager.setCurrentItem(1, false);
        tab0Text.setTextColor(selectedColor);
        tab1Text.setTextColor(normalColor);
        if (IpApplication.getInstance().isDevelopMode()) {
            tab2Text.setTextColor(selectedColor);
            tab3Text.setTextColor(selectedColor);
        }
    }

    /**
     * Reached only through the third tab, which onCreate wires up only in develop mode, so all
     * four texts are recolored with no mode check.
     */
    public final void selectTab2() {
        currentTab = 2;
        viewPager.setCurrentItem(2, false);

        tab0Text.setTextColor(selectedColor);
        tab1Text.setTextColor(selectedColor);
        tab2Text.setTextColor(normalColor);
        tab3Text.setTextColor(selectedColor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1234 with RESULT_OK is handled: its "result" string is sent as qrContent
        // under request key 2989, and the loading dialog stays up until onPostHandle dismisses it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1234:
                    String resultString = data.getStringExtra("result");
                    HttpRequester subRequester = new HttpRequester(this,
                            mHandler);
                    HashMap<String, String> subParam = new HashMap<String, String>();
                    subParam.put("qrContent", resultString);
                    subRequester.sendRequest(2989, subParam);
                    if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                        mPopupDialog.show();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is delegated to GzqInterface, then a fade-in/fade-out transition is
        // requested.
        GzqInterface.gzqMainActivtyOnkeyDown(NewMainActivity.this);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        // Posted rather than called, so addChuangkeFragment runs after this click is handled;
        // every click, including the plus icon that falls to the default branch, retries adding
        // the fragment.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                addChuangkeFragment();
            }
        });
        switch (v.getId()) {
            case R.id.dlg_common_footbar_first: {
                if (currentTab == 0)
                    return;
                selectTab0();
                break;
            }
            case R.id.dlg_common_footbar_second: {
                if (currentTab == 1)
                    return;
                selectTab1();
                break;
            }
            case R.id.dlg_common_footbar_third: {
                // For user type "2" this tab does not switch pages: it sets appKey to "cs_gzq",
                // writes loginout=1 to the "spName" preferences, closes the other activities and
                // opens LoginActivity. This tab has no currentTab check, so a repeat tap runs
                // selectTab2 again.
                if ("2".equals(IpApplication.getInstance().getUserType())) {
                    IpApplication.getInstance().appKey = "cs_gzq";
                    ContextHolder.initialized = false;
                    finish();
                    SharedPreferences sPf = this.getApplication().getSharedPreferences("spName", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sPf.edit();
                    editor.putInt("loginout", 1);
                    editor.commit();
                    IpApplication.getInstance().finishAllActivities();
                    IpApplication.getInstance().finishActivitiesExcept(
                            LoginActivity.getCurrentInstance());
                    Intent loginIntent = new Intent(this,
                            LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                selectTab2();
                break;
            }
            case R.id.dlg_common_footbar_fourth: {
                if (currentTab == 3)
                    return;
                selectTab3();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);

        gzqBadge = findViewById(R.id.gzq_badge);
        cityBadge = findViewById(R.id.city_badge);
        homeBadge = findViewById(R.id.home_badge);
        chuangkeBadge = findViewById(R.id.chuangke_badge);

        instance = this;

        fragmentManager = getSupportFragmentManager();

        // 绑定底部选项卡
        selectedColor = getResources().getColor(R.color.dlg_common_footbar_text_color);
        // selectedColor is read from the footer text color and normalColor from the footer
        // selected text color, and the selectTab methods give the chosen tab normalColor.
        normalColor = getResources().getColor(R.color.dlg_common_footbar_selected_text_color);

        tab0Layout = (RelativeLayout) findViewById(R.id.dlg_common_footbar_first);
        tab0Icon = (ImageView) findViewById(R.id.img_index_imp_infos_tab);
        tab0Text = (TextView) findViewById(R.id.dlg_common_footbar_first_text);

        tab1Layout = (RelativeLayout) findViewById(R.id.dlg_common_footbar_second);
        tab1Icon = (ImageView) findViewById(R.id.img_index_citizen_center_tab);
        tab1Text = (TextView) findViewById(R.id.dlg_common_footbar_second_text);

        tab2Layout = (RelativeLayout) findViewById(R.id.dlg_common_footbar_third);
        tab2Icon = (ImageView) findViewById(R.id.img_index_tab_more);
        tab2Text = (TextView) findViewById(R.id.dlg_common_footbar_third_text);

        tab3Layout = (RelativeLayout) findViewById(R.id.dlg_common_footbar_fourth);
        tab3Icon = (ImageView) findViewById(R.id.img_index_chuangke_tab);
        tab3Text = (TextView) findViewById(R.id.dlg_common_footbar_fourth_text);

        plusIcon = (ImageView) findViewById(R.id.footbar_plus);
        tabBarLayout = (RelativeLayout) findViewById(R.id.dlg_common_footbar);

        viewPager = (CustomViewPager) findViewById(R.id.pager);
        // Up to three pages on each side of the current one stay alive, so all of the at most four
        // fragments remain created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(1, false);

        // 绑定手势切换监听器
        viewPager.setOnPageChangeListener(new TabChangeListener(this));

        fragments = new ArrayList<Fragment>();
        // Outside develop mode nothing is added here and addChuangkeFragment returns at once, so
        // the pager starts with no pages.
        if (IpApplication.getInstance().isDevelopMode()) {
            fragments.add(GzqInterface.gzqMainActivityGetFragment());
        }
        addChuangkeFragment();

        // The adapter wraps this same list object, so fragments appended later appear once
        // notifyDataSetChanged is called.
        pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);

        // 绑定选项卡监听事件
        tab0Layout.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        if (IpApplication.getInstance().isDevelopMode()) {
            tab2Layout.setOnClickListener(this);
            tab3Layout.setOnClickListener(this);
        }
        plusIcon.setOnClickListener(this);

        installedPackageCount = IpApplication.packageManager.getInstalledPackages(0).size();

        // Acquired once per instance and released in onDestroy, so the CPU is kept awake for as
        // long as this activity exists.
        if (wakeLock == null) {// 初始化Lock
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "main");
            wakeLock.acquire();
        }

        if (IpApplication.getInstance().userInfo != null) {
            openUpdateDialog(this, IpApplication.getInstance().userInfo);
        }

        // Registered here and unregistered in onDestroy, so SCREEN_ON and SCREEN_OFF broadcasts
        // reach it for the activity's whole lifetime.
        presentReceiver = new UserPresentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(presentReceiver, filter);

        // 加载动画框

        mPopupDialog = new LoadingDialog(this);
        // The dialog can be cancelled with back but not by touching outside it, and a cancel is
        // passed to CancelTaskListener.
        mPopupDialog.setCancelable(true);
        mPopupDialog.setCanceledOnTouchOutside(false);
        mPopupDialog.setOnCancelListener(new CancelTaskListener(this));

        GzqInterface.gzqMainActivityOnCreate();
    }

    @Override
    public void onDestroy() {
        GzqInterface.gzqMainActivityOnDestroy();

        // Each resource is released and set to null here, pairing with its setup in onCreate.
        if (this.presentReceiver != null) {
            unregisterReceiver(presentReceiver);
            this.presentReceiver = null;
        }

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; a non-empty "tabid" is stored in
        // extraKey for onResume, which the platform runs after onNewIntent.
        setIntent(intent);
        if (getIntent().getStringExtra("tabid") != null
                && !getIntent().getStringExtra("tabid").equals("")) {
            IpApplication.getInstance().extraKey = getIntent().getStringExtra(
                    "tabid");
        }
    }

    @Override
    public void onPause() {
        GzqInterface.gzqMainActivityOnPause();
        super.onPause();
    }

    @Override
    public void onPostHandle(int key, Object jsonObj, boolean success, int what) {
        super.onPostHandle(key, jsonObj, success, what);
        // The loading dialog closes 500 ms after any response, successful or not.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPopupDialog != null && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
            }
        }, 500);
        if (success) {
            // Keys 2919 and 2989 share one reply format: respCode "0" opens MoudleWebActivity on
            // resp.url under key "gjshao", and any other code shows respMsg as a toast.
            if (key == 2919 || key == 2989) {
                // 返回结果
                JSONObject map = (JSONObject) jsonObj;
                JSONObject resp = map.optJSONObject("resp");
                String respCode = resp.optString("respCode");
                String respMsg = resp.optString("respMsg");
                String url = resp.optString("url");
                if ("0".equals(respCode)) {
                    // 成功
                    Intent intent = new Intent(this, MoudleWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "扫一扫");
                    intent.putExtra("key", "gjshao");
                    intent.putExtra("fromqrcode", true);
                    startActivity(intent);
                } else if ("1".equals(respCode)) {
                    Toast.makeText(this, respMsg, Toast.LENGTH_SHORT).show();
                } else {
                    // 失败
                    Toast.makeText(this, respMsg, Toast.LENGTH_SHORT).show();

                }

            }
        }
    }

    /** 重写onRestoreInstanceState方法，重新获取动态数据 */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Writes the saved telPhone back into the "data" preferences before the default restore;
        // an exception is logged and also skips super.onRestoreInstanceState.
        try {
            // 重新赋值
            Application application = IpApplication.getInstance();
            String telPhone = savedInstanceState.getString("telPhone", null);
            SharedPreferences.Editor editor = application.getSharedPreferences("data", MODE_PRIVATE).edit();
            editor.putString("telPhone", telPhone);
            editor.commit();

            // 测试信息
            IpApplication.getInstance().getServicePhone();

            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e, NewMainActivity.class,
                    "ParkingActivity on Restore SavedInstanceState");
        }
    }

    @Override
    public void onResume() {
        GzqInterface.gzqMainActivityOnResume();
        if (IpApplication.getInstance().userInfo != null) {
            openUpdateDialog(this, IpApplication.getInstance().userInfo);
        }

        // With a zero count the first resume just raises it to 1 and later ones rescan; because
        // onCreate stores the real package count, a non-zero count rescans on every resume,
        // including the first.
        if (installedPackageCount == 0) {
            ++installedPackageCount;
        } else {
            PackageScanner.loadInstalledApps(IpApplication.packageManager);
        }
        if (!resumedOnce) {
            resumedOnce = true;
        }

        // Applies the tab id left by onNewIntent, which must be a decimal number since parseInt
        // throws otherwise. Ids up to fragments.size() + 1 are applied and cleared, larger ones
        // stay for a later resume; e.g. with two fragments "3" passes (3 <= 3) and selects page 2,
        // while "4" is kept. currentTab and the tab colors are not changed here.
        String resultString = IpApplication.getInstance().extraKey;
        if (resultString != null && !resultString.equals("") && viewPager != null) {
            if (Integer.parseInt(resultString) <= fragments.size() + 1) {
                IpApplication.getInstance().extraKey = "";
                if ("1".equals(resultString)) {
                    viewPager.setCurrentItem(0, false);
                } else if ("2".equals(resultString)) {
                    viewPager.setCurrentItem(1, false);
                } else if ("3".equals(resultString)) {
                    viewPager.setCurrentItem(2, false);
                } else if ("4".equals(resultString)) {
                    viewPager.setCurrentItem(3, false);
                }
            }
        }

        // The gzq and chuangke badges are updated only in develop mode; a badge shows when its
        // count is above zero and otherwise is hidden but keeps its layout space.
        if (IpApplication.getInstance().isDevelopMode()) {
            final int gzqBadgeCount = IpApplication.getInstance().getBadgeCount("cs_gzq");
            if (gzqBadgeCount > 0) {
                gzqBadge.setVisibility(View.VISIBLE);
            } else {
                gzqBadge.setVisibility(View.INVISIBLE);
            }

            if (IpApplication.getInstance().cacheMap.containsKey("chuangke_key")
                    && IpApplication.getInstance().cacheMap.get("chuangke_key") != null) {
                String chuangkeKey = IpApplication.getInstance().cacheMap.get("chuangke_key").value;
                int chuangkeBadgeCount = IpApplication.getInstance().getBadgeCount(chuangkeKey);
                if (chuangkeBadgeCount > 0) {
                    chuangkeBadge.setVisibility(View.VISIBLE);
                } else {
                    chuangkeBadge.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The city and home badges are updated in every mode.
        int cityBadgeCount = IpApplication.getInstance().getBadgeCount("city");
        if (cityBadgeCount > 0) {
            cityBadge.setVisibility(View.VISIBLE);
        } else {
            cityBadge.setVisibility(View.INVISIBLE);
        }
        int homeBadgeCount = IpApplication.getInstance().getBadgeCount("home");
        if (homeBadgeCount > 0) {
            homeBadge.setVisibility(View.VISIBLE);
        } else {
            homeBadge.setVisibility(View.INVISIBLE);
        }

        super.onResume();
    }

    /**
     * 重写onSaveInstanceState方法，备份动态数据
     *
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 在数据被销毁之前，保存动态数据
        IpApplication.getInstance().getServicePhone();
        // Saves the telPhone currently held in the "data" preferences so onRestoreInstanceState
        // can write it back; if none is stored, null is saved.
        outState.putString("telPhone", IpApplication.getInstance()
                .getSharedPreferences("data", MODE_PRIVATE).getString("telPhone", null));

        // 测试信息
        IpApplication.getInstance().getServicePhone();

        super.onSaveInstanceState(outState);
    }

    /**
     * EventBus registers only a class with a subscriber method (onStart below), and this host's
     * own one is not in the code; this one takes a tab id "1" to "4" as the "tabid" extra does.
     * Nothing posts one yet.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(String tabId) {
        // Turns the 1-based tab id into a 0-based page, e.g. "3" selects page 2; parseInt throws
        // on a non-numeric id.
        viewPager.setCurrentItem(Integer.parseInt(tabId) - 1, false);
    }

    @Override
    public void onStart() {
        // Registration starts in onStart and ends in onStop, so events reach this activity only
        // while it is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
