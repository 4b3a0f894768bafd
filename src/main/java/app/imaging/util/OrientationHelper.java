package app.imaging.util;

/**
 * Tag of the image orientation messages.
 */
public class OrientationHelper {
    public static final Class<?> TAG = OrientationHelper.class;
}
