package app.util5.permission;

/**
 * A pending permission request handed to a PermissionHandler.
 */
public interface PermissionRequest {
}
