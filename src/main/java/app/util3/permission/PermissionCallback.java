package app.util3.permission;

import java.util.List;

/**
 * Answer to a PermissionHelper request.
 */
public interface PermissionCallback {

	void onGranted();

	void onDenied(List<String> permissions);
}
