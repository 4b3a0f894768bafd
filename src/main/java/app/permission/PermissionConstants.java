package app.permission;

import android.Manifest;

/**
 * Permission groups the screens ask for together.
 */
public class PermissionConstants {

	public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};

	public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR,
			Manifest.permission.WRITE_CALENDAR};

	/** Taking a photo: camera and storage. */
	public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/** Asked before a native module opens (the bicycle map needs the location). */
	public static final String[] DEFAULT_PERMISSIONS = LOCATION;
}
