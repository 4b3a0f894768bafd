/*
 * Opens the screen that belongs to a module key and handles incoming push messages. routeModule
 * first records the visit with RecordManager. It then walks an if-chain of fixed keys and two
 * lookup tables to build an Intent, and some targets go through a permission request before they
 * start. Afterwards it sends an analytics event through MobclickAgent. handlePush checks the
 * running tasks with isActivityInTop and either relaunches the app carrying the push data or
 * handles the push at once by its type.
 */
package app.util5;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.tool.ShareStaticActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.AllActivity;
import com.pingan.smartcity.iyixing.activities.AllPagesActivity;
import com.pingan.smartcity.iyixing.activities.LCAllActivity;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.NewAllActivity;
import com.pingan.smartcity.iyixing.activities.interaction.InteractionActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.SettingActivity;
import com.pingan.smartcity.iyixing.activities.backpassword.BackpasswordMainActivity;
import com.pingan.smartcity.iyixing.activities.bicycle.BicycleActivity;
import com.pingan.smartcity.iyixing.activities.businessman.BusinessActivity;
import com.pingan.smartcity.iyixing.activities.findtoilets.FindToiletsActivity;
import com.pingan.smartcity.iyixing.activities.findtoilets.FindToiletsTestActivity;
import com.pingan.smartcity.iyixing.activities.gymnasium.GymnasiumActivity;
import com.pingan.smartcity.iyixing.activities.indoorwifi.InDoorWifiActivity;
import com.pingan.smartcity.iyixing.activities.medicalinsurance.MedicalinsuranceActivity;
import com.pingan.smartcity.iyixing.activities.newpark.ParkingActivity;
import com.pingan.smartcity.iyixing.activities.newpark.ParkingTestActivity;
import com.pingan.smartcity.iyixing.activities.oldcare.OldCareActivity;
import com.pingan.smartcity.iyixing.activities.taxrunmap.TaxRunMapActivity;
import com.pingan.smartcity.iyixing.activities.taxrunmap.TaxRunMapTestActivity;
import com.pingan.smartcity.iyixing.activities.drugs.DrugsActivity;
import com.pingan.smartcity.iyixing.activities.education.EduHomeActivity;
import com.pingan.smartcity.iyixing.activities.healthrecord.HealthHomeActivity;
import com.pingan.smartcity.iyixing.activities.reservation.ReservationListActivity;
import com.pingan.smartcity.iyixing.activities.water.NewWaterListActivity;
import com.pingan.smartcity.iyixing.activities.weather.WeatherActivity;
import com.pingan.smartcity.iyixing.activities.elder.ElderAreaActivity;
import com.pingan.smartcity.iyixing.activities.recordvideo.CalendarActivity;
import com.pingan.smartcity.iyixing.activities.authmanager.AuthManagementActivity;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.pingan.smartcity.iyixing.activities.jpush.PushContentActivity;
import com.pingan.smartcity.iyixing.activities.msg.MessageCenterActivity;
import com.pingan.smartcity.iyixing.activities.msg.MessageListActivity;
import com.pingan.smartcity.iyixing.activities.newly.NewlyActivity;
import com.pingan.smartcity.iyixing.activities.news.NewsActivity;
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

public class ModuleRouter {

	/**
	 * Shared instance, created on the first call to getInstance and reused after that.
	 */
	public static ModuleRouter instance;

	/** 地图类服务: screens of places near the user, opened after the location permission request. */
	public static final HashMap<String, Class<?>> MAP_MODULES = new HashMap<>();
	static {
		// Each activity here is started with "title" and "key" extras, and only after
		// requestPermissionsAndStart has run its permission request.
		MAP_MODULES.put("ha_city_sh", BusinessActivity.class); // 商户
		MAP_MODULES.put("ha_city_zgc", FindToiletsActivity.class); // 找公厕
		MAP_MODULES.put("ha_city_zgc_fj", FindToiletsTestActivity.class); // 附近公厕
		MAP_MODULES.put("ha_city_tygy", GymnasiumActivity.class); // 体育公园
		MAP_MODULES.put("ha_city_snwwifi", InDoorWifiActivity.class); // 免费WIFI
		MAP_MODULES.put("ha_city_tcc", ParkingActivity.class); // 停车场
		MAP_MODULES.put("ha_city_tcc_fj", ParkingTestActivity.class); // 附近停车场
		MAP_MODULES.put("ha_city_ybddcx", MedicalinsuranceActivity.class); // 医保定点机构
		MAP_MODULES.put("ha_city_yljg", OldCareActivity.class); // 养老机构
		MAP_MODULES.put("ha_city_bsdt", TaxRunMapActivity.class); // 办税地图
		MAP_MODULES.put("ha_city_bsdt_fj", TaxRunMapTestActivity.class); // 附近办税点
	}

