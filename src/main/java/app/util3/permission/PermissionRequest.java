/*
 * Holds the permission names passed to PermissionHelper.request; the Builder starts from an empty
 * array, which the helper grants at once.
 */
package app.util3.permission;

/**
 * The permissions one PermissionHelper request asks for.
 */
public class PermissionRequest {

	public final String[] permissions;

	public PermissionRequest(String[] permissions) {
		this.permissions = permissions;
	}

	public static class Builder {

		public String[] permissions = new String[0];

		public PermissionRequest build() {
			return new PermissionRequest(permissions);
		}
	}
}
