/*
 * Tests the background services. Starting the app starts MainService, which starts the step and
 * notify services through broadcasts and sets a repeating alarm; the alarm and the boot broadcast
 * each start MainService again. startedServices drains Robolectric's queue of started-service
 * intents, so each call sees only the starts since the previous one. deliverBroadcasts hands
 * explicit broadcasts to the app's receivers by hand. The last part checks that the notify service
 * runs location only while the process is in the foreground.
 */
package com.ixlavik.intelligenceportal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.step.StepService;
import com.pingan.smartcity.iyixing.AppTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

public class ServicesTest extends AppTest {

    /** The classes of the services started since the last call. */
    static List<String> startedServices() {
        List<String> started = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // Each getNextStartedService call removes one intent, so the loop empties the queue and a
        // second call right after returns an empty list.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    /**
     * Hands the broadcasts sent to a receiver class (explicit intents, which the test runtime
     * delivers to no manifest receiver) to that receiver, as the system does.
     */
    static void deliverBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Idling the main looper first lets pending posts send their broadcasts before the list is
        // read.
        ShadowLooper.idleMainLooper();
        // The list is copied before delivery, and each receiver under com.ixlavik is made by
        // reflection with its no-argument constructor. Clearing afterwards means the next call
        // sees only new broadcasts, and any sent during this loop are dropped undelivered.
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.ixlavik")) {
                ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
            }
        }
        shadowOf(app).clearBroadcastIntents();
    }

    @Test
    public void mainServiceKeepsStepsAndLocationGoingAndIsPulledUpAgain() throws Exception {
        startApp();
        assertTrue(startedServices().contains(MainService.class.getName()));

        // the main service: the step service through its receiver, the location request through
        // the notify receiver, and a repeating 10 s alarm
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        deliverBroadcasts();
        List<String> started = startedServices();
        assertTrue(started.toString(), started.contains(StepService.class.getName()));
        assertTrue(started.toString(), started.contains(NotifyReceiver.NotifyService.class.getName()));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // 10000 ms is the 10 s repeat interval.
        assertEquals(10000, alarm.getIntervalMs());

        // the alarm and the boot broadcast each pull the main service up again
        alarm.operation.send(RuntimeEnvironment.getApplication(), 0, null, null, null);
        deliverBroadcasts();
        // singletonList shows that the alarm started MainService once and nothing else, since the
        // queue was drained before it.
        assertEquals(Collections.singletonList(MainService.class.getName()), startedServices());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)
            .setClass(RuntimeEnvironment.getApplication(), MainReceivers.BootReceiver.class));
        deliverBroadcasts();
        assertEquals(Collections.singletonList(MainService.class.getName()), startedServices());

        // the notify service locates while the app is in front and stops locating behind
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
            RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // The fake process entry under the app's own package is what the notify service reads. Its
        // importance is changed to cached before the second start command, which then stops the
        // location client.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        Robolectric.buildService(NotifyReceiver.NotifyService.class).create().startCommand(0, 1);
        assertTrue(IpApplication.getInstance().locationClient.isStarted());
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Robolectric.buildService(NotifyReceiver.NotifyService.class).create().startCommand(0, 2);
        assertFalse(IpApplication.getInstance().locationClient.isStarted());
    }
}
