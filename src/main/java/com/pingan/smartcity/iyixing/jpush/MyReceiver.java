/*
 * Handles JPush broadcasts by intent action, repeating the logic of MyJPushMessageReceiver for
 * registration, notification arrival and notification taps. Registration stores the id in
 * ZjsyApplication.latestBuild. An arrived type "3" notification for the stored user opens
 * LoginOtherActivity while the main or login activity is the root of a recent task. A tapped
 * notification is routed through ModuleRouter and, for users whose getUserType2 is not "1",
 * recorded in PrefsHelper. Extras come from the "cn.jpush.android.EXTRA" key with the same "p"/"d"
 * JSON layout.
 */
package com.pingan.smartcity.iyixing.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.LoginOtherActivity;

import app.util5.ModuleRouter;
import app.util5.PrefsHelper;
import app.util5.prefs.UserPrefs;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			String action = intent.getAction();
			bundleToString(bundle);
			if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				ZjsyApplication.latestBuild=regId;
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {

			   // 收到一般消息
				String msg=bundle.getString("cn.jpush.android.MESSAGE");

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
				//收到通知消息
				int notifactionId=bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

				try {
					String extra = bundle.getString("cn.jpush.android.EXTRA");
					if (extra != null) {
						JSONObject jsonObject = new JSONObject(extra);
						String type = jsonObject.optString("p");
						String data = jsonObject.optString("d");
						JSONObject dataJson = new JSONObject(data);
						String userId = dataJson.optString("u");
						String msg_content = dataJson.optString("c");
						// Unlike MyJPushMessageReceiver, sendWhat(0) here runs only when the
						// payload carries a non-empty user id.
						if(!TextUtils.isEmpty(userId)){
							ZjsyApplication.instance.sendWhat(0);
						}
						if ("3".equals(type)) {
							if(isActivityRunning(LCNewMainActivity.class,context)||
									isActivityRunning(LoginActivity.class,context)){
								// 是否已经切换用户排除掉别的切换用户的推送消息
								if(!UserPrefs.getInstance(context).getString("user_id").equals(userId)){
									return;
								}
								// Launched only when "u" matches the stored user_id. NEW_TASK is
								// needed because the receiver context is not an Activity.
								Intent intent1 = new Intent(context, LoginOtherActivity.class);
								intent1.putExtra("msg", msg_content);
								intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent1);
								JPushInterface.removeLocalNotification(context, notifactionId);
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
				// 点击了通知
				try {
					String extra = bundle.getString("cn.jpush.android.EXTRA");
					int notifactionId=bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
					String msgId=bundle.getString("cn.jpush.android.MSG_ID");
					if (extra != null) {
						JSONObject jsonObject = new JSONObject(extra);
						String type = jsonObject.optString("p");
						String data = jsonObject.optString("d");
						JSONObject dataJson = new JSONObject(data);
						String moudleKey = dataJson.optString("k");
						String userId =  dataJson.optString("u");

						// An empty user id, or one read as "null", skips the user check and goes
						// straight to routing. A mismatch removes the notification and stops here.
						if(!"null".equals(userId)&&!"".equals(userId)){
							// 是否已经切换用户排除掉别的切换用户的推送消息
							if(!UserPrefs.getInstance(context).getString("user_id").equals(userId)){
								JPushInterface.removeLocalNotification(context,notifactionId);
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
							// The read flag, module key and message id are written only after
							// routing has run.
							PrefsHelper.getInstance(context).put("hasReadMsg", true);
							PrefsHelper.getInstance(context).put("moudleKey", moudleKey);
							PrefsHelper.getInstance(context).put("msg_id",msgId);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {
			   String string=bundle.getString("cn.jpush.android.EXTRA");
			} else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			}
		}catch (Exception e){

        }
	}

	/**
	 * Builds one line per bundle key, each starting with a newline, for example
	 * "\nkey:cn.jpush.android.EXTRA, value: [p - 3]" for EXTRA {"p":"3"}. An empty EXTRA is
	 * skipped, and EXTRA that is not valid JSON adds nothing.
	 */
	public static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				// Typed getters are used for these keys because getString would return null for
				// their int and boolean values.
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					 Iterator<String> it =  json.keys();

					 while (it.hasNext()) {
						 String myKey = it.next();
						 sb.append("\nkey:" + key + ", value: [" +
								 myKey + " - " +json.optString(myKey) + "]");
					 }
				} catch (JSONException e) {
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}


	/**
	 * Uses the same check as MyJPushMessageReceiver: true only when the activity is the root of
	 * one of at most 10 running tasks.
	 */
	public final boolean isActivityRunning(Class<?> clazz, Context context) {
		Intent intent = new Intent(context, clazz);
		ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
		boolean flag = false;
		if (cmpName != null) { // 说明系统中存在这个activity
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 10 tasks returned are compared with the component.
			List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
					flag = true;
					break;  //跳出循环
				}
			}
		}
		return flag;
	}
}
