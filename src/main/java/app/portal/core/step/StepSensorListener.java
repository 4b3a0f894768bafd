package app.portal.core.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Detects steps from the accelerometer: a step is the acceleration beyond gravity rising past
 * threshold (m/s²), at least 250 ms after the previous step.
 */
public class StepSensorListener implements SensorEventListener {

    public static final float GRAVITY = 9.81f;

    public final List<StepCounter> stepCounters = new ArrayList<StepCounter>();
    public float threshold = 5.0f;
    public float lastValue;
    public long lastStepTime;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] v = event.values;
        float value = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - GRAVITY;
        // event.timestamp is in nanoseconds
        if (value > threshold && lastValue <= threshold && event.timestamp - lastStepTime > 250000000L) {
            lastStepTime = event.timestamp;
            for (StepCounter counter : stepCounters) {
                counter.onStepDetected();
            }
        }
        lastValue = value;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
