/*
 * Handles the permission result for the face liveness screen. A denial shows a toast. A grant that
 * does not cover every requested permission ends the activity with a failed result.
 */
package app.facecheck;

import android.widget.Toast;

import com.pingan.smartcity.iyixing.activities.facecheck.LCFaceLivenessActivity;

import app.util4.AppUtilsKt;

import app.permission.PermissionCallback;

import java.util.List;

public class FacePermissionCallback implements PermissionCallback {
	public final LCFaceLivenessActivity activity;

	public FacePermissionCallback(LCFaceLivenessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDenied(List<String> permissions, boolean never) {
		// When the user chose never to be asked again, the dialog cannot be shown again, so the
		// toast points to the system settings instead.
		if (never) {
			Toast.makeText(this.activity, "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
		} else {
			AppUtilsKt.showPermissionToast(this.activity, permissions);
		}
	}

	@Override
	public void onGranted(List<String> permissions, boolean allGranted) {
		// When every permission is granted, nothing happens here and the activity continues.
		if (!allGranted) {
			this.activity.finishWithResult(false, "授权失败", null);
		}
	}

}
