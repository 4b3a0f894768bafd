package app.location.core;

/**
 * Holds the kind of callback that may add extra device ids to the device information.
 */
public class AdiuExtrasHolder {

    public interface Provider extends DeviceInfo.ExtrasCallback {
    }
}
