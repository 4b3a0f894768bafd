/*
 * When the user confirms a dialog on the hospital home page, this requests the CALL_PHONE
 * permission and, once it is granted, starts a direct call to the stored number, while denials
 * only show a toast. The shared ContextHolder.updating flag is raised just before the call intent
 * is launched and lowered again if the launch throws.
 */
package app.reservation;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pingan.smartcity.iyixing.activities.reservation.HospitalHomePageActivity;

import app.config2.ContextHolder;
import app.ui.dialog2.ConfirmDialog;
import app.util4.AppUtilsKt;

import app.permission.PermissionCallback;
import app.permission.PermissionRequestBuilder;

import java.util.Arrays;
import java.util.List;

public class HospitalPhoneCallAction implements ConfirmDialog.ConfirmCallback {

	public final HospitalHomePageActivity activity;
	public final String phoneNumber;

	public HospitalPhoneCallAction(HospitalHomePageActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
		String[] permissions = {"android.permission.CALL_PHONE"};
		builder.permissions.addAll(Arrays.asList(permissions));
		builder.request(new PermissionCallback() {
			@Override
			public void onGranted(List<String> granted, boolean previouslyDenied) {
				try {
					// A null, empty or whitespace-only number skips the intent and shows a toast
					// saying the phone number could not be obtained.
					if (phoneNumber != null && !"".equals(phoneNumber.trim())) {
						// Set before startActivity; the catch block resets it so a failed launch
						// does not leave the flag raised.
						ContextHolder.updating = true;
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("" + phoneNumber));
						activity.startActivity(intent);
					} else {
						Toast.makeText(activity, "无法获得电话号码", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ContextHolder.updating = false;
					Toast.makeText(activity, "拨打电话失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onDenied(List<String> denied, boolean neverAskAgain) {
				// When the user has blocked further prompts, the toast tells them to enable the
				// permission under My, Settings, System permissions. Otherwise the denied list
				// goes to the shared permission toast.
				if (neverAskAgain) {
					Toast.makeText(activity, "请到“我的-设置”中，进入“系统权限”开启相关权限！",
							Toast.LENGTH_SHORT).show();
				} else {
					AppUtilsKt.showPermissionToast(activity, denied);
				}
			}
		});
	}

}
