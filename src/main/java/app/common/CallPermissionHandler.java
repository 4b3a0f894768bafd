/*
 * Runs after the user confirms the call dialog and requests CALL_PHONE. Once granted, it dials the
 * stored number directly with ACTION_CALL. The number is checked only after the permission is
 * granted, and cancelling does nothing. ContextHolder.updating is raised just before the call
 * starts and lowered only if starting it throws. A denial shows a settings hint or the shared
 * permission toast, depending on the never flag.
 */
package app.common;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pingan.smartcity.iyixing.activities.bicycle.BicycleActivity;

import app.config2.ContextHolder;
import app.ui.dialog2.ConfirmDialog;
import app.util4.AppUtilsKt;

import app.permission.PermissionCallback;
import app.permission.PermissionRequestBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * 拨打电话权限请求以及回调
 */
public class CallPermissionHandler implements ConfirmDialog.ConfirmCallback {
    public final BicycleActivity activity;
    public final String phoneNumber;

    public CallPermissionHandler(BicycleActivity bicycleActivity, String bikePhone) {
        this.activity = bicycleActivity;
        this.phoneNumber = bikePhone;
    }

    @Override
    public void onConfirm() {
        PermissionRequestBuilder requestBuilder = new PermissionRequestBuilder(activity);
        String[] callPermissions = {"android.permission.CALL_PHONE"};
        // The builder's permission list is filled before request is called, so the request covers
        // exactly CALL_PHONE.
        requestBuilder.permissions.addAll(Arrays.asList(callPermissions));
        requestBuilder.request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean never) {
                try {
                    // A null, empty or all-space number, e.g. "  ", shows a toast and places no
                    // call.
                    if (phoneNumber == null || "".equals(phoneNumber.trim())) {
                        Toast.makeText(activity, "无法获得电话号码", Toast.LENGTH_LONG).show();
                    } else {
                        // The shared flag is raised before the call screen opens. It is cleared
                        // only in the catch below, not after a successful start.
                        ContextHolder.updating = true;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // ACTION_CALL dials at once without a dialer confirmation, which is why
                        // CALL_PHONE is requested first.
                        intent.setData(Uri.parse("tel:"+phoneNumber));
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any exception from starting the call, such as no handler, resets the flag and
                    // shows a toast.
                    e.printStackTrace();
                    ContextHolder.updating = false;
                    Toast.makeText(activity, "拨打电话失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The same denial handling as the scan permission: a settings hint when never is
                // true, otherwise the shared toast with the denied permissions.
                if (never) {
                    Toast.makeText(activity, "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                } else {
                    AppUtilsKt.showPermissionToast(activity, permissions);
                }
            }
        });
    }

    /**
     * Cancelling requests no permission and places no call.
     */
    @Override
    public void onCancel() {
    }
}
