/*
 * Groups three broadcast receivers. AlarmReceiver records "noop" through CacheHelper on each
 * broadcast, and its cancelAlarm removes a pending broadcast aimed at it. BootReceiver records
 * "auto", and StepReciever starts StepService.
 */
package com.ixlavik.intelligenceportal.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.intelligenceportal.step.StepService;

import app.cache.CacheHelper;

public class MainReceivers {

    public static class AlarmReceiver extends BroadcastReceiver {


        public static void cancelAlarm(Context context) {
            // 取消已设置的定时广播
            AlarmManager am;
            am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            // Alarms are matched by an equal intent and request code, so this targets one built
            // for AlarmReceiver with code 0; sender.cancel() then drops the PendingIntent too.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(sender);
            sender.cancel();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CacheHelper.record(context, "noop");
        }
    }

    public static class BootReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            CacheHelper.record(context, "auto");

        }
    }

    public static class StepReciever extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Intent sintent = new Intent(context, StepService.class);
                context.startService(sintent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
