// Stand-in for JPush (cn.jpush.android): the receiver an app extends; the SDK's broadcasts (action RECEIVE_MESSAGE) are turned into these callbacks, and a callback the app does not override hands its event on as the older broadcast (REGISTRATION, CONNECTION, MESSAGE_RECEIVED, NOTIFICATION_RECEIVED, NOTIFICATION_OPENED) to receivers registered for it.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String what = intent.getStringExtra(JPushInterface.EXTRA_WHAT);
        Object message = intent.getSerializableExtra(JPushInterface.EXTRA_PAYLOAD);
        if ("register".equals(what)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if ("connected".equals(what)) {
            onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
        } else if ("tag".equals(what)) {
            onTagOperatorResult(context, (JPushMessage) message);
        } else if ("checkTag".equals(what)) {
            onCheckTagOperatorResult(context, (JPushMessage) message);
        } else if ("alias".equals(what)) {
            onAliasOperatorResult(context, (JPushMessage) message);
        } else if ("mobile".equals(what)) {
            onMobileNumberOperatorResult(context, (JPushMessage) message);
        } else if ("message".equals(what)) {
            onMessage(context, (CustomMessage) message);
        } else if ("arrived".equals(what)) {
            onNotifyMessageArrived(context, (NotificationMessage) message);
        } else if ("opened".equals(what)) {
            onNotifyMessageOpened(context, (NotificationMessage) message);
        } else if ("dismiss".equals(what)) {
            onNotifyMessageDismiss(context, (NotificationMessage) message);
        } else if ("command".equals(what)) {
            onCommandResult(context, (CmdMessage) message);
        }
    }

    public void onRegister(Context context, String registrationId) {
        context.sendBroadcast(older(context, JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, registrationId));
    }

    public void onConnected(Context context, boolean isConnected) {
        context.sendBroadcast(older(context, JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, isConnected));
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
        context.sendBroadcast(older(context, JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, customMessage.message)
                .putExtra(JPushInterface.EXTRA_EXTRA, customMessage.extra).putExtra(JPushInterface.EXTRA_MSG_ID, customMessage.messageId));
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        context.sendBroadcast(notification(older(context, JPushInterface.ACTION_NOTIFICATION_OPENED), message));
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        context.sendBroadcast(notification(older(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED), message));
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    /** The older broadcast of an event, for the app's receivers of that action. */
    private static Intent older(Context context, String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }

    private static Intent notification(Intent intent, NotificationMessage message) {
        return intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, message.notificationId)
                .putExtra(JPushInterface.EXTRA_MSG_ID, message.msgId).putExtra(JPushInterface.EXTRA_EXTRA, message.notificationExtras);
    }
}
