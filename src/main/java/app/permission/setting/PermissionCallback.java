package app.permission.setting;

import com.pingan.smartcity.iyixing.activities.permissionsetting.PermissionSettingActivity;

import f.k.a.b;

import java.util.List;

public class PermissionCallback implements b {

	public final PermissionSettingActivity activity;

	public PermissionCallback(PermissionSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(List<String> denied, boolean neverAskAgain) {
		if (neverAskAgain) {
			PermissionSettingActivity.openAppSettingsFrom(activity);
		}
	}

	@Override
	public void b(List<String> granted, boolean previouslyDenied) {
		PermissionSettingActivity.refreshList(activity);
	}

}
