/*
 * Runs as a foreground service that counts steps and posts each new total to a bound client's
 * Handler. onCreate picks one of three step sources. If the cached device list names this model,
 * accelerometer readings go to a StepSensorListener with a per-model threshold. Otherwise, on
 * devices without a hardware step counter, onSensorChanged runs its own gravity-removing
 * accelerometer filter that feeds a StepCounter; on devices with one, onSensorChanged takes
 * cumulative counter readings and keeps daily figures through StepDataManager. Every step passes
 * through stepListener, which bumps the StepStore total and calls updateIfNecessary. The total
 * survives restarts in the "state" preferences under "steps", written in onDestroy and read back
 * in onCreate.
 */
package com.ixlavik.intelligenceportal.step;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.ixlavik.intelligenceportal.IpApplication;

import app.util.common.CommonUtils;
import app.portal.core.step.AccelerationFilter;
import app.portal.core.step.StepCounter;
import app.portal.core.step.StepPreferences;
import app.portal.core.step.StepSensorListener;
import app.portal.core.step.store.StepDataManager;
import app.portal.core.step.store.StepStore;
import app.web.CryptoUtils;
import app.web.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StepService extends Service implements SensorEventListener {
    public AccelerationFilter accelerationFilter;
    public StepCounter stepCounter;
    public SharedPreferences defaultPreferences;
    public SensorManager sensorManager;
    public StepPreferences stepPreferences;
    public SharedPreferences statePreferences;
    public SharedPreferences.Editor editor;
    public Sensor stepSensor;
    public NotificationManager notificationManager;


    public boolean hasStepCounter = false;

    public int stepCount;
    public StepSensorListener sensorListener;
    public int lastSensorSteps = 0;
    public static String deviceModel = "";
    public boolean deviceSupported = false;

    /**
     * Parameter types used on versions before O to look up startForeground(int, Notification) by
     * reflection; the next array does the same for stopForeground(boolean).
     */
    public static final Class[] mStartForegroundSignature = new Class[]{
            int.class, Notification.class};
    public static final Class[] mStopForegroundSignature = new Class[]{
            boolean.class};
    public Method mStartForeground;
    public Method mStopForeground;
    /**
     * Argument arrays reused for the reflective calls in onCreate and onDestroy.
     */
    public Object[] mStartForegroundArgs = new Object[2];
    public Object[] mStopForegroundArgs = new Object[1];
    /**
     * Splits the cached "stepCounterDevice" value on '$' and sets deviceSupported when one entry
     * exactly equals the current model; for example, "A$B" with model "B" gives true. Nothing here
     * resets deviceSupported, so once true it stays true for this instance.
     */
    public final boolean isStepCounterSupported() {
        String deviceModels = "";
        if (IpApplication.cacheMap != null && IpApplication.cacheMap.containsKey("stepCounterDevice")) {
            deviceModels = IpApplication.cacheMap.get("stepCounterDevice").value;
        }
        String currentDeviceModel = IpApplication.getInstance().getDeviceModel();
        String[] mylists = deviceModels.split("\\$");
        for (int i = 0; i < mylists.length; i++) {
            if (mylists[i].equals(currentDeviceModel)) {
                deviceSupported = true;
                break;
            }
        }
        return deviceSupported;
    }

    /**
     * The count passed in is not used, and each call adds exactly one. A stored total of -1 means
     * no total yet, so it is initialised to 0; otherwise 41 becomes 42, which is then posted.
     */
    public StepCounter.StepCounterListener stepListener = new StepCounter.StepCounterListener() {
        @Override
        public void onStep(int steps) {
            stepStore = new StepStore(StepService.this);
            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            int curDate = stepStore.getSteps();
            if (curDate == -1) {
                stepStore.initSteps(0);
            } else {
                stepStore.setSteps(curDate + 1);
            }
            stepCount = stepStore.getSteps();
            updateIfNecessary();
        }
    };


    /**
     * Replaced with a new StepStore on every step and null until the first step.
     */
    public StepStore stepStore;

    /**
     * Bound clients expose a Handler through this to receive step totals.
     */
    public interface StepListener {
        // Handler that receives step count updates
        Handler getHandler();
    }

    /**
     * Has no members; it is only the object onBind returns.
     */
    public class LocalBinder extends Binder {

    }

    /**
     * Reads the listener field once so the null check and the send use the same object; the
     * message has what 1, arg1 the step total and arg2 0.
     */
    private void updateIfNecessary() {
        int step = stepCount;
        StepListener listener = this.listener;
        if (listener != null) {
            Handler handler = listener.getHandler();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1, step, 0));
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    public final IBinder binder = new LocalBinder();
    /**
     * Assigned by clients; while it is null, steps are counted but nothing is posted.
     */
    public StepListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        // 适配Android 8.0 启动前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CommonUtils.startForegroundNotification(this);
        } else {
            // Before O, startForeground is looked up reflectively and called with id 1 and an
            // empty Notification; if the lookup fails, the notification is only posted with id 1,
            // which onDestroy cancels.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            try {
                mStartForeground = StepService.class.getMethod("startForeground", mStartForegroundSignature);
                mStopForeground = StepService.class.getMethod("stopForeground", mStopForegroundSignature);
            } catch (NoSuchMethodException e) {
                mStopForeground = null;
                mStartForeground = null;
            }
            Notification notification = new Notification();
            if (mStartForeground != null) {
                mStartForegroundArgs[0] = 1;
                mStartForegroundArgs[1] = notification;
                try {
                    mStartForeground.invoke(this, mStartForegroundArgs);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else {
                notificationManager.notify(1, notification);
            }
        }
        // 适配Android 8.0 启动前台服务

        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // StepPreferences wraps the default preferences for the counter, while the private "state"
        // file holds the persisted total.
        stepPreferences = new StepPreferences(defaultPreferences);
        statePreferences = getSharedPreferences("state", Context.MODE_PRIVATE);
        isStepCounterSupported();
        // Device-list path: the accelerometer feeds a StepSensorListener, which drives the
        // StepCounter.
        if (isStepCounterSupported()) {
            sensorListener = new StepSensorListener();
            //统计用户行走的步数（步数传感器）
            sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            sensorManager.registerListener(sensorListener, stepSensor, SensorManager.SENSOR_DELAY_UI);
            stepCounter = new StepCounter(stepPreferences);
            // The saved total is loaded into the counter before refresh, so counting resumes from
            // it rather than from zero.
            stepCount = statePreferences.getInt("steps", 0);
            stepCounter.steps = stepCount;
            stepCounter.refresh();
            // The chain is sensorListener to stepCounter to stepListener, so each detected step
            // reaches the store and the Handler.
            stepCounter.listeners.add(stepListener);
            sensorListener.stepCounters.add(stepCounter);

            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (this.sensorListener != null) {
                // sensitivity is 1 when the static deviceModel is null, blank or the text "null";
                // the model then comes from Build.MODEL and is cached in the static field for
                // later instances.
                int sensitivity = StepService.deviceModel == null || StepService.deviceModel.trim().length() == 0 || StepService.deviceModel.equals("null") ? 1 : 0;
                String moduleNumber;
                if (sensitivity == 0) {
                    moduleNumber = StepService.deviceModel;
                } else {
                    Build model = new Build();
                    moduleNumber = model.MODEL;
                    StepService.deviceModel = moduleNumber;
                }
                // Upper-casing lets the prefix checks below ignore case.
                moduleNumber = moduleNumber.toUpperCase();

                // The first matching model prefix picks the listener threshold, and any other
                // model gets 5.0; for example, "mi 8" becomes "MI 8" and gets 4.9.
                if (moduleNumber.startsWith("MI")) {
                    float f = 4.9f;
                    this.sensorListener.threshold = f;
                } else if (moduleNumber.startsWith("HUAWEI")) {
                    float f = 3.5f;
                    this.sensorListener.threshold = f;
                } else if (moduleNumber.startsWith("SC")) {
                    float f = 5.0f;
                    this.sensorListener.threshold = f;
                } else if (moduleNumber.startsWith("VIVO")) {
                    float f = 4.0f;
                    this.sensorListener.threshold = f;
                } else if (moduleNumber.startsWith("COOLPAD")) {
                    float f = 4.5f;
                    this.sensorListener.threshold = f;
                } else {
                    this.sensorListener.threshold = 5.0f;
                }
            }
            if (this.stepCounter != null) {
                this.stepCounter.refresh();
            }
        } else {
            // Outside the device list, the presence of a hardware step counter decides between the
            // software filter and the hardware path.
            hasStepCounter = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);

            if (!hasStepCounter) {
                //统计用户行走的步数（步数传感器）
                sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
                stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                // The service itself listens at game rate, and the filter is linked to a counter
                // that was restored and wired the same way as above.
                sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_GAME);
                accelerationFilter = new AccelerationFilter();
                stepCounter = new StepCounter(stepPreferences);
                stepCount = statePreferences.getInt("steps", 0);
                stepCounter.steps = stepCount;
                stepCounter.refresh();
                stepCounter.listeners.add(stepListener);
                accelerationFilter.stepCounter = stepCounter;
            } else {
                sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
                // A maximum report latency of 0 asks for counter events without batching.
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_UI, 0);
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 适配Android 8.0 启动前台服务
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            if (mStopForeground != null) {
                mStopForegroundArgs[0] = Boolean.TRUE;
                try {
                    mStopForeground.invoke(this, mStopForegroundArgs);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else {
                notificationManager.cancel(1);
            }
        }
        // 适配Android 8.0 启动前台服务

        if (isStepCounterSupported()) {
            // The listener to remove is chosen by the same isStepCounterSupported test that
            // onCreate used to register it.
            sensorManager.unregisterListener(sensorListener);
        } else {
            sensorManager.unregisterListener(this);
        }
        // commit writes synchronously, so the total is stored before the service goes away and
        // onCreate can restore it.
        editor = statePreferences.edit();
        editor.putInt("steps", stepCount);
        editor.commit();
        stopForeground(true);

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        // Asks the system to restart the service after it is killed and to redeliver the last
        // intent.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // hasStepCounter is set only on the hardware path, where values[0] is the counter's
        // cumulative step count since boot.
        if (hasStepCounter) {
            int steps = (int) event.values[0];
            try {

                // Each counter event adds one to the StepStore total, whatever the reading is.
                if (stepListener != null)
                    stepListener.onStep(steps);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Readings of zero or less are not stored.
            if (steps <= 0)
                return;
            Context context = getApplicationContext();
            if (StepDataManager.instance == null) {
                StepDataManager.instance = new StepDataManager(context);
            }
            StepDataManager stepDataManager = StepDataManager.instance;
            saveSteps:
            try {
                // The first reading becomes the baseline. A reading lower than the last accepted
                // one breaks out of the labelled block, skipping the save and leaving lastSteps
                // unchanged.
                if (StepDataManager.lastSteps == -1) {
                    StepDataManager.lastSteps = steps;
                } else {
                    // an older reading only skips saving the record
                    if (StepDataManager.lastSteps > steps) {
                        break saveSteps;
                    }
                }
                // The day changes when today's dayFormat text differs from that of the decrypted
                // saved timestamp, parsed with dateTimeFormat.
                Date date = Calendar.getInstance().getTime();
                stepDataManager.savedDate = CryptoUtils.decrypt(stepDataManager.preferences.getString(StepDataManager.DATE_KEY, ""), StepDataManager.CIPHER_KEY);
                boolean noDate = stepDataManager.savedDate == null || "".equals(stepDataManager.savedDate);
                boolean dayChanged = false;
                if (!noDate)
                    dayChanged = stepDataManager.dayFormat.format(date).compareTo(stepDataManager.dayFormat.format(stepDataManager.dateTimeFormat.parse(stepDataManager.savedDate)))
                            != 0;
                stepDataManager.savedDate = CryptoUtils.decrypt(stepDataManager.preferences.getString(StepDataManager.DATE_KEY, ""), StepDataManager.CIPHER_KEY);
                boolean noSavedDate = stepDataManager.savedDate == null || "".equals(stepDataManager.savedDate);
                // With no saved date or on a new day, the reading becomes the baseline and the
                // count resets to 0. A reading below the baseline sets both the baseline and
                // today's steps to the reading. Otherwise the difference is passed on: baseline
                // 1000 and reading 1030 give 30 to saveTodaySteps, and the baseline becomes 1030.
                if (noSavedDate || dayChanged) {
                    stepDataManager.saveRecordedSteps(steps);
                    stepDataManager.saveDate(stepDataManager.dateTimeFormat.format(date));
                    stepDataManager.writeInt(StepDataManager.COUNT_KEY, 0);
                } else if (steps < stepDataManager.getRecordedSteps()) {
                    stepDataManager.saveRecordedSteps(steps);
                    stepDataManager.saveTodaySteps(steps);
                    stepDataManager.saveDate(stepDataManager.dateTimeFormat.format(date));
                } else {
                    stepDataManager.saveTodaySteps(steps - stepDataManager.getRecordedSteps());
                    stepDataManager.saveRecordedSteps(steps);
                    stepDataManager.saveDate(stepDataManager.dateTimeFormat.format(date));
                }
                StepDataManager.lastSteps = steps;
            } catch (Exception e) {
                stepDataManager.saveRecordedSteps(0);
                stepDataManager.saveDate("");
                SharedPreferences.Editor edit = stepDataManager.preferences.edit();
                edit.putString(StepDataManager.RECORD_KEY, stepDataManager.encrypt(""));
                edit.commit();
                SharedPreferences.Editor edit2 = stepDataManager.preferences.edit();
                edit2.putString(StepDataManager.COUNT_KEY, stepDataManager.encrypt("0"));
                edit2.commit();
                SharedPreferences.Editor edit3 = stepDataManager.preferences.edit();
                edit3.putString(StepDataManager.HISTORY_KEY, stepDataManager.encrypt(""));
                edit3.commit();
                SharedPreferences.Editor edit4 = stepDataManager.preferences.edit();
                edit4.putString(StepDataManager.DETAIL_KEY, stepDataManager.encrypt(""));
                edit4.commit();
                String error_str = "error:" + e.getMessage();
                try {
                    String path = StorageUtils.getStorageDir();
                    String file = path + "/steplog.txt";
                    File rf = new File(file);
                    if (!rf.exists()) {
                        rf.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(rf, true);
                    try {
                        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        String text = Thread.currentThread().getId() + " " + time + " " + error_str + "\n";
                        out.write(text.getBytes());
                    } finally {
                        out.close();
                    }
                } catch (Exception pe) {
                    pe.printStackTrace();
                }
                e.printStackTrace();
            }
            // Either way, lastSensorSteps ends up holding the latest raw reading.
            if (lastSensorSteps == 0) {
                lastSensorSteps = (int) event.values[0];
                return;
            }
            lastSensorSteps = (int) event.values[0];
        } else {
            // Software filter path, used on devices with no hardware counter that are not in the
            // device list.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                AccelerationFilter filter = this.accelerationFilter;
                long timestamp = event.timestamp;
                float[] values = event.values;
                float[] acceleration = {values[0], values[1], values[2]};
                // keep the last 50 samples per axis to estimate gravity
                int index = ++filter.sampleCount % 50;
                filter.xSamples[index] = acceleration[0];
                filter.ySamples[index] = acceleration[1];
                filter.zSamples[index] = acceleration[2];
                float[] gravity = {CommonUtils.sumFloats(filter.xSamples) / Math.min(filter.sampleCount, 50),
                        CommonUtils.sumFloats(filter.ySamples) / Math.min(filter.sampleCount, 50),
                        CommonUtils.sumFloats(filter.zSamples) / Math.min(filter.sampleCount, 50)};
                float squares = 0.0F;
                for (int axis = 0; axis < 3; axis++) {
                    squares += gravity[axis] * gravity[axis];
                }
                // norm is the magnitude of the averaged gravity, and dividing by it turns gravity
                // into a unit vector.
                float norm = (float) Math.sqrt(squares);
                gravity[0] /= norm;
                gravity[1] /= norm;
                gravity[2] /= norm;
                // acceleration along gravity, without gravity itself
                float vertical = gravity[0] * acceleration[0] + gravity[1] * acceleration[1] + gravity[2] * acceleration[2] - norm;
                // A 10-slot ring of vertical values, whose sum serves as the velocity estimate.
                int velocityIndex = ++filter.velocityCount;
                filter.velocitySamples[velocityIndex % 10] = vertical;
                float velocity = CommonUtils.sumFloats(filter.velocitySamples);
                // a step is a rising crossing of the threshold at least 250 ms after the previous one
                if (velocity > 4.0F && filter.lastVelocity <= 4.0F && timestamp - filter.lastStepTime > 250000000L) {
                    filter.stepCounter.onStepDetected();
                    filter.lastStepTime = timestamp;
                }
                filter.lastVelocity = velocity;
            }
        }

    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
