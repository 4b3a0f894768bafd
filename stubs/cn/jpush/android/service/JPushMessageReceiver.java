// Stand-in for JPush (cn.jpush.android): the receiver an app extends; the SDK's broadcasts (action RECEIVE_MESSAGE) are turned into these callbacks.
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
        } else if ("arrived".equals(what)) {
            onNotifyMessageArrived(context, (NotificationMessage) message);
        } else if ("opened".equals(what)) {
            onNotifyMessageOpened(context, (NotificationMessage) message);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /**
     * onReceive never calls this, onNotifyMessageDismiss, onNotificationSettingsCheck,
     * onMultiActionClicked or onCommandResult, so none of them reaches a subclass in this stub,
     * while JPush calls each one on its event.
     */
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
