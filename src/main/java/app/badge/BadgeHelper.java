/*
 * Sets the badge count on the app's launcher icon by picking a mechanism from the device's
 * manufacturer string or its installed launcher: a content provider call, a provider insert or
 * update, a broadcast intent, or a reflective call on a posted notification. updateBadge is the
 * single entry point. One manufacturer is checked first and returns early. Next comes a test for a
 * specific launcher package at version 6.7 or later, and only then an else-if chain on
 * Build.MANUFACTURER, so at most one branch runs per call. Most branches need the launcher
 * activity class name from getLauncherActivityName, and devices matching no branch get no update.
 */
package app.badge;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.ixlavik.intelligenceportal.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BadgeHelper {
	/**
	 * 更新桌面清单上的小红点数量
	 * 
	 * @param messageNum
	 *            未读消息数量
	 */
	public static void updateBadge(Context context, int messageNum)  {

		// This check comes before the launcher test and returns early, so this manufacturer never
		// reaches the later branches; any failure is only printed.
		if (Build.MANUFACTURER.equalsIgnoreCase("ZUK")) {
			try {
				Bundle extra = new Bundle();
				ArrayList<String> value = null;
				extra.putStringArrayList("app_shortcut_custom_id", value);
				extra.putInt("app_badge_count", messageNum);
				context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
						"setAppBadgeCount", null, extra);
			}catch (Throwable e){
				e.printStackTrace();
			}
			return;
		}
		
		// 判断当前手机桌面是否为联想桌面
		boolean isLanova = false;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo("com.lenovo.launcher", 0);
			// Only the first three characters of versionName are parsed, so "6.7.2" gives 6.7 and
			// passes while "6.5.1" gives 6.5 and fails; a missing package, a shorter or
			// non-numeric versionName throws and leaves isLanova false.
			Float versionName = Float.valueOf(pi.versionName.substring(0, 3));
			if (versionName >= 6.7F) {
				isLanova = true;
			}
		} catch (Exception e) {
			isLanova = false;
		}
		// 说明当前桌面为lenovo桌面
		if (isLanova) {// 当前桌面为联想手机桌面
			// launcherActivity may be null, in which case the "class" column is written as null.
			ContentValues values = new ContentValues();
			String launcherActivity = getLauncherActivityName(context);
			Cursor cursor = null;
			try {
				values.put("package", context.getPackageName());
				// 当前应用的启动Activity名字
				values.put("class", launcherActivity);
				// 消息数量
				values.put("badgecount", messageNum);
				values.put("extraData", "");
				// The query only tests whether a row for this package already exists: a non-empty
				// cursor leads to an update of that row, otherwise a new row is inserted; any
				// failure is silently ignored and the finally block closes the cursor.
				cursor = context.getContentResolver().query(Uri.parse("content://com.lenovo.launcher.badge/lenovo_badges"),
						new String[] { "package", "class", "badgecount", "extraData" }, "package=?",
						new String[] { context.getPackageName() }, null);
				if (cursor != null && cursor.getCount() > 0) {
					boolean moveToFirst = cursor.moveToFirst();
					if (moveToFirst) {
						context.getContentResolver().update(Uri.parse("content://com.lenovo.launcher.badge/lenovo_badges"),
								values, "package=?", new String[] { context.getPackageName() });
					}
					cursor.close();
				} else {
					// 往系统插入对应的消息数量
					context.getContentResolver().insert(Uri.parse("content://com.lenovo.launcher.badge/lenovo_badges"), values);
				}
			} catch (Throwable e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			int realMessageNum = messageNum;
			// Counts above 165535 are capped, e.g. 200000 is sent as 165535; zero and negative
			// values pass through unchanged.
			if (messageNum > 165535) {
				realMessageNum = 165535;
			} else {
				realMessageNum = messageNum;
			}
			try {
				NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification.Builder(context)
						.setContentTitle("掌上城市").setContentText("共有" + realMessageNum + "条未读消息")
						.setSmallIcon(R.drawable.icon).build();

				// If the notification class has no such field, or its object has no
				// setMessageCount(int), the lookup throws and control goes to the broadcast
				// fallback below.
				Field field_miui_notify = notification.getClass().getDeclaredField("extraNotification"); // miui
				Object extraNotificationObj = field_miui_notify.get(notification);
				Method method = extraNotificationObj.getClass().getDeclaredMethod("setMessageCount", int.class);
				method.invoke(extraNotificationObj, realMessageNum);
				// The fixed id 0 makes each call replace the notification posted by the previous
				// call.
				mNotifyMgr.notify(0, notification);
			} catch (Exception e) {
				try {
					Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
					// The component is written as "package/activity", with the activity part
					// possibly null.
					intent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + getLauncherActivityName(context));
					intent.putExtra("android.intent.extra.update_application_message_text", "" + realMessageNum);
					context.sendBroadcast(intent);
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// 判断当前手机桌面是否为sumsung桌面
		else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			// Same cap as above.
			int realMessageNum = messageNum;
			if (messageNum > 165535) {
				realMessageNum = 165535;
			} else {
				realMessageNum = messageNum;
			}
			boolean isSumsung = false;
			Uri mUri = Uri.parse("content://com.sec.badge/apps");
			// A non-null cursor is taken as proof that the badge provider exists; the broadcast is
			// sent only in that case.
			Cursor c = context.getContentResolver().query(mUri, null, null, null, null);
			if (c != null) {
				isSumsung = true;
			} else {
				isSumsung = false;
			}
			if (isSumsung) {
				String launcherActivity = getLauncherActivityName(context);
				Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
				intent.putExtra("badge_count", realMessageNum);
				intent.putExtra("badge_count_package_name", context.getPackageName());
				intent.putExtra("badge_count_class_name", launcherActivity);
				context.sendBroadcast(intent);
			}
		}
		// 在华为手机上的角标更新
		// 判断当前手机桌面是否为huawei桌面
		else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
			try {
				// Same cap as above; every exception in this branch is ignored.
				int realMessageNum = messageNum;
				if (messageNum > 165535) {
					realMessageNum = 165535;
				} else {
					realMessageNum = messageNum;
				}
				String launcherActivity = getLauncherActivityName(context);
				Bundle extra = new Bundle();
				extra.putString("package", context.getPackageName());
				// 当前应用的启动Activity名字
				extra.putString("class", launcherActivity);
				extra.putInt("badgenumber", realMessageNum);
				// 更新角标
				context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
						"change_badge", null, extra);
			}catch (Throwable e){
			}
		} else if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
			try {
				// Same cap; unlike the first branch, only the count is sent in the bundle, and
				// failures are ignored.
				int realMessageNum = messageNum;
				if (messageNum > 165535) {
					realMessageNum = 165535;
				} else {
					realMessageNum = messageNum;
				}
				Bundle extra = new Bundle();
				extra.putInt("app_badge_count", realMessageNum);
				context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extra);
			}catch (Throwable e){
			}
		} else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
			// Same cap; this branch has no exception handling, so a failing sendBroadcast
			// propagates to the caller.
			int realMessageNum = messageNum;
			if (messageNum > 165535) {
				realMessageNum = 165535;
			} else {
				realMessageNum = messageNum;
			}
			String launcherActivity = getLauncherActivityName(context);
			Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
			intent.putExtra("packageName", context.getPackageName());
			intent.putExtra("className", launcherActivity);
			intent.putExtra("notificationNum", realMessageNum);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 获取当前应用程序的启动Activity名字
	 */
	public static String getLauncherActivityName(Context context) {
		// Lists every MAIN/LAUNCHER activity on the device and returns the class name of the first
		// one whose package equals this app's package ignoring case; returns null when none
		// matches or the query throws.
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveList;
		try {
			resolveList = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo info : resolveList) {
				if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
					String name = info.activityInfo.name;
					return name;
				}
			}
			return null;
		} catch (Exception e) {
		}
		return null;
	}
}
