/*
 * Reads, once when the class loads, the permissions the app's manifest requests, and offers an
 * activity that calls initPermissions and then closes. The activity finishes itself right after
 * creation, after a permission result, or on any touch it receives.
 */
package com.selrotra.bspaymentplaformsdk.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.util.AppUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class BsPermissionUtils {


    private static final String PACKAGE_NAME = AppUtils.getApp().getPackageName();
    /**
     * Built on class load by getPermissions, which reads PACKAGE_NAME; that field is declared
     * first, so it is already set when this runs.
     */
    private static final List<String> PERMISSIONS = getPermissions();

    private static List<String> getPermissions() {
        final PackageManager pm = AppUtils.getApp().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(PACKAGE_NAME, PackageManager.GET_PERMISSIONS);
            final String[] permissions = packageInfo.requestedPermissions;
            // Arrays.asList returns a fixed-size view of the array, so the list cannot be added to
            // or removed from.
            List<String> list = Arrays.asList(permissions);
            return list;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public static class PermissionActivity extends  Activity{
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The window takes no touches itself and is told of touches outside it; any event that
            // still reaches dispatchTouchEvent closes it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            BsPermissionUtils.initPermissions();
            super.onCreate(savedInstanceState);
            finish();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            BsPermissionUtils.initPermissions();
            finish();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            finish();
            return true;
        }
    }


    public static void initPermissions() {
    }


}
