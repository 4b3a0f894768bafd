package app.location.core;

/**
 * Which optional ids the device information carries.
 */
public class FeatureFlags {
    /** The advertising id (OAID) goes along when the time is trusted. */
    public static boolean collectOaid = true;
    /** The OAID goes along in any case. */
    public static boolean forceCollectOaid;
}
