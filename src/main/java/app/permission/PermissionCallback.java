package app.permission;

import java.util.List;

/**
 * Answer to a PermissionRequestBuilder request.
 */
public interface PermissionCallback {

	/** all: every requested permission is granted. */
	void onGranted(List<String> permissions, boolean all);

	/** never: the user chose not to be asked again for at least one of them. */
	void onDenied(List<String> permissions, boolean never);
}
