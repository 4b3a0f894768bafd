package app.location.core;

/**
 * The settings the host gives the location code.
 */
public class ConfigHolder {
    public static final Settings settings = new Settings();

    public static Settings getSettings() {
        return settings;
    }

    public static class Settings {
        /** The install channel sent with the device information (none: ""). */
        public String channelId;
    }
}
