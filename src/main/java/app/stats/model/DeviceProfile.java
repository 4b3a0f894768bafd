package app.stats.model;

/**
 * The device the statistics are kept for.
 */
public class DeviceProfile {

    public String deviceId;
}
