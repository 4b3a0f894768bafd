/*
 * Runs a permission request on behalf of PermissionHelper: every lifecycle callback is handed to
 * its requestDelegate. A first launch or a new intent starts the request, and activity and
 * permission results are forwarded back. The window gets FLAG_NOT_TOUCHABLE, so touches pass
 * through to whatever lies behind it.
 */
package com.selrotra.bspaymentplaformsdk.utils.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.util3.permission.PermissionHelper;

/**
 * 权限代理Activity
 */
public class BsPermissionActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 窗口不接收触摸事件
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // A non-null bundle means the activity is being recreated after a configuration change or
        // process death, so starting again here would send a second request.
        if (savedInstanceState == null)
                PermissionHelper.getInstance(this).requestDelegate.startRequest(this);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
            // A new intent to the running instance starts another request, with no bundle check,
            // because this path is never a recreation.
            PermissionHelper.getInstance(this).requestDelegate.startRequest(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
            // Only the request code is forwarded; resultCode and data are dropped, so the delegate
            // has to re-check state itself rather than read the returned intent.
            PermissionHelper.getInstance(this).requestDelegate.handleActivityResult(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionHelper.getInstance(this).requestDelegate.handlePermissionsResult(requestCode, permissions, grantResults);
    }
}
