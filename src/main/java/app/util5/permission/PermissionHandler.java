package app.util5.permission;

import android.content.Context;

import java.util.List;

/**
 * Decides, before the system is asked, whether a request goes on (shows a rationale first).
 */
public interface PermissionHandler {

	void handlePermission(Context context, List<String> permissions, PermissionRequest request);
}
