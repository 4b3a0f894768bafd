/*
 * Reacts to the result of a runtime permission request made from the permission settings screen. A
 * denial flagged never-ask-again sends the user to the app's system settings. Any grant refreshes
 * that screen's permission list.
 */
package app.permission.setting;

import com.pingan.smartcity.iyixing.activities.permissionsetting.PermissionSettingActivity;


import java.util.List;

public class PermissionCallback implements app.permission.PermissionCallback {

	public final PermissionSettingActivity activity;

	public PermissionCallback(PermissionSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDenied(List<String> denied, boolean neverAskAgain) {
		// A denial that can still be asked again gets no reaction here.
		if (neverAskAgain) {
			PermissionSettingActivity.startAppSettings(activity);
		}
	}

	@Override
	public void onGranted(List<String> granted, boolean previouslyDenied) {
		PermissionSettingActivity.refreshPermissionList(activity);
	}

}
