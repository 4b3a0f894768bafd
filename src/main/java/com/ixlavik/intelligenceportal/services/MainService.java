/*
 * Keeps background work running. On creation it schedules a repeating 10-second wake-up alarm to
 * MainReceivers.AlarmReceiver, broadcasts to the step receiver and posts a foreground
 * notification. Each start command sends the step broadcast again and triggers NotifyReceiver.
 * START_STICKY makes the system recreate the service after a kill, which runs onCreate again and
 * reschedules the alarm.
 */
package com.ixlavik.intelligenceportal.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.web.ErrorLogger;
import app.util.common.CommonUtils;

import java.util.Timer;

/**
 * 主要用于拉起服务
 */
public class MainService extends Service {
    public Timer timer;

    @Override
    public void onCreate() {

        ErrorLogger.logEvent("testservice", MainService.class,"testservice onCreate");
        sendBroadcast(new Intent(this, MainReceivers.StepReciever.class));
        // Cancelling first clears any alarm left by an earlier instance before the new one is set.
        MainReceivers.AlarmReceiver.cancelAlarm(getApplicationContext());
        Context mContext = getApplicationContext();
        AlarmManager am;
        am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(mContext, MainReceivers.AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields a matching PendingIntent each time, so
        // setRepeating replaces the alarm rather than adding one.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        int check_timer = 10 * 1000;
        // First fires 10000 ms from now, then every 10000 ms, and wakes the device (RTC_WAKEUP).
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis()+check_timer, check_timer, sender);
        super.onCreate();
        try {
            // Both this service and InnerService post a foreground notification through
            // CommonUtils. InnerService then stops itself and removes its own notification in
            // onDestroy. Exceptions are only printed.
            CommonUtils.startForegroundNotification(this);
            startService(new Intent(this, InnerService.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        ErrorLogger.logEvent("testservice", MainService.class,"testservice onDestory");
        // timer is cancelled only when it has been set.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {

        super.onRebind(intent);
    }



    @Override
    public void onStart(Intent intent, int startId) {


        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendBroadcast(new Intent(this, MainReceivers.StepReciever.class));
        Intent ne = new Intent(this, NotifyReceiver.class);
        ne.putExtra("notify_option_type",1);
        try {
            // A failed send is ignored; START_STICKY is returned either way.
            sendBroadcast(ne);
        } catch (Exception ex) {

        }
        // STICKY: after the process is killed, the system recreates the service and calls this
        // method again, possibly with a null intent.
        return START_STICKY;
    }

    public static class InnerService extends Service{
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                CommonUtils.startForegroundNotification(this);
                // Stops right after entering the foreground, and onDestroy removes the
                // notification with stopForeground(true). A NullPointerException from the helper
                // is ignored.
                stopSelf();
            } catch (NullPointerException nex) {

            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            stopForeground(true);
            super.onDestroy();
        }
    }

}
