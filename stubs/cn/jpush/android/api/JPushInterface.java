// Stand-in for JPush (cn.jpush.android): no push server here; registration, tags, alias and mobile number are kept on the device and answered through the app's receivers, and a run hands in the pushes it wants delivered.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    /** Extras of the RECEIVE_MESSAGE broadcast that JPushMessageReceiver turns into a callback. */
    public static final String EXTRA_WHAT = "cn.jpush.android.WHAT";
    public static final String EXTRA_PAYLOAD = "cn.jpush.android.PAYLOAD";

    private static final String PREFS = "jpush_stand_in";
    private static final String CHANNEL = "jpush";

    /**
     * Empty here, unlike JPush, where this turns the SDK's debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /** Hands out the device's registration id (made once, then kept) and reports the connection. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String registrationId = prefs.getString("registration_id", null);
        if (registrationId == null) {
            // The id is the first 19 hex characters of a random UUID and is made on the device,
            // while JPush gets the registration id from its server.
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", registrationId).apply();
        }
        if (isStopped(context)) {
            return;
        }
        Intent register = callback(context, "register", null);
        register.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(register);
        Intent connected = callback(context, "connected", null);
        connected.putExtra(EXTRA_CONNECTION_CHANGE, true);
        context.sendBroadcast(connected);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void clearAllNotifications(Context context) {
        notificationManager(context).cancelAll();
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        notificationManager(context).cancel((int) notificationId);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        answerAlias(context, sequence, alias);
    }

    public static void getAlias(Context context, int sequence) {
        answerAlias(context, sequence, prefs(context).getString("alias", null));
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        answerAlias(context, sequence, null);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.addAll(tags);
        saveTags(context, all);
        answerTags(context, sequence, tags);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        saveTags(context, new HashSet<>(tags));
        answerTags(context, sequence, tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.removeAll(tags);
        saveTags(context, all);
        answerTags(context, sequence, tags);
    }

    public static void getAllTags(Context context, int sequence) {
        answerTags(context, sequence, tags(context));
    }

    public static void cleanTags(Context context, int sequence) {
        saveTags(context, new HashSet<String>());
        answerTags(context, sequence, Collections.<String>emptySet());
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        JPushMessage message = message(sequence);
        message.checkTag = tag;
        // The answer comes from the tags saved on this device, while JPush asks its server whether
        // the tag is bound.
        message.tagCheckStateResult = tags(context).contains(tag);
        deliver(context, "checkTag", message);
    }

    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
        prefs(context).edit().putString("mobile_number", mobileNumber).apply();
        JPushMessage message = message(sequence);
        message.mobileNumber = mobileNumber;
        deliver(context, "mobile", message);
    }

    /** For a run: a notification pushed to the device is shown and reported to the app's receivers. */
    public static void deliverNotification(Context context, NotificationMessage message) {
        if (isStopped(context)) {
            return;
        }
        NotificationManager manager = notificationManager(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, message.notificationId,
                        callback(context, "opened", message), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(message.notificationId, builder.build());
        deliver(context, "arrived", message);
    }

    /** For a run: the user taps a delivered notification. */
    public static void openNotification(Context context, NotificationMessage message) {
        notificationManager(context).cancel(message.notificationId);
        deliver(context, "opened", message);
    }

    private static void answerAlias(Context context, int sequence, String alias) {
        JPushMessage message = message(sequence);
        message.alias = alias;
        deliver(context, "alias", message);
    }

    private static void answerTags(Context context, int sequence, Set<String> tags) {
        JPushMessage message = message(sequence);
        message.tags = new HashSet<>(tags);
        deliver(context, "tag", message);
    }

    private static JPushMessage message(int sequence) {
        JPushMessage message = new JPushMessage();
        message.sequence = sequence;
        // errorCode is always 0 here, so every tag, alias and mobile-number request reports
        // success, while JPush reports a failure, such as a timeout, with a nonzero code.
        message.errorCode = 0;
        return message;
    }

    private static void deliver(Context context, String what, Serializable payload) {
        context.sendBroadcast(callback(context, what, payload));
    }

    private static Intent callback(Context context, String what, Serializable payload) {
        Intent intent = broadcast(context, ACTION_RECEIVE_MESSAGE);
        intent.putExtra(EXTRA_WHAT, what);
        if (payload != null) {
            intent.putExtra(EXTRA_PAYLOAD, payload);
        }
        return intent;
    }

    private static Intent broadcast(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private static boolean isStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    private static Set<String> tags(Context context) {
        return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
    }

    private static void saveTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
