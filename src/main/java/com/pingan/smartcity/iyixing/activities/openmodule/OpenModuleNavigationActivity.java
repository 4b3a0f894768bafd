/*
 * Handles a deep link whose scheme is "yixingapp" and host is "module" by putting the link's arg
 * under its key in the shared application extras and then routing to that module. It finishes
 * itself on every path. openModule scans the app's own activity list, newest first, for a live
 * main or login screen, and then checks the system's running tasks to decide whether the main
 * screen is up. If it is, the module opens at once; otherwise the login or splash screen is
 * started and given the key.
 */
package com.pingan.smartcity.iyixing.activities.openmodule;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.SplashActivity;

import app.util4.AppUtilsKt;

import java.util.List;

public class OpenModuleNavigationActivity extends BaseActivity {

    /**
     * Scheme of the launching intent, or null when the intent has no data URI; the literal-first
     * equals below handles null.
     */
    public String scheme = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scheme = getIntent().getScheme();

        if ("yixingapp".equals(scheme)) {

            // getData() cannot be null here, because a non-null scheme came from the data URI.
            if ("module".equals(getIntent().getData().getHost())) {
                try {
                    String key = getIntent().getData().getQueryParameter("key");
                    String authKey = getIntent().getData().getQueryParameter("authkey");
                    String arg = getIntent().getData().getQueryParameter("arg");

                    IpApplication application = ZjsyApplication.instance2;
                    // Clearing first leaves only this link's key/arg pair in extras, so arguments
                    // from an earlier link are not carried over.
                    application.extras.clear();
                    application.extras.put(key, arg);
                    openModule(key);

                } catch (Exception e) {
                    // Any exception, including one thrown inside openModule, is printed and
                    // swallowed so the finish below still runs.
                    e.printStackTrace();
                }
            }
        }

        // Finishing unconditionally keeps this routing screen off the back stack whether or not
        // the link matched.
        finish();
    }

    public final void openModule(String key) {

        boolean hasLCNewMainActivity = false;
        // Holds the first live main or login activity found; hasLCNewMainActivity is true only
        // when it is the main one.
        Activity lcNewMainActivity = null;

        // Search from the most recently opened activity
        int size = ZjsyApplication.instance2.activityList.size();
        // Walking from the end means the newest instance wins, and finishing activities are
        // skipped so one on its way out does not count.
        for (int index = size - 1; index >= 0; index--) {
            Activity activity = ZjsyApplication.instance2.activityList.get(index);
            if (activity instanceof LCNewMainActivity) {
                if (!activity.isFinishing()) {
                    lcNewMainActivity = activity;
                    hasLCNewMainActivity = true;
                    break;
                }
            }

            if (activity instanceof LoginActivity) {
                if (!activity.isFinishing()) {
                    lcNewMainActivity = activity;
                    // A live login screen found before any main screen ends the search with the
                    // flag false but lcNewMainActivity set, which later selects the login branch.
                    hasLCNewMainActivity = false;
                    break;
                }
            }
        }

        boolean isForeground = hasLCNewMainActivity;

        ActivityManager am = (ActivityManager) IpApplication.getInstance().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(Integer.MAX_VALUE);

        // The first task whose top activity is login or main decides: login keeps the scan result
        // and main forces true. If no task matches, the scan result from above stands.
        for (int i = 0; i < runningTasks.size(); i++) {
            ComponentName componentName = am.getRunningTasks(Integer.MAX_VALUE).get(i).topActivity;

            if (componentName.getClassName().equals(LoginActivity.class.getName())) {
                isForeground = hasLCNewMainActivity;
                break;

            } else if (componentName.getClassName().equals(LCNewMainActivity.class.getName())) {
                isForeground = true;
                break;
            }
        }


        // Example: a live main screen found gives true and the module opens directly. Only a live
        // login gives false with a non-null activity, so login is used. Nothing found and no task
        // topped by main gives the splash branch.
        if (isForeground) {
            AppUtilsKt.openModule(this,key);
        } else {
            if (lcNewMainActivity != null) {
                // Starts login in a new task, finishes every tracked activity, then keeps the key
                // on the application's appKey field.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                IpApplication.getInstance().finishAllActivities();
                IpApplication.getInstance().appKey = key;
            } else {
                // Nothing live to reuse, so splash starts from the application context and gets
                // the key as the "module_id" extra.
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.putExtra("module_id", key);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
