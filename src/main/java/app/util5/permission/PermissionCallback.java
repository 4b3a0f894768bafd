package app.util5.permission;

import java.util.List;

/**
 * Action run with the permissions a request ended with.
 */
public interface PermissionCallback {

	void onPermissionResult(List<String> permissions);
}
