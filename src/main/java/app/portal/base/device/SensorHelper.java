package app.portal.base.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Sensor facts the web modules are told about.
 */
public class SensorHelper {

    /**
     * "1" when the device has a heart rate sensor, else "0".
     */
    public static String heartRateSensorFlag(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_HEART_RATE) != null ? "1" : "0";
    }
}
