package app.util5;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.SettingActivity;
import com.pingan.smartcity.iyixing.activities.bicycle.BicycleActivity;
import com.pingan.smartcity.iyixing.activities.elder.ElderAreaActivity;
import com.pingan.smartcity.iyixing.activities.jpush.PushContentActivity;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.umeng.analytics.MobclickAgent;

import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;
import app.permission.PermissionCallback;
import app.permission.PermissionConstants;
import app.permission.PermissionRequestBuilder;
import app.scan.ScanPermissionCallback;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Routes module keys and push payloads to screens. getInstance creates the single instance on
 * first call.
 */
public class ModuleRouter {

	public static ModuleRouter instance;
	
	public static ModuleRouter getInstance() {
		if (instance == null) {
			instance = new ModuleRouter();
		}
		return instance;
	}
	
	/**
	 * A "moduleIn" record is written for every key, including keys no branch handles. Those keys
	 * start nothing but still reach the analytics event below.
	 */
	public void routeModule(Context context, String key, String name) {

		RecordManager.getInstance(context).addRecord("moduleIn", key, "");
		if ("kyx_ggzxc".equals(key)) { // 公共自行车
			if (name == null || "".equals(name)) {
				name = "公共自行车";
			}
			Intent intent = new Intent(context, BicycleActivity.class);
			intent.putExtra("title", name);
			intent.putExtra("key", key);
			requestPermissionsAndStart(intent, context);
		} else if ("kyx_sypj".equals(key)) {
			Intent intent = CommonUtils.getMarketIntent(context);
			if (!CommonUtils.isIntentUnresolvable(context, intent))
				context.startActivity(intent);
		} else if ("kyx_slzq_ys".equals(key)) { // 适老专区
			context.startActivity(new Intent(context, ElderAreaActivity.class));
		}else if ("kyx_setting".equals(key)) { // 设置
			Intent intent = new Intent(context, SettingActivity.class);
			intent.putExtra("title", "设置");
			context.startActivity(intent);
		}else if ("kyx_home_scan".equals(key)) { // 扫码
			// Requires LCNewMainActivity.currentActivity to be set. It serves as both the
			// permission host and the scan callback target.
			LCNewMainActivity activity = LCNewMainActivity.currentActivity;
			PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
			String[] cameraPermissions = {"android.permission.CAMERA"};
			builder.permissions.addAll(Arrays.asList(cameraPermissions));
			builder.request(new ScanPermissionCallback(activity));
		}
		
		// Setting and scan keys send no analytics event. For other keys, menuName may be null, and
		// the time uses the device default time zone.
		if (!"kyx_setting".equals(key) && !"kyx_home_scan".equals(key)) {
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			HashMap<String, Object> map = new HashMap<>();
			map.put("menuName", name);
			map.put("time",format.format(date));
			MobclickAgent.onEventObject(context, key, map);
		}
	}

	// 申请权限后打开页面，无论是否授权都会打开
	public final void requestPermissionsAndStart(final Intent intent, final Context context) {
		// context must be an Activity or this cast throws. Both callbacks start the intent, so the
		// screen opens whatever the user answers.
		Activity activity = (Activity) context;
		PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
		String[] requiredPermissions = PermissionConstants.DEFAULT_PERMISSIONS;
		builder.permissions.addAll(Arrays.asList(requiredPermissions));
		builder.request(new PermissionCallback() {
			@Override
			public void onDenied(List<String> deniedPermissions, boolean never) {
				if (never) {
					Toast.makeText(context,
							"请到“我的-设置”中，进入“系统权限”开启相关权限！",
							Toast.LENGTH_SHORT).show();
				} else {
					AppUtilsKt.showPermissionToast(context, deniedPermissions);
				}
				context.startActivity(intent);
			}

			@Override
			public void onGranted(List<String> grantedPermissions, boolean all) {
				context.startActivity(intent);
			}
		});
	}

	public void handlePush(Context context, String push_type, JSONObject json) {
		// Checks only the base activity of at most 10 running tasks. From API 21, getRunningTasks
		// returns mostly the caller's own tasks.
		if (!isActivityInTop(LCNewMainActivity.class, context) && !isActivityInTop(LoginActivity.class, context)) {
			// 首页和登录页都不在运行的任务中时，重新启动应用并携带推送内容
			Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.pingan.smartcity.iyixing");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.putExtra("notification", true);
			intent.putExtra("push_type", push_type);
			// The relaunched app receives the push through the "notification", "push_type" and
			// "jsonContent" extras.
			intent.putExtra("jsonContent", json.toString());
			context.startActivity(intent);
		} else {
			if ("0".equals(push_type)) { // 将eportal的消息推送直接定向到所对应的菜单上     
				String key = json.optString("k");
				// Dispatches only when the key matches a known city module. Otherwise the push is
				// dropped.
				ZjsyCityModuleEntity temp = ZjsyApplication.instance2.getCityModule(key);
				if (temp != null) {
                    MessageRouter.getInstance().dispatch(key,
                            10000, BaseActivity.sInstance);
				}
			} else if ("1".equals(push_type)) { // 推送消息内容
				String a = json.optString("a");
				String t = json.optString("t");
				String c = json.optString("c");

				Intent intent = new Intent(context, PushContentActivity.class);
				// Extras are renamed on the way in: "a" goes into "t" and "t" into "ct". Missing
				// JSON fields arrive as "" because of optString.
				intent.putExtra("t", a);
				intent.putExtra("ct", t);
				intent.putExtra("c", c);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				context.startActivity(intent);
			} else if ("2".equals(push_type)) { // URL跳转
				String a = json.optString("a");
				String h = json.optString("h");
                // Opens on BaseActivity.sInstance rather than the given context.
                AppUtilsKt.openWebActivity(BaseActivity.sInstance, "", a, h);
            } else if ("3".equals(push_type)) {
			}
		}

	}

	/**
	 * Returns false when clz does not resolve to an activity in this package.
	 */
	public final boolean isActivityInTop(Class<?> clz, Context context) {
		final Intent intent = new Intent(context, clz);
		ComponentName cn = intent.resolveActivity(context.getPackageManager());
		if (cn != null) {
			ActivityManager mActivityManager =  
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
List<ActivityManager.RunningTaskInfo> taskInfos = mActivityManager.getRunningTasks(10); 
			for (ActivityManager.RunningTaskInfo info : taskInfos) {
				if (info.baseActivity.equals(cn)) {
					return true;
				}
			}
		}
		return false;
	}
}