	/** City services opened with the module's title and key. */
	public static final HashMap<String, Class<?>> TITLED_MODULES = new HashMap<>();
	static {
		// This table is checked before MAP_MODULES in the routeModule chain, so a key placed in
		// both tables would open the activity listed here.
		TITLED_MODULES.put("ha_city_ybyp", DrugsActivity.class); // 医保药品
		TITLED_MODULES.put("kyx_jyxx", EduHomeActivity.class); // 教育信息
		TITLED_MODULES.put("kyx_jkda", HealthHomeActivity.class); // 健康档案
		TITLED_MODULES.put("ha_city_harmyy", ReservationListActivity.class); // 预约挂号
		TITLED_MODULES.put("ha_city_news", NewsActivity.class); // 城市新闻
	}
	
	public static ModuleRouter getInstance() {
		if (instance == null) {
			instance = new ModuleRouter();
		}
		return instance;
	}
	
	/**
	 * Works in a fixed order: record the visit, start at most one screen, then log analytics. An
	 * unknown key still gets a record and, unless it is excluded below, an analytics event, even
	 * though no screen opens.
	 */
	public void routeModule(Context context, String key, String name) {

		RecordManager.getInstance(context).addRecord("moduleIn", key, "");
		if ("kyx_ggzxc".equals(key) || "ha_city_ggzxc".equals(key)) { // 公共自行车
			// Only this branch puts in a default title; the other branches that set "title" pass
			// name through even when it is null or empty.
			if (name == null || "".equals(name)) {
				name = "公共自行车";
			}
			Intent intent = new Intent(context, BicycleActivity.class);
			intent.putExtra("title", name);
			intent.putExtra("key", key);
			requestPermissionsAndStart(intent, context);
		} else if ("kyx_sypj".equals(key)) {
			// The market intent is started only when CommonUtils.isIntentUnresolvable returns
			// false for it; otherwise nothing opens for this key.
			Intent intent = CommonUtils.getMarketIntent(context);
			if (!CommonUtils.isIntentUnresolvable(context, intent))
				context.startActivity(intent);
		} else if ("kyx_slzq_ys".equals(key) || "yx_slzq".equals(key)) { // 适老专区
			context.startActivity(new Intent(context, ElderAreaActivity.class));
		}else if ("kyx_setting".equals(key)) { // 设置
			Intent intent = new Intent(context, SettingActivity.class);
			intent.putExtra("title", "设置");
			context.startActivity(intent);
		}else if ("kyx_xgmm".equals(key)) { // 修改密码/手机号
			context.startActivity(new Intent(context, BackpasswordMainActivity.class));
		}else if ("kyx_grzx".equals(key)) { // 个人中心
			context.startActivity(new Intent(context, PersonalCenterActivity.class));
		}else if ("cs_gzq".equals(key)) { // 工作圈
			context.startActivity(new Intent(context, NewMainActivity.class));
		}else if ("kyx_sqgl".equals(key)) { // 授权管理
			context.startActivity(new Intent(context, AuthManagementActivity.class));
		}else if (TITLED_MODULES.containsKey(key)) { // 城市服务
			Intent intent = new Intent(context, TITLED_MODULES.get(key));
			intent.putExtra("title", name);
			intent.putExtra("key", key);
			context.startActivity(intent);
		}else if ("kyx_swjf".equals(key)) { // 水务缴费
			Intent intent = new Intent(context, NewWaterListActivity.class);
			intent.putExtra("key", key);
			context.startActivity(intent);
		}else if ("ha_city_bdtq".equals(key)) { // 本地天气
			Intent intent = new Intent(context, WeatherActivity.class);
			intent.putExtra("key", key);
			context.startActivity(intent);
		}else if ("kyx_xxzx".equals(key)) { // 消息中心
			Intent intent = new Intent(context, MessageCenterActivity.class);
			intent.putExtra("title", name);
			context.startActivity(intent);
		}else if ("kyx_wdxx".equals(key)) { // 我的消息
			context.startActivity(new Intent(context, MessageListActivity.class));
		}else if ("kyx_sxfw".equals(key)) { // 上新服务
			context.startActivity(new Intent(context, NewlyActivity.class));
		}else if (MAP_MODULES.containsKey(key)) { // 地图类服务
			Intent intent = new Intent(context, MAP_MODULES.get(key));
			intent.putExtra("title", name);
			intent.putExtra("key", key);
			requestPermissionsAndStart(intent, context);
		}else if ("kyx_rltx".equals(key)) { // 日历提醒
			context.startActivity(new Intent(context, CalendarActivity.class));
		}else if ("kyx_fxyy".equals(key)) { // 分享应用
			Intent intent = new Intent(context, ShareStaticActivity.class);
			intent.putExtra("key", key);
			context.startActivity(intent);
		}else if ("kyx_gdfw".equals(key)) { // 更多服务
			context.startActivity(new Intent(context, AllActivity.class));
		}else if ("kyx_bjsy".equals(key)) { // 编辑首页模块
			context.startActivity(new Intent(context, NewAllActivity.class));
		}else if ("kyx_qbfw".equals(key)) { // 全部服务
			context.startActivity(new Intent(context, LCAllActivity.class));
		}else if ("kyx_qbfw_lb".equals(key) || "kyx_qbfw_zk".equals(key) || "kyx_qbfw_kj".equals(key)) { // 全部服务(旧版页面)
			Intent intent = new Intent(context, AllPagesActivity.class);
			intent.putExtra("key", key);
			context.startActivity(intent);
		}else if ("kyx_hdjl".equals(key)) { // 互动交流
			context.startActivity(new Intent(context, InteractionActivity.class));
		}else if ("kyx_home_scan".equals(key)) { // 扫码
			// Uses the static LCNewMainActivity.currentActivity instead of the passed context, so
			// scanning depends on that field holding a live activity.
			LCNewMainActivity activity = LCNewMainActivity.currentActivity;
			PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
			String[] cameraPermissions = {"android.permission.CAMERA"};
			builder.permissions.addAll(Arrays.asList(cameraPermissions));
			builder.request(new ScanPermissionCallback(activity));
		}
		
		// The setting and scan keys are left out of the analytics. Every other key, including one
		// that matched no branch, logs its menu name and the current local time at second
		// precision, with the key used as the event id.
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
		// The cast means the context must be an Activity; any other Context throws
		// ClassCastException here.
		Activity activity = (Activity) context;
		PermissionRequestBuilder builder = new PermissionRequestBuilder(activity);
		String[] requiredPermissions = PermissionConstants.DEFAULT_PERMISSIONS;
		builder.permissions.addAll(Arrays.asList(requiredPermissions));
		builder.request(new PermissionCallback() {
			@Override
			public void onDenied(List<String> deniedPermissions, boolean never) {
				// When never is true, a fixed hint points the user to the in-app settings.
				// Otherwise AppUtilsKt is handed the denied list so it can build its toast.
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

	/**
	 * push_type selects the handling: "0" routes to a module menu, "1" shows push content, "2"
	 * opens a web page, and "3" or any other value does nothing. All of this happens only when the
	 * main or login activity is already at the base of a running task.
	 */
	public void handlePush(Context context, String push_type, JSONObject json) {
		if (!isActivityInTop(LCNewMainActivity.class, context) && !isActivityInTop(LoginActivity.class, context)) {
			// 首页和登录页都不在运行的任务中时，重新启动应用并携带推送内容
			Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.pingan.smartcity.iyixing");
			// NEW_TASK is needed because the context may not be an Activity, for example a
			// receiver or service context. The JSON goes along as a string extra so the relaunched
			// app can handle the push later.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.putExtra("notification", true);
			intent.putExtra("push_type", push_type);
			intent.putExtra("jsonContent", json.toString());
			context.startActivity(intent);
		} else {
			if ("0".equals(push_type)) { // 将eportal的消息推送直接定向到所对应的菜单上     
				// optString returns an empty string when "k" is missing. The dispatch then runs
				// only if getCityModule finds a module for that key.
				String key = json.optString("k");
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
				// The JSON fields are renamed on the way in: "a" is stored as extra "t", "t" as
				// extra "ct", and "c" keeps its name.
				intent.putExtra("t", a);
				intent.putExtra("ct", t);
				intent.putExtra("c", c);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				context.startActivity(intent);
			} else if ("2".equals(push_type)) { // URL跳转
				String a = json.optString("a");
				String h = json.optString("h");
                // Opens the page from BaseActivity.sInstance rather than from the passed context,
                // with an empty first text argument.
                AppUtilsKt.openWebActivity(BaseActivity.sInstance, "", a, h);
            } else if ("3".equals(push_type)) {
			}
		}

	}

	/**
	 * Despite the name, this compares the resolved component with each task's baseActivity, not
	 * with its top activity. It looks at no more than 10 running tasks and returns false when the
	 * class does not resolve to a component.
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
