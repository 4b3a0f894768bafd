/*
 * Handles JPush SDK callbacks for registration, tag, alias and mobile-number results, and
 * notification arrival and taps. The tag, check-tag and alias handlers look up the pending
 * TagAliasBean in the PushTagAliasManager singleton by sequence number. On error code 0 they
 * remove it; otherwise they show a failure toast only when scheduleRetry reports that no retry was
 * queued. Notification extras are a JSON object whose "p" is a type and whose "d" is itself a JSON
 * string carrying user id "u", module key "k" and content "c". A notification addressed to a user
 * other than the stored user_id is dropped before any routing or activity launch.
 */
package com.pingan.smartcity.iyixing.jpush;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.LoginOtherActivity;

import app.util.common.CommonUtils;
import app.util3.ToastHelper;
import app.util4.AppUtilsKt;
import app.push.PushTagAliasManager;
import app.util5.ModuleRouter;
import app.util5.PrefsHelper;
import app.util5.prefs.UserPrefs;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Receives JPush SDK callbacks. Tag, alias and mobile-number results are matched to pending
 * requests by sequence number through PushTagAliasManager's tagAliasCallbacks.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {


    @Override
    public void onRegister(Context context, String registrationId) {

        // Stores the registration id in the static field ZjsyApplication.latestBuild, the same
        // field MyReceiver writes when it gets the REGISTRATION broadcast.
        ZjsyApplication.latestBuild = registrationId;
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushTagAliasManager manager = PushTagAliasManager.getInstance();
        // The sequence is the only link between this result and the request that was cached before
        // the SDK call.
        int sequence = jPushMessage.getSequence();
        String actionLog = "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags();
        jPushMessage.getTags().size();
        // Refreshes the manager's context from this callback before the cached bean is looked up
        // and a retry may be scheduled.
        manager.setContext(context);
        PushTagAliasManager.TagAliasBean tagAliasBean =
                (PushTagAliasManager.TagAliasBean) manager.tagAliasCallbacks.get(sequence);
        // A null bean means no pending entry exists for this sequence, for example a second result
        // for a sequence already removed on success; only a fixed toast is shown and nothing is
        // retried.
        if (tagAliasBean == null) {
            ToastHelper.show(context, "\u83b7\u53d6\u7f13\u5b58\u8bb0\u5f55\u5931\u8d25");
        } else if (jPushMessage.getErrorCode() == 0) {
            // The cache entry is dropped only when the error code is 0. On failure it stays, so
            // scheduleRetry can reuse the same bean.
            manager.tagAliasCallbacks.remove(sequence);
            ToastHelper.show(context, manager.getOperationName(tagAliasBean.action) + " tags success");
        } else {
            String failedLog = "Failed to " + manager.getOperationName(tagAliasBean.action) + " tags";
            // Error 6018 gets an extra note, giving for example "Failed to <operation> tags, tags
            // is exceed limit need to clean, errorCode:6018".
            if (jPushMessage.getErrorCode() == 6018) {
                failedLog = failedLog + ", tags is exceed limit need to clean";
            }
            failedLog = failedLog + ", errorCode:" + jPushMessage.getErrorCode();
            // 未进行重试时才提示失败信息
            if (!manager.scheduleRetry(jPushMessage.getErrorCode(), tagAliasBean)) {
                ToastHelper.show(context, failedLog);
            }
        }
        // The base implementation is called after handling on every path, including the
        // missing-bean path.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushTagAliasManager manager = PushTagAliasManager.getInstance();
        int sequence = jPushMessage.getSequence();
        jPushMessage.getCheckTag();
        manager.setContext(context);
        PushTagAliasManager.TagAliasBean tagAliasBean =
                (PushTagAliasManager.TagAliasBean) manager.tagAliasCallbacks.get(sequence);
        if (tagAliasBean == null) {
            ToastHelper.show(context, "\u83b7\u53d6\u7f13\u5b58\u8bb0\u5f55\u5931\u8d25");
        } else if (jPushMessage.getErrorCode() == 0) {
            // As with tags, the entry is kept on failure so that a retry can reuse the same bean.
            manager.tagAliasCallbacks.remove(sequence);
            // The success toast names the checked tag and its bind state as reported by
            // getTagCheckStateResult.
            ToastHelper.show(context, manager.getOperationName(tagAliasBean.action) + " tag " + jPushMessage.getCheckTag()
                    + " bind state success,state:" + jPushMessage.getTagCheckStateResult());
        } else {
            String failedLog = "Failed to " + manager.getOperationName(tagAliasBean.action) + " tags, errorCode:"
                    + jPushMessage.getErrorCode();
            // Uses the same retry rule as tags, but adds no 6018 note to the message.
            if (!manager.scheduleRetry(jPushMessage.getErrorCode(), tagAliasBean)) {
                ToastHelper.show(context, failedLog);
            }
        }
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushTagAliasManager manager = PushTagAliasManager.getInstance();
        int sequence = jPushMessage.getSequence();
        jPushMessage.getAlias();
        manager.setContext(context);
        PushTagAliasManager.TagAliasBean tagAliasBean =
                (PushTagAliasManager.TagAliasBean) manager.tagAliasCallbacks.get(sequence);
        if (tagAliasBean == null) {
            ToastHelper.show(context, "\u83b7\u53d6\u7f13\u5b58\u8bb0\u5f55\u5931\u8d25");
        } else if (jPushMessage.getErrorCode() == 0) {
            // Removed only on success; a failed alias keeps its entry for scheduleRetry.
            manager.tagAliasCallbacks.remove(sequence);
            ToastHelper.show(context, manager.getOperationName(tagAliasBean.action) + " alias success");
        } else {
            String failedLog = "Failed to " + manager.getOperationName(tagAliasBean.action) + " alias, errorCode:"
                    + jPushMessage.getErrorCode();
            if (!manager.scheduleRetry(jPushMessage.getErrorCode(), tagAliasBean)) {
                ToastHelper.show(context, failedLog);
            }
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushTagAliasManager manager = PushTagAliasManager.getInstance();
        int sequence = jPushMessage.getSequence();
        jPushMessage.getMobileNumber();
        // manager.context is read below for the network check and the retry toast, so it must be
        // set first.
        manager.setContext(context);
        // No bean is looked up here; success only drops the sequence entry, and failure leaves the
        // map untouched.
        if (jPushMessage.getErrorCode() == 0) {
            manager.tagAliasCallbacks.remove(sequence);
        } else {
            String failedLog = "Failed to set mobile number, errorCode:" + jPushMessage.getErrorCode();
            int errorCode = jPushMessage.getErrorCode();
            String mobileNumber = jPushMessage.getMobileNumber();
            boolean retried = false;
            // 超时或服务器内部错误时 60 秒后重试
            if (CommonUtils.isNetworkConnected(manager.context) && (errorCode == 6002 || errorCode == 6024)) {
                // The retry is a Message with what=2 carrying the mobile number. It goes to
                // the manager's handler 60000 ms (60 s) later, and only when the network is connected.
                Message retryMessage = new Message();
                retryMessage.what = 2;
                retryMessage.obj = mobileNumber;
                manager.handler.sendMessageDelayed(retryMessage, 60000L);
                // Locale.ENGLISH keeps the text stable on any device locale; for 6002 the toast
                // reads "Failed to set mobile number due to timeout. Try again after 60s."
                ToastHelper.show(manager.context, String.format(Locale.ENGLISH,
                        "Failed to set mobile number due to %s. Try again after 60s.",
                        errorCode == 6002 ? "timeout" : "server internal error\u201d"));
                retried = true;
            }
            // The flag ensures exactly one toast: the retry notice, or the plain failure text for
            // any other error code or when the network is down.
            if (!retried) {
                ToastHelper.show(context, failedLog);
            }
        }
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {

        try {
            // The extras, id and message id are read before parsing; a null extras string skips
            // all work.
            String extra = message.notificationExtras;
            int notificationId = message.notificationId;
            String msgId = message.msgId;
            if (extra != null) {
                // Example extras {"p":"2","d":"{\"k\":\"m1\",\"u\":\"42\"}"}; "d" is a string and
                // is parsed a second time below. A missing "d" yields "", which makes the inner
                // JSONObject constructor throw, so nothing is routed.
                JSONObject jsonObject = new JSONObject(extra);
                String type = jsonObject.optString("p");
                String data = jsonObject.optString("d");
                JSONObject dataJson = new JSONObject(data);
                String moudleKey = dataJson.optString("k");
                String userId =  dataJson.optString("u");

                // Android's optString turns a JSON null into the text "null", so both that and ""
                // count as no user and skip the check. With a stored user_id "42" and "u" "43",
                // the notification is removed and the method returns.
                if(!"null".equals(userId)&&!"".equals(userId)){
                    // 是否已经切换用户排除掉别的切换用户的推送消息
                    if(!UserPrefs.getInstance(context).getString("user_id").equals(userId)){
                        JPushInterface.removeLocalNotification(context,notificationId);
                        return;
                    }
                }

                // 处理底层消息进行页面跳转
                ModuleRouter.getInstance().handlePush(context, type, dataJson);
                // 非 "1" 类型用户才记录消息标记
                if (!"1".equals(ZjsyApplication.instance.getUserType2())) {
                    if (TextUtils.isEmpty(moudleKey)) {
                        moudleKey = "";
                    }
                    // These three preference writes happen only after routing, and only for users
                    // whose getUserType2 is not "1".
                    PrefsHelper.getInstance(context).put("hasReadMsg", true);
                    PrefsHelper.getInstance(context).put("moudleKey", moudleKey);
                    PrefsHelper.getInstance(context).put("msg_id",msgId);
                }
            }
        } catch (Exception e) {
            // Any parse or routing failure is printed and swallowed, so the callback never throws
            // back into the SDK.
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        int notifactionId = message.notificationId;

        try{
            String extra = message.notificationExtras;
            if (extra != null) {
                // Called for every notification that has extras, before parsing, so it runs even
                // when the JSON turns out to be invalid.
                ZjsyApplication.instance.sendWhat(0);

                JSONObject jsonObject = new JSONObject(extra);
                String type = jsonObject.optString("p");
                String data = jsonObject.optString("d");
                JSONObject dataJson = new JSONObject(data);
                String userId = dataJson.optString("u");
                String msg_content = dataJson.optString("c");
                // Only type "3" is acted on. For example, with p "3", u equal to the stored
                // user_id and the main or login activity running, LoginOtherActivity opens with
                // "c" passed as "msg".
                if ("3".equals(type)) {
                    if (isActivityRunning(LCNewMainActivity.class, context) ||
                            isActivityRunning(LoginActivity.class,context)) {
                        // 是否已经切换用户排除掉别的切换用户的推送消息
                        if(!UserPrefs.getInstance(context).getString("user_id").equals(userId)){
                            return;
                        }
                        Intent intent1 = new Intent(context, LoginOtherActivity.class);
                        intent1.putExtra("msg", msg_content);
                        // NEW_TASK is required because a receiver context is not an Activity and
                        // cannot start an activity into an existing task.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                        // The shown notification is removed only after the activity launch.
                        JPushInterface.removeLocalNotification(context, notifactionId);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the class resolves to an activity and that activity is the base
     * (root) of one of at most 10 tasks from getRunningTasks. An activity sitting above another
     * root in its task is not counted.
     */
    public final boolean isActivityRunning(Class<?> clazz, Context context) {
        Intent intent = new Intent(context, clazz);
        // Null when no activity matches the component, so the method returns false without
        // querying tasks.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {

        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
        } else if (nActionExtra.equals("my_extra2")) {
        } else if (nActionExtra.equals("my_extra3")) {
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
