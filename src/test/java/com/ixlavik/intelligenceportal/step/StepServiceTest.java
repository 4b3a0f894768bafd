package com.ixlavik.intelligenceportal.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ixlavik.intelligenceportal.services.MainReceivers;
import com.pingan.smartcity.iyixing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import app.portal.core.step.store.StepDataManager;
import app.portal.core.step.store.StepStore;

public class StepServiceTest extends AppTest {

    static final long SAMPLE = 20000000L; // 50 samples a second, in nanoseconds
    long time;

    /** The accelerometer's samples for some seconds: gravity on z plus a wave of the given strength. */
    void move(SensorManager sensors, Sensor accelerometer, double hertz, double strength, double seconds) {
        for (int k = 0; k < seconds * 50; k++) {
            time += SAMPLE;
            float z = (float) (9.81 + strength * Math.sin(2 * Math.PI * hertz * k * SAMPLE / 1e9));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, z}).setTimestamp(time).build());
        }
    }

    @Test
    public void stepsPassTheFilterAndTheCountOutlivesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        // the main service's receiver starts the step service; this device has no step counter
        new MainReceivers.StepReciever().onReceive(app, new Intent());
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class, start).create().startCommand(0, 1);
        StepService service = controller.get();

        // standing still and a light sway count nothing; walking at two steps a second counts each
        move(sensors, accelerometer, 0, 0, 2);
        move(sensors, accelerometer, 2, 0.5, 5);
        assertEquals(0, service.stepCounter.steps);
        move(sensors, accelerometer, 2, 3, 5);
        assertEquals(10, service.stepCounter.steps);

        // shaking eight times a second counts no more than a step every 250 ms
        move(sensors, accelerometer, 8, 3, 5);
        int shaken = service.stepCounter.steps - 10;
        assertTrue(shaken + " steps", shaken > 0 && shaken <= 20);
        assertEquals(new StepStore(app).getSteps(), service.stepCount);

        // the count outlives the service
        int count = service.stepCount;
        controller.destroy();
        StepService again = Robolectric.buildService(StepService.class, start).create().get();
        assertEquals(count, again.stepCounter.steps);
    }

    @Test
    public void aHardwareCounterAddsEachDaysNewSteps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        StepDataManager.instance = null;
        StepDataManager.lastSteps = -1;

        new MainReceivers.StepReciever().onReceive(app, new Intent());
        Robolectric.buildService(StepService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // the first reading is the baseline; a repeated reading adds nothing and takes nothing away
        for (int reading : new int[] {12000, 12005, 12005, 12010}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(new float[] {reading}).setTimestamp(++time).build());
        }
        assertEquals(10, new StepDataManager(app).readInt(StepDataManager.COUNT_KEY));
    }
}
