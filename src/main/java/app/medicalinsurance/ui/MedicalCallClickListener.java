/*
 * After the user confirms a ConfirmDialog, asks for CALL_PHONE and, once granted, dials phone
 * directly with ACTION_CALL. A null or blank number, or a failure while starting the call, ends in
 * a toast instead. It sets the shared static ContextHolder.updating to true just before dialing;
 * cancelling the dialog does nothing.
 */
package app.medicalinsurance.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pingan.smartcity.iyixing.activities.medicalinsurance.MedicalInfoDetailActivity;

import app.config2.ContextHolder;
import app.ui.dialog2.ConfirmDialog;
import app.util4.AppUtilsKt;

import java.util.Arrays;
import java.util.List;

import app.permission.PermissionCallback;
import app.permission.PermissionRequestBuilder;

public class MedicalCallClickListener implements ConfirmDialog.ConfirmCallback {

    public final MedicalInfoDetailActivity activity;
    /**
     * Number to dial; may be null or blank, which onGranted checks before building the intent.
     */
    public final String phone;

    public MedicalCallClickListener(MedicalInfoDetailActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onConfirm() {
        // The request is tied to the detail activity, which also hosts the toasts and starts the
        // call intent.
        PermissionRequestBuilder permissionRequest = new PermissionRequestBuilder(activity);
        permissionRequest.permissions.addAll(Arrays.asList(Manifest.permission.CALL_PHONE));
        permissionRequest.request(new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedList, boolean isAllGranted) {
                        if (isAllGranted) {
                            // isAllGranted true gives a fixed hint to enable permissions in
                            // settings; false lets showPermissionToast list deniedList.
                            Toast.makeText(activity, "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtilsKt.showPermissionToast(activity, deniedList);
                        }
                    }

                    @Override
                    public void onGranted(List<String> callList, boolean isAllGranted) {
                        try {
                            // Trimming rejects whitespace-only input: "  " becomes "" and gets the
                            // no-number toast, while " 123 " passes and its untrimmed value goes
                            // into the URI.
                            if (phone != null && !"".equals(phone.trim())) {
                                // Set before startActivity; the catch below resets it if starting
                                // the call throws.
                                ContextHolder.updating = true;
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phone));
                                activity.startActivity(intent);
                            } else {
                                // Shown as a long toast; ContextHolder.updating is left unchanged
                                // on this path.
                                Toast.makeText(activity, "无法获得电话号码", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Exceptions from starting the call, such as no handler for
                            // ACTION_CALL, reset the flag and show a toast.
                            e.printStackTrace();
                            ContextHolder.updating = false;
                            Toast.makeText(activity, "拨打电话失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onCancel() {

    }
}
