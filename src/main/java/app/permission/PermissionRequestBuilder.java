/*
 * request checks the collected permissions first and answers at once with all true when every one
 * is held; otherwise it adds a RequestFragment that asks the system in onAttach and reports in
 * onRequestPermissionsResult. Permissions must be added before request or setListener, which
 * starts the request straight away.
 */
package app.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sdk.core.util.permission.PermissionUtils;

/**
 * Asks the user for runtime permissions and reports the answer to a PermissionCallback. The
 * system answer comes back to a small fragment without a view added to the activity.
 */
public class PermissionRequestBuilder {

	public final Activity activity;

	public final List<String> permissions = new ArrayList<String>();

	public PermissionRequestBuilder(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Groups are appended in order; a permission that is in two groups is listed twice.
	 */
	public PermissionRequestBuilder addPermissions(String[]... groups) {
		for (String[] group : groups) {
			permissions.addAll(Arrays.asList(group));
		}
		return this;
	}

	public static boolean hasPermissions(Context context, String... perms) {
		return PermissionUtils.hasPermissions(context, perms);
	}

	public static boolean isPermissionGranted(Context context, String... perms) {
		return hasPermissions(context, perms);
	}

	public void setListener(PermissionCallback callback) {
		request(callback);
	}

	public void request(PermissionCallback callback) {
		if (hasPermissions(activity, permissions.toArray(new String[0]))) {
			callback.onGranted(new ArrayList<String>(permissions), true);
			return;
		}
		RequestFragment fragment = new RequestFragment();
		fragment.permissions = permissions.toArray(new String[0]);
		fragment.callback = callback;
		activity.getFragmentManager().beginTransaction().add(fragment, "permission_request")
				.commitAllowingStateLoss();
	}

	public static class RequestFragment extends Fragment {

		public String[] permissions;

		public PermissionCallback callback;

		@Override
		public void onAttach(Context context) {
			super.onAttach(context);
			if (permissions != null) {
				// The request code is always 1; the system's answer returns to this fragment.
				requestPermissions(permissions, 1);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
			Activity activity = getActivity();
			List<String> granted = new ArrayList<String>();
			List<String> denied = new ArrayList<String>();
			boolean never = false;
			for (int i = 0; i < perms.length; i++) {
				// A missing result counts as denied, so an empty grantResults (the request was
				// cancelled) denies every permission.
				if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					granted.add(perms[i]);
				} else {
					denied.add(perms[i]);
					// never turns true if any denied permission may no longer show a rationale.
					if (activity != null && !activity.shouldShowRequestPermissionRationale(perms[i])) {
						never = true;
					}
				}
			}
			if (activity != null) {
				// The fragment removes itself before the callback runs, so each fragment serves
				// one request.
				activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			}
			if (callback == null) {
				return;
			}
			// Both callbacks can fire: with 3 asked and 2 granted, onGranted gets the 2 with all
			// false, then onDenied gets the third.
			if (!granted.isEmpty()) {
				callback.onGranted(granted, denied.isEmpty());
			}
			if (!denied.isEmpty()) {
				callback.onDenied(denied, never);
			}
		}
	}
}
