/*
 * Confirm-dialog callback that places a phone call: on confirm it asks for the CALL_PHONE
 * permission and, once granted, starts a call intent to the stored number, with toasts for a
 * missing number, a failed call or a denied permission.
 */
package app.water.listener;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pingan.smartcity.iyixing.activities.water.NewWaterActivity;

import java.util.Arrays;
import java.util.List;

import app.config2.ContextHolder;
import app.ui.dialog2.ConfirmDialog;
import app.util4.AppUtilsKt;

public class CallPhonePermissionCallback implements ConfirmDialog.ConfirmCallback {

    public final NewWaterActivity activity;
    public final String phoneNumber;

    public CallPhonePermissionCallback(NewWaterActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onConfirm() {
        // The builder collects permission names in its list before request is called with the
        // result callback.
        app.permission.PermissionRequestBuilder request = new app.permission.PermissionRequestBuilder(activity);
        String[] permissions = {"android.permission.CALL_PHONE"};
        request.permissions.addAll(Arrays.asList(permissions));
        request.request(new app.permission.PermissionCallback() {
            // permission granted
            @Override
            public void onGranted(List<String> granted, boolean all) {
                try {
                    // A null, empty or whitespace-only number such as "  " skips the call and
                    // shows a toast instead.
                    if (phoneNumber != null && !"".equals(phoneNumber.trim())) {
                        // The updating flag is raised before the call starts and is cleared only
                        // in the catch block when starting fails.
                        ContextHolder.updating = true;
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which is why CALL_PHONE is requested.
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "无法获得电话号码", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                    ContextHolder.updating = false;
                    Toast.makeText(activity, "拨打电话失败", Toast.LENGTH_LONG).show();
                }
            }

            // permission denied
            @Override
            public void onDenied(List<String> denied, boolean never) {
                // When never is true a fixed settings hint is shown; otherwise the denied
                // permissions go to a helper toast.
                if (never) {
                    Toast.makeText(activity, "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                } else {
                    AppUtilsKt.showPermissionToast(activity, denied);
                }
            }
        });
    }

    @Override
    public void onCancel() {
        // ignored
    }
}
