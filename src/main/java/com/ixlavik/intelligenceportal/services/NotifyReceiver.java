/*
 * Turns a received broadcast into a start of NotifyService. That service runs briefly in the
 * foreground and asks the application to start location work. The mode it passes depends on
 * whether the app's main process is in the foreground. onCreate runs once per service instance;
 * onStartCommand runs on every start.
 */
package com.ixlavik.intelligenceportal.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ixlavik.intelligenceportal.IpApplication;

import app.util.common.CommonUtils;

import java.util.List;

/**
 *
 * BroadcastReceiver的子类NotifyReceiver，其中重写了onReceive()方法中，
 * 我用的是startService 方法，如果是启动Activity就直接换成startActivity()方法即可
 */
public class NotifyReceiver extends BroadcastReceiver {




    public static class NotifyService extends Service {
        public Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };
        @Override
        public void onCreate() {
            super.onCreate();
            CommonUtils.startForegroundNotification(this);
            startService(new Intent(this, InnerService.class));
            // Removes this service's foreground notification 1000 ms later; the handler posts to
            // the main thread that created the service.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                }
            }, 1000);

        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            IpApplication app = IpApplication.getInstance();
            ActivityManager manager = (ActivityManager) app.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = app.getApplicationContext().getPackageName();
            // A null list counts as not foreground. Only the process named exactly like the
            // package is checked, and only IMPORTANCE_FOREGROUND counts; visible or background
            // states give false.
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            boolean isAliveOrBackground = false;
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.processName.equals(packageName)) {
                        if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            isAliveOrBackground = true;
                            break;
                        }
                    }
                }
            }
            int willSearch=-1;
            // v is always "2" or "-1", so the parse succeeds: willSearch becomes 2 in the
            // foreground and -1 otherwise.
            String v = isAliveOrBackground?"2":"-1";
            try {
                willSearch = Integer.valueOf(v);
            } catch (Exception ex) {

            }

            // Runs on every start command, so each broadcast received leads to another
            // startLocation call.
            app.startLocation(willSearch);
            // NOT_STICKY: a killed service is not recreated until the next broadcast starts it.
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        public static class InnerService extends Service {
            @Override
            public void onCreate() {
                super.onCreate();
                try {
                    // Enters the foreground and stops at once; onDestroy removes the notification.
                    // A NullPointerException from the helper is ignored.
                    CommonUtils.startForegroundNotification(this);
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

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Exceptions from startService, such as the platform refusing a start from the
            // background, are printed and dropped, so onReceive does not throw.
            Intent sintent = new Intent(context, NotifyService.class);
            context.startService(sintent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
