/*
 * Asks for Android runtime permissions for callers that may have no activity of their own. request
 * answers at once when every permission is already granted. Otherwise it parks the request and
 * callback in the single requestDelegate and starts BsPermissionActivity in a new task. That
 * activity calls startRequest and passes its results to handlePermissionsResult or
 * handleActivityResult, and both end in finish. One delegate serves the whole process, so a
 * request made before the previous one finishes replaces its request and callback.
 */
package app.util3.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.selrotra.bspaymentplaformsdk.utils.permission.BsPermissionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for the payment pages: the question is asked from BsPermissionActivity,
 * which hands the answers back to requestDelegate.
 */
public class PermissionHelper {

	public static final int REQUEST_CODE = 0x20;

	public static PermissionHelper instance;

	public final Context context;

	public final RequestDelegate requestDelegate = new RequestDelegate();

	public PermissionHelper(Context context) {
		// Only the application context is kept, so the helper can outlive the activity it was made
		// from; the same reason makes startActivity below need FLAG_ACTIVITY_NEW_TASK.
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first call creates the helper, so the context passed to any later call is ignored.
	 */
	public static synchronized PermissionHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PermissionHelper(context);
		}
		return instance;
	}

	public static PermissionHelper with(Activity activity) {
		return getInstance(activity);
	}

	/**
	 * Returns the permissions not yet granted, in the order given; an empty array gives an empty
	 * list.
	 */
	public static List<String> deniedOf(Context context, String[] permissions) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied;
	}

	public void request(PermissionRequest request, PermissionCallback callback) {
		if (deniedOf(context, request.permissions).isEmpty()) {
			callback.onGranted();
			return;
		}
		// Stored before the activity starts, because startRequest reads them back from this shared
		// delegate.
		requestDelegate.request = request;
		requestDelegate.callback = callback;
		Intent intent = new Intent(context, BsPermissionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public class RequestDelegate {

		public PermissionRequest request;

		public PermissionCallback callback;

		public Activity activity;

		public void startRequest(Activity activity) {
			this.activity = activity;
			// With nothing pending, the activity closes at once and no callback runs.
			if (request == null) {
				activity.finish();
				return;
			}
			activity.requestPermissions(request.permissions, REQUEST_CODE);
		}

		public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode != REQUEST_CODE) {
				return;
			}
			List<String> denied = new ArrayList<String>();
			for (int i = 0; i < permissions.length; i++) {
				// A permission without a matching grant result counts as denied: with 2
				// permissions and 1 result, the second is denied.
				if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					denied.add(permissions[i]);
				}
			}
			finish(denied);
		}

		/** Back from the system settings page: the permissions are checked again. */
		public void handleActivityResult(int requestCode) {
			if (request != null) {
				finish(deniedOf(context, request.permissions));
			}
		}

		public void finish(List<String> denied) {
			// Request and callback are cleared before the callback runs, so the callback may start
			// a new request without it being wiped here.
			PermissionCallback cb = callback;
			request = null;
			callback = null;
			if (activity != null) {
				activity.finish();
				activity = null;
			}
			if (cb == null) {
				return;
			}
			if (denied.isEmpty()) {
				cb.onGranted();
			} else {
				cb.onDenied(denied);
			}
		}
	}
}
