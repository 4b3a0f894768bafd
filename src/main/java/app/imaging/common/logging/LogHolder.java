package app.imaging.common.logging;

/**
 * The logger the image code writes through.
 */
public class LogHolder {
    public static AndroidLogger logger = new AndroidLogger();
}
