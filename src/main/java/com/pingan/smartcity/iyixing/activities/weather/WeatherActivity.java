/*
 * Shows a weather screen with live conditions, warnings, water level, air quality, a 24-hour strip
 * and a seven-day forecast with a temperature chart. onCreate first fills the views from four JSON
 * strings cached in the "data" SharedPreferences. It then starts a repeating location client whose
 * fixes call onLocationChanged, which sends requests 100042, 100043 and 100045. The 100043 reply
 * sends 100044 with the station id it contains. Each reply reaches onPostHandle by request code,
 * updates its views and overwrites its cache entry. Pull-to-refresh restarts location, and
 * warnText is shared with WarnTextWrapListener, which wraps it once the warning view has a width.
 */
package com.pingan.smartcity.iyixing.activities.weather;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.weather.HourForecastBean;
import com.pingan.smartcity.iyixing.model.main.city.weather.SevenDaysBean;
import com.pingan.smartcity.iyixing.views.refresh.SwipeRefreshView;

import app.util4.AppUtilsKt;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util2.TextHelper;
import app.util5.StatusBarUtils;
import app.web.IconResolver;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气预报
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AMapLocationListener {
	/**
	 * Warning text built from warnList by onCreate or onPostHandle and read later by
	 * WarnTextWrapListener. It keeps the last value assigned, because an empty warnList only hides
	 * warnLayout and leaves this string as it was.
	 */
	public String warnText = "";
	
	/**
	 * Clears push notifications, then stops and releases the location client so its repeating
	 * fixes no longer call onLocationChanged on this activity.
	 */
	@Override
	public void onDestroy() {
		JPushInterface.clearAllNotifications(this);
		super.onDestroy();
		locationHelper.stopLocation();
		locationHelper.onDestroy();
	}
	/**
	 * Routes server replies by request code: 100042 air quality, 100043 live conditions with
	 * warnings and water level, 100044 24-hour forecast, 100045 seven-day forecast. The refresh
	 * spinner is stopped on every reply, successful or not. A reply is used only when result.type
	 * is 1. optInt gives 0 for a missing type, which yields "0", so such a reply leaves through
	 * break without touching views or cache.
	 */
	@Override
	public void onPostHandle(int what, Object object, int retCode, String retMsg) {
		super.onPostHandle(what, object, retCode, retMsg);
		if(refreshView.isRefreshing()) {
			refreshView.setRefreshing(false);
		}
		if (AppUtilsKt.isSuccessCode(retCode)) {
			Gson parser = new Gson();
			switch (what) {
			case 100043://实况天气、预警与水位
				// If a required key is missing, getJSONObject or getJSONArray throws
				// JSONException, which ends this case. Views set before the throw keep their new
				// values, and the cache is written only if the throw comes after the save.
				try {
					ApiResult result = (ApiResult)object;
					JSONObject json = ((JSONObject) result.data).getJSONObject("result");
					String type = json.optInt("type") + "";
					if ("1".equals(type)) {
						JSONObject obj = json.getJSONObject("sysdata");
						JSONObject aws = obj.getJSONObject("aws");
						JSONArray warnList = obj.getJSONArray("warnList");
						// Stores the whole sysdata object under "shuiwei" so the next onCreate can
						// redraw conditions, warnings and water level before any reply. commit
						// writes synchronously on this thread.
						if(!"".equals(obj)) {//保存最新的实况与水位数据
							Application app = ZjsyApplication.instance;
							String key = "shuiwei";
							String value = obj.toString();
							SharedPreferences data = app.getSharedPreferences("data", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = data.edit();
							edit.putString(key, value);
							edit.commit();
						}
						// Joins ISSUECONTENT and DEFENSEGUIDE of each warning with \r. With two
						// warnings (a1,g1) and (a2,g2), i=0 gives "a1\rg1\r" and the last-index
						// branch appends "a2\rg2". A single warning takes the length-1 branch and
						// gives "a1g1\r". The i==0 test restarts the text, so earlier warnings are
						// discarded.
						if(warnList.length() != 0) {
							for (int i = 0; i < warnList.length(); i++) {
								if(i != warnList.length() - 1) {
									warnText = (i == 0 ? "" : warnText) + warnList.getJSONObject(i).optString("ISSUECONTENT") + "\r"
										+ warnList.getJSONObject(i).optString("DEFENSEGUIDE") + "\r";
								} else {
									if(warnList.length() == 1) {
										warnText = warnList.getJSONObject(i).optString("ISSUECONTENT") 
												+ warnList.getJSONObject(i).optString("DEFENSEGUIDE") + "\r";
									} else {
										warnText += warnList.getJSONObject(i).optString("ISSUECONTENT") + "\r"
												+ warnList.getJSONObject(i).optString("DEFENSEGUIDE");
									}
								}
							}
							// A new listener is added each time warnings arrive. Each one removes
							// itself after its first layout pass, so each registration wraps the
							// text only once.
							warnLayout.setVisibility(View.VISIBLE);
							warnScrollText.getViewTreeObserver().addOnGlobalLayoutListener(new WarnTextWrapListener());
						} else {
							warnLayout.setVisibility(View.GONE);
						}
						// The station id from this reply drives the 24-hour request, so 100044 is
						// sent only after a 100043 reply, or cached data, that contains aws.
						String obtid = aws.optString("obtid");
						HashMap<String, String> params = new HashMap<>();
						params.put("obtid",obtid);
						httpRequester.sendRequest(100044, params);
						// Shows t, humidity, ws, wd, hour24r and vis as raw strings. optString
						// returns "" for a missing key, which blanks that view.
						temperatureText.setText(aws.optString("t"));
						humidityText.setText(aws.optString("humidity"));
						windSpeedText.setText(aws.optString("ws"));
						windDirText.setText(aws.optString("wd"));
						rainText.setText(aws.optString("hour24r"));
						visibilityText.setText(aws.optString("vis"));
						// The single bg code selects the label, the icon and the background
						// colour, all through IconResolver.
						String bg = obj.optString("bg");
						weatherText.setText(IconResolver.getInstance().getLabel(bg));
						weatherIcon.setImageResource(IconResolver.getInstance().getIconResId(bg));
						weatherBgLayout.setBackgroundResource(IconResolver.getInstance().getColorResId(bg));
						// isNull is true both when waterStation is absent and when it is JSON
						// null, and either way the water row is hidden.
						if (obj.isNull("waterStation")) {
							waterLayout.setVisibility(View.GONE);
						} else {
							waterLayout.setVisibility(View.VISIBLE);
							JSONObject waterStation = obj.getJSONObject("waterStation");
							waterLevelText.setText(waterStation.optString("stationName") + ":" + waterStation.optString("nowWater"));
						}
					} else {
						break;
					}
				} catch (JSONException e) {
					if(refreshView.isRefreshing()) {
						refreshView.setRefreshing(false);
					}
					e.printStackTrace();
				}
				break;//24小时天气
			case 100044:
				try {
					ApiResult result = (ApiResult)object;
					JSONObject json = ((JSONObject) result.data).getJSONObject("result");
					String type = json.optInt("type") + "";
					if ("1".equals(type)) {
						JSONObject obj = json.getJSONObject("sysdata");
						JSONObject forecast24Hours = obj.getJSONObject("forecast24Hour");
						JSONArray data = forecast24Hours.getJSONArray("data");
						// Only a non-empty array is cached, so an empty reply keeps the previous
						// 24-hour cache while the in-memory list is still replaced below.
						if(data != null && data.length() != 0) {//保存最新的24小时数据
							Application app = ZjsyApplication.instance;
							String key = "24hour";
							String value = data.toString();
							SharedPreferences data2 = app.getSharedPreferences("data", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = data2.edit();
							edit.putString(key, value);
							edit.commit();
						}
						hourForecasts.clear();
						// Gson builds a new list from the array text. The scroll view receives it
						// and the Today24HourView only when the list has entries.
						hourForecasts = (List<HourForecastBean>) parser.fromJson(data.toString(), new com.google.gson.reflect.TypeToken<List<HourForecastBean>>() {}.getType());
						if(hourForecasts.size() != 0) {
							hourScrollView.today24HourView = hourView;
							hourScrollView.forecastList = hourForecasts;
						}
					} else {
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;//7天每日天气
			case 100045:
				try {
					ApiResult result = (ApiResult)object;
					JSONObject json = ((JSONObject) result.data).getJSONObject("result");
					String type = json.optInt("type") + "";
					if ("1".equals(type)) {
						JSONObject obj = json.getJSONObject("sysdata");
						JSONObject next7Day = obj.getJSONObject("next7day");
						JSONArray data = next7Day.getJSONArray("data");
						// Same caching rule as the 24-hour data: an empty array leaves the stored
						// "sevenday" value unchanged.
						if(data.length() != 0) {//保存最新的多天数据
							Application app = ZjsyApplication.instance;
							String key = "sevenday";
							String value = data.toString();
							SharedPreferences data2 = app.getSharedPreferences("data", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = data2.edit();
							edit.putString(key, value);
							edit.commit();
						}
						sevenDays.clear();
						sevenDays = (List<SevenDaysBean>) parser.fromJson(data.toString(),
								new com.google.gson.reflect.TypeToken<List<SevenDaysBean>>() {}.getType());
						// Reformats lastDateTime of the first day from second to minute precision.
						// For example, a time part of 08:30:15 becomes 08:30. If the list is empty
						// or parsing fails, datetime stays "" and the label reads only "更新".
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
						SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						String datetime = "";
						try {
							if(sevenDays.size() != 0)
								datetime = sdf2.format(sdf1.parse(sevenDays.get(0).getLastDateTime()));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						updateTimeText.setText(datetime + "更新");
						// showSevenDays reads indexes 0 to 6, so it is skipped for an empty list.
						if(sevenDays.size() != 0)
							showSevenDays(sevenDays);
					} else {
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 100042://空气质量
				try {
					ApiResult result = (ApiResult)object;
					JSONObject json = ((JSONObject) result.data).getJSONObject("result");
					String type = json.optInt("type") + "";
					if ("1".equals(type)) {
						JSONObject sysdata = json.getJSONObject("sysdata");
						JSONObject aqi = sysdata.getJSONObject("aqi");
						aqiText.setText(aqi.optString("stationName") + ":" + aqi.optString("aqi"));
						// The aqi object is shown first and then cached under "aqi", the key that
						// onCreate reads on the next start.
						if(!"".equals(aqi)) {//保存最新的空气质量数据
							Application app = ZjsyApplication.instance;
							String key = "aqi";
							String value = aqi.toString();
							SharedPreferences data2 = app.getSharedPreferences("data", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = data2.edit();
							edit.putString(key, value);
							edit.commit();
						}
					} else {
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		} else {
			// On a failure code no view or cache changes, so the screen keeps whatever cached or
			// earlier values it already shows.
			switch (what) {
			case 100042:
			case 100043:
			case 100044:
			case 100045:
				if(refreshView.isRefreshing()) {
					refreshView.setRefreshing(false);
				}
				break;
			}
		}
	}
	/**
	 * Builds the screen and then shows cached data before any reply. httpRequester is created
	 * before startLocation and before the cached live-data block, because both send requests
	 * through it. The lists are created before the cache blocks parse into them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_activity_main2);
		httpRequester = new HttpRequester(this, mHandler);
		new Gson();
		startLocation();
		hourForecasts = new ArrayList<HourForecastBean>();
		sevenDays = new ArrayList<SevenDaysBean>();
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.requestFocus();
		backButton = (RelativeLayout) findViewById(R.id.back_button);
		titleText = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		warnLayout = (RelativeLayout) findViewById(R.id.wave_layout);
		waterLayout = (RelativeLayout) findViewById(R.id.water_level_layout);
		warnScrollText = (ScrollTextView) findViewById(R.id.scroll_text);
		warnScrollText.setSelected(true);
		weatherBgLayout = (LinearLayout) findViewById(R.id.weather_bg_layout);
		weatherIcon = (ImageView) findViewById(R.id.weather_icon);
		updateTimeText = (TextView) findViewById(R.id.weather_date_time);
		aqiText = (TextView) findViewById(R.id.aqi_text);
		waterLevelText = (TextView) findViewById(R.id.water_level_text);
		weatherText = (TextView) findViewById(R.id.weather_text);
		temperatureText = (TextView) findViewById(R.id.temperature_text);
		humidityText = (TextView) findViewById(R.id.humidity_text);
		windSpeedText = (TextView) findViewById(R.id.wind_speed_text);
		windDirText = (TextView) findViewById(R.id.wind_dir_text);
		rainText = (TextView) findViewById(R.id.rain_text);
		visibilityText = (TextView) findViewById(R.id.visibility_text);

		// Top padding equals the status bar height, so the content starts below the status bar.
		rootLayout.setPadding(0, AppUtilsKt.getStatusBarHeight(this), 0, 0);
		refreshView = (SwipeRefreshView) findViewById(R.id.swipe_container);
		tempChart = findViewById(R.id.line_chart);
		hourScrollView = (IndexHorizontalScrollView) findViewById(R.id.current_day_weather);
		hourView = (Today24HourView) findViewById(R.id.current_day_view);

		weekLabel02 = (TextView) findViewById(R.id.weekday_label_0_2);
		weekLabel12 = (TextView) findViewById(R.id.weekday_label_1_2);
		weekLabel0 = (TextView) findViewById(R.id.weekday_label_0);
		weekLabel1 = (TextView) findViewById(R.id.weekday_label_1);
		weekLabel2 = (TextView) findViewById(R.id.weekday_label_2);
		weekLabel3 = (TextView) findViewById(R.id.weekday_label_3);
		weekLabel4 = (TextView) findViewById(R.id.weekday_label_4);

		monthdayLabel0 = (TextView) findViewById(R.id.monthday_label_0);
		monthdayLabel1 = (TextView) findViewById(R.id.monthday_label_1);
		monthdayLabel2 = (TextView) findViewById(R.id.monthday_label_2);
		monthdayLabel3 = (TextView) findViewById(R.id.monthday_label_3);
		monthdayLabel4 = (TextView) findViewById(R.id.monthday_label_4);
		monthdayLabel5 = (TextView) findViewById(R.id.monthday_label_5);
		monthdayLabel6 = (TextView) findViewById(R.id.monthday_label_6);

		dayIcon0 = (ImageView) findViewById(R.id.forecast_icon_0_0);
		dayIcon1 = (ImageView) findViewById(R.id.forecast_icon_1_0);
		dayIcon2 = (ImageView) findViewById(R.id.forecast_icon_2_0);
		dayIcon3 = (ImageView) findViewById(R.id.forecast_icon_3_0);
		dayIcon4 = (ImageView) findViewById(R.id.forecast_icon_4_0);
		dayIcon5 = (ImageView) findViewById(R.id.forecast_icon_5_0);
		dayIcon6 = (ImageView) findViewById(R.id.forecast_icon_6_0);

		nightIcon0 = (ImageView) findViewById(R.id.forecast_icon_0_1);
		nightIcon1 = (ImageView) findViewById(R.id.forecast_icon_1_1);
		nightIcon2 = (ImageView) findViewById(R.id.forecast_icon_2_1);
		nightIcon3 = (ImageView) findViewById(R.id.forecast_icon_3_1);
		nightIcon4 = (ImageView) findViewById(R.id.forecast_icon_4_1);
		nightIcon5 = (ImageView) findViewById(R.id.forecast_icon_5_1);
		nightIcon6 = (ImageView) findViewById(R.id.forecast_icon_6_1);

		weatherDesc0 = (TextView) findViewById(R.id.weather_desc_0_0);
		weatherDesc1 = (TextView) findViewById(R.id.weather_desc_1_0);
		weatherDesc2 = (TextView) findViewById(R.id.weather_desc_2_0);
		weatherDesc3 = (TextView) findViewById(R.id.weather_desc_3_0);
		weatherDesc4 = (TextView) findViewById(R.id.weather_desc_4_0);
		weatherDesc5 = (TextView) findViewById(R.id.weather_desc_5_0);
		weatherDesc6 = (TextView) findViewById(R.id.weather_desc_6_0);

		windDesc0 = (TextView) findViewById(R.id.wind_dir_0);
		windDesc1 = (TextView) findViewById(R.id.wind_dir_1);
		windDesc2 = (TextView) findViewById(R.id.wind_dir_2);
		windDesc3 = (TextView) findViewById(R.id.wind_dir_3);
		windDesc4 = (TextView) findViewById(R.id.wind_dir_4);
		windDesc5 = (TextView) findViewById(R.id.wind_dir_5);
		windDesc6 = (TextView) findViewById(R.id.wind_dir_6);

		windLevel0 = (TextView) findViewById(R.id.wind_level_0);
		windLevel1 = (TextView) findViewById(R.id.wind_level_1);
		windLevel2 = (TextView) findViewById(R.id.wind_level_2);
		windLevel3 = (TextView) findViewById(R.id.wind_level_3);
		windLevel4 = (TextView) findViewById(R.id.wind_level_4);
		windLevel5 = (TextView) findViewById(R.id.wind_level_5);
		windLevel6 = (TextView) findViewById(R.id.wind_level_6);

		// 轻扫刷新
		refreshView.setProgressBackgroundColorSchemeResource(R.color.white);
		refreshView.setColorSchemeResources(R.color.main_color_single, android.R.color.holo_blue_bright,
				2131034278, android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
				android.R.color.holo_purple);

		// 开始刷新，设置当前为刷新状态
		refreshView.measure(0, 0);
		// The spinner is shown from the start. It is cleared by the first reply in onPostHandle or
		// by a location fix with a nonzero error code.
		refreshView.setRefreshing(true);
		titleText.setText("宜兴");
		Gson parser = new Gson();

		//显示本地空气检测和水位数据
		try {
			// Each cached block reads one key of the "data" preferences and keeps the raw string
			// on a ZjsyApplication field. When the key is missing the default is not valid JSON,
			// so the parser throws JSONException. That block is then skipped and its views keep
			// their layout defaults.
			ZjsyApplication app = ZjsyApplication.instance;
			String key = "aqi";
			SharedPreferences data2 = app.getSharedPreferences("data", Context.MODE_PRIVATE);
			String value = data2.getString(key, "");
			app.aqiData = value;
			JSONObject json = new JSONObject(value);
			aqiText.setText(json.optString("stationName") + ":" + json.optString("aqi"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Repeats the 100043 handling on the cached sysdata, including sending 100044 with the
		// cached station id. The 24-hour request can therefore go out before any location fix.
		try {
			ZjsyApplication app = ZjsyApplication.instance;
			String key = "shuiwei";
			SharedPreferences data2 = app.getSharedPreferences("data", Context.MODE_PRIVATE);
			String value = data2.getString(key, "");
			app.waterData = value;
			JSONObject json = new JSONObject(value);
			JSONObject aws = json.getJSONObject("aws");
			JSONArray warnList = json.getJSONArray("warnList");
			if(warnList.length() != 0) {
				for (int i = 0; i < warnList.length(); i++) {
					if(i != warnList.length() - 1) {
						warnText = (i == 0 ? "" : warnText) + warnList.getJSONObject(i).optString("ISSUECONTENT") + "\r"
							+ warnList.getJSONObject(i).optString("DEFENSEGUIDE") + "\r";
					} else {
						// A single cached warning gives "a1\rg1", with its two parts joined by \r.
						if(warnList.length() == 1) {
							warnText = warnList.getJSONObject(i).optString("ISSUECONTENT") + "\r"
									+ warnList.getJSONObject(i).optString("DEFENSEGUIDE");
						} else {
							warnText += warnList.getJSONObject(i).optString("ISSUECONTENT") + "\r"
									+ warnList.getJSONObject(i).optString("DEFENSEGUIDE");
						}
					}
				}
				warnLayout.setVisibility(View.VISIBLE);
				warnScrollText.getViewTreeObserver().addOnGlobalLayoutListener(new WarnTextWrapListener());
			} else {
				warnLayout.setVisibility(View.GONE);
			}
			String obtid = aws.optString("obtid");
			HashMap<String, String> params = new HashMap<>();
			params.put("obtid",obtid);
			httpRequester.sendRequest(100044, params);
			temperatureText.setText(aws.optString("t"));
			humidityText.setText(aws.optString("humidity"));
			windSpeedText.setText(aws.optString("ws"));
			windDirText.setText(aws.optString("wd"));
			rainText.setText(aws.optString("hour24r"));
			visibilityText.setText(aws.optString("vis"));
			String bg = json.optString("bg");
			weatherText.setText(IconResolver.getInstance().getLabel(bg));
			weatherIcon.setImageResource(IconResolver.getInstance().getIconResId(bg));
			weatherBgLayout.setBackgroundResource(IconResolver.getInstance().getColorResId(bg));
			if (json.isNull("waterStation")) {
				waterLayout.setVisibility(View.GONE);
			} else {
				waterLayout.setVisibility(View.VISIBLE);
				JSONObject waterStation = json.getJSONObject("waterStation");
				waterLevelText.setText(waterStation.optString("stationName") + ":" + waterStation.optString("nowWater"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			ZjsyApplication app = ZjsyApplication.instance;
			String key = "24hour";
			SharedPreferences data2 = app.getSharedPreferences("data", Context.MODE_PRIVATE);
			String value = data2.getString(key, "");
			app.hour24Data = value;
			// Parsing into JSONArray first means text that is not valid JSON throws and skips the
			// block. The array is then turned back into text for Gson.
			JSONArray data = new JSONArray(value);
			hourForecasts = (List<HourForecastBean>) parser.fromJson(data.toString(), new com.google.gson.reflect.TypeToken<List<HourForecastBean>>() {}.getType());
			if(hourForecasts.size() != 0) {
				hourScrollView.today24HourView = hourView;
				hourScrollView.forecastList = hourForecasts;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			ZjsyApplication app = ZjsyApplication.instance;
			String key = "sevenday";
			SharedPreferences data2 = app.getSharedPreferences("data", Context.MODE_PRIVATE);
			String value = data2.getString(key, "");
			app.sevenDayData = value;
			JSONArray data = new JSONArray(value);
			sevenDays = (List<SevenDaysBean>) parser.fromJson(data.toString(), new com.google.gson.reflect.TypeToken<List<SevenDaysBean>>() {}.getType());
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String datetime = "";
			try {
				// Same minute-precision update label as the 100045 reply.
				datetime = sdf2.format(sdf1.parse(sevenDays.get(0).getLastDateTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			updateTimeText.setText(datetime + "更新");
			if(sevenDays.size() != 0)
				showSevenDays(sevenDays);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Listeners are attached only after the views have been filled from the cache.
		backButton.setOnClickListener(this);
		refreshView.setOnRefreshListener(this);
		JPushInterface.clearAllNotifications(this);
	}

	/** 返回按钮的点击事件处理 */
	@Override
	public void onClick(View v) {
		// The back button writes a "moduleOut" record with the intent's "key" extra, the same
		// record onBackPressed writes, and then finishes.
		switch (v.getId()) {
		case R.id.back_button:
			RecordManager.getInstance(this).addRecord("moduleOut",getIntent().getStringExtra("key"),"");
			finish();
			break;
		}
	}
	

	
	/**
	 * 启动定位
	 */
	public final void startLocation() {
		// Any running client is stopped and destroyed before a new one replaces it, so a refresh
		// does not leave two clients calling onLocationChanged. Every exception here is only
		// printed.
		try {
			if (locationHelper != null) {
				locationHelper.stopLocation();
				locationHelper.onDestroy();
			}
			locationHelper = new AMapLocationClient(getApplicationContext());
		    locationHelper.setLocationListener(this);
			locationOption = new AMapLocationClientOption();
			// 设置定位模式为高精度模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位间隔,单位毫秒
			locationOption.setInterval(2000);
			// A 2000 ms interval together with setOnceLocation(false) keeps fixes coming about
			// every two seconds. They continue until onDestroy or the next startLocation call.
			locationOption.setNeedAddress(true);
			locationOption.setWifiActiveScan(true);
			locationOption.setWifiScan(true);
			locationOption.setMockEnable(false);
			// 50 * 1000 sets a 50000 ms HTTP timeout. Disabling the location cache asks for fresh
			// fixes instead of stored ones.
			locationOption.setHttpTimeOut(50 * 1000);
			locationOption.setNeedAddress(true);
			locationOption.setLocationCacheEnable(false);
			locationOption.setOnceLocation(false);
			locationHelper.setLocationOption(locationOption);
			locationHelper.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A fix with error code 0 stores the coordinates on IpApplication and sends three requests.
	 * Because fixes repeat, these requests repeat too. A nonzero error code only stops the
	 * spinner, and a null location is ignored.
	 */
	@Override
	public void onLocationChanged(final AMapLocation location) {
		if (location != null) {
			if (location.getErrorCode() == 0) {
				// 定位成功
				IpApplication.getInstance().latitude = TextHelper.appendDouble(new StringBuilder(), location.getLatitude(), "");
				IpApplication.getInstance().longitude = TextHelper.appendDouble(new StringBuilder(), location.getLongitude(), "");
				double lat = location.getLatitude();
				double lon = location.getLongitude();
				HashMap<String, String> p0 = new HashMap<String, String>();
				p0.put("lat", lat + "");
				p0.put("lon", TextHelper.appendDouble(new StringBuilder(), lon, ""));
				httpRequester.sendRequest(100042, p0);
				double lat2 = location.getLatitude();
				double lon2 = location.getLongitude();
				HashMap<String, String> p1 = new HashMap<String, String>();
				p1.put("lat", lat2 + "");
				p1.put("lon", TextHelper.appendDouble(new StringBuilder(), lon2, ""));
				httpRequester.sendRequest(100043, p1);
				// 获取7天预报数据
				HashMap<String, String> p2 = new HashMap<String, String>();
				// The seven-day request carries an empty parameter map and does not depend on the
				// coordinates.
				httpRequester.sendRequest(100045, p2);
			} else if (refreshView.isRefreshing()) {
				refreshView.setRefreshing(false);
			}
		}
	}
	/**
	 * A pull gesture rebuilds the location client. The spinner the gesture shows is cleared in
	 * onPostHandle or by a fix with a nonzero error code.
	 */
	@Override
	public void onRefresh() {
		startLocation();
	}
	/**
	 * Fills seven columns from list indexes 0 to 6, so the list must hold at least seven entries.
	 * Index 0 is labelled "今天". Later weekdays have "星期" shortened to "周", so "星期三" becomes "周三".
	 * weekLabel02 and weekLabel12 take days 0 and 1, and weekLabel0 to weekLabel4 take days 2 to
	 * 6.
	 */
	public final void showSevenDays(List<SevenDaysBean> weatherDays) {
		// 一周分配按下标
		weekLabel02.setText("今天");
		weekLabel12.setText(weatherDays.get(1).getWeekday().replace("星期", "周"));
		weekLabel0.setText(weatherDays.get(2).getWeekday().replace("星期", "周"));
		weekLabel1.setText(weatherDays.get(3).getWeekday().replace("星期", "周"));
		weekLabel2.setText(weatherDays.get(4).getWeekday().replace("星期", "周"));
		weekLabel3.setText(weatherDays.get(5).getWeekday().replace("星期", "周"));
		weekLabel4.setText(weatherDays.get(6).getWeekday().replace("星期", "周"));

		// 一周日期分配按下标
		monthdayLabel0.setText(weatherDays.get(0).getMonthday());
		monthdayLabel1.setText(weatherDays.get(1).getMonthday());
		monthdayLabel2.setText(weatherDays.get(2).getMonthday());
		monthdayLabel3.setText(weatherDays.get(3).getMonthday());
		monthdayLabel4.setText(weatherDays.get(4).getMonthday());
		monthdayLabel5.setText(weatherDays.get(5).getMonthday());
		monthdayLabel6.setText(weatherDays.get(6).getMonthday());

		// Day icons pass "12" and night icons pass "23" as the second argument. The icon codes
		// become strings by concatenation.
		dayIcon0.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(0).getWeatherICON() + "", "12"));
		dayIcon1.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(1).getWeatherICON() + "", "12"));
		dayIcon2.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(2).getWeatherICON() + "", "12"));
		dayIcon3.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(3).getWeatherICON() + "", "12"));
		dayIcon4.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(4).getWeatherICON() + "", "12"));
		dayIcon5.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(5).getWeatherICON() + "", "12"));
		dayIcon6.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(6).getWeatherICON() + "", "12"));
		nightIcon0.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(0).getWeatherNICON() + "", "23"));
		nightIcon1.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(1).getWeatherNICON() + "", "23"));
		nightIcon2.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(2).getWeatherNICON() + "", "23"));
		nightIcon3.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(3).getWeatherNICON() + "", "23"));
		nightIcon4.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(4).getWeatherNICON() + "", "23"));
		nightIcon5.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(5).getWeatherNICON() + "", "23"));
		nightIcon6.setImageResource(IconResolver.getInstance().getIconResIdByTime(weatherDays.get(6).getWeatherNICON() + "", "23"));

		weatherDesc0.setText(weatherDays.get(0).getWeather());
		weatherDesc1.setText(weatherDays.get(1).getWeather());
		weatherDesc2.setText(weatherDays.get(2).getWeather());
		weatherDesc3.setText(weatherDays.get(3).getWeather());
		weatherDesc4.setText(weatherDays.get(4).getWeather());
		weatherDesc5.setText(weatherDays.get(5).getWeather());
		weatherDesc6.setText(weatherDays.get(6).getWeather());

		windDesc0.setText(weatherDays.get(0).getWindA());
		windDesc1.setText(weatherDays.get(1).getWindA());
		windDesc2.setText(weatherDays.get(2).getWindA());
		windDesc3.setText(weatherDays.get(3).getWindA());
		windDesc4.setText(weatherDays.get(4).getWindA());
		windDesc5.setText(weatherDays.get(5).getWindA());
		windDesc6.setText(weatherDays.get(6).getWindA());

		windLevel0.setText(weatherDays.get(0).getWind());
		windLevel1.setText(weatherDays.get(1).getWind());
		windLevel2.setText(weatherDays.get(2).getWind());
		windLevel3.setText(weatherDays.get(3).getWind());
		windLevel4.setText(weatherDays.get(4).getWind());
		windLevel5.setText(weatherDays.get(5).getWind());
		windLevel6.setText(weatherDays.get(6).getWind());

		// 最高温度
		int[] tempDays = new int[] { Integer.parseInt(weatherDays.get(0).getTempMax()), Integer.parseInt(weatherDays.get(1).getTempMax()),
				Integer.parseInt(weatherDays.get(2).getTempMax()), Integer.parseInt(weatherDays.get(3).getTempMax()),
				Integer.parseInt(weatherDays.get(4).getTempMax()), Integer.parseInt(weatherDays.get(5).getTempMax()),
				Integer.parseInt(weatherDays.get(6).getTempMax()), };
		// 最低温度
		int[] tempNights = new int[] { Integer.parseInt(weatherDays.get(0).getTempMin()), Integer.parseInt(weatherDays.get(1).getTempMin()),
				Integer.parseInt(weatherDays.get(2).getTempMin()), Integer.parseInt(weatherDays.get(3).getTempMin()),
				Integer.parseInt(weatherDays.get(4).getTempMin()), Integer.parseInt(weatherDays.get(5).getTempMin()),
				Integer.parseInt(weatherDays.get(6).getTempMin()), };
		// The highs and lows come from Integer.parseInt, so each tempMax and tempMin must be a
		// plain integer string such as "28". Otherwise NumberFormatException leaves this method.
		// Both arrays go to the chart, and invalidate redraws it with them.
		tempChart.setTempDay(tempDays);
		tempChart.setTempNight(tempNights);
		tempChart.invalidate();
	}

	@Override
	public void setStatusBar() {
		// Passes false for the dark flag to StatusBarUtils.
		StatusBarUtils.setStatusBarDark(this, false);
	}
	
	@Override
	public void onBackPressed() {
		// Writes the same "moduleOut" record as the back button before the default back handling
		// finishes the screen.
		RecordManager.getInstance(this).addRecord("moduleOut",getIntent().getStringExtra("key"),"");
		super.onBackPressed();
	}
	
	/**
	 * Views for the seven-day grid. Numbered fields 0 to 6 match list indexes, except the weekday
	 * labels described at showSevenDays.
	 */
	public TextView weekLabel02, weekLabel12;
	public TextView weekLabel0, weekLabel1, weekLabel2, weekLabel3, weekLabel4;
	public TextView monthdayLabel0, monthdayLabel1, monthdayLabel2, monthdayLabel3, monthdayLabel4, monthdayLabel5, monthdayLabel6;
	public ImageView dayIcon0, dayIcon1, dayIcon2, dayIcon3, dayIcon4, dayIcon5, dayIcon6;
	public ImageView nightIcon0, nightIcon1, nightIcon2, nightIcon3, nightIcon4, nightIcon5, nightIcon6;
	public TextView weatherDesc0, weatherDesc1, weatherDesc2, weatherDesc3, weatherDesc4, weatherDesc5, weatherDesc6;
	public TextView windDesc0, windDesc1, windDesc2, windDesc3, windDesc4, windDesc5, windDesc6;
	public TextView windLevel0, windLevel1, windLevel2, windLevel3, windLevel4, windLevel5, windLevel6;
	public LineChartViewDouble tempChart;
	public Today24HourView hourView;
	/**
	 * Replaced by each Gson parse, and handed to hourScrollView as forecastList when it has
	 * entries.
	 */
	public List<HourForecastBean> hourForecasts;
	public IndexHorizontalScrollView hourScrollView;
	public SwipeRefreshView refreshView;
	public RelativeLayout rootLayout;
	public RelativeLayout backButton;
	public TextView titleText;
	public RelativeLayout warnLayout;
	public RelativeLayout waterLayout;
	public ScrollTextView warnScrollText;
	public ImageView weatherIcon;
	public LinearLayout weatherBgLayout;
	public TextView updateTimeText, aqiText, waterLevelText;
	public TextView weatherText;
	public TextView temperatureText;
	public TextView humidityText;
	public TextView windSpeedText;
	public TextView windDirText;
	public TextView rainText;
	public TextView visibilityText;
	public HttpRequester httpRequester;
	/**
	 * Latest parsed seven-day list, replaced by each cache or reply parse.
	 */
	public List<SevenDaysBean> sevenDays;
	
	// 高德地图定位
	public AMapLocationClient locationHelper = null;
	/**
	 * Options used for the current client, recreated on every startLocation call.
	 */
	public AMapLocationClientOption locationOption = null;

	/** 按控件宽度为预警文字手动换行后交给滚动文字控件 */
	public class WarnTextWrapListener implements ViewTreeObserver.OnGlobalLayoutListener {
		
		/**
		 * Runs once layout has given the warning view its width, and removes itself first so it
		 * wraps the text only once. The wrap itself is posted through runOnUiThread.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			warnScrollText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView view = warnScrollText;
					String yViewText = warnText;
					Paint p  = view.getPaint();
					// The usable width is the view width minus its horizontal padding. If that is
					// zero, newText stays empty and the scroll text is left unchanged.
					float lenght = view.getWidth()-view.getPaddingLeft()-view.getPaddingRight();
					String newText  = "";
					if(lenght != 0){
						// Every \r is removed rather than turned into a break, so only \n in
						// warnText starts a new line. The \r separators built from warnList
						// therefore run together on one line.
						String[] yViewTextArr =yViewText.replaceAll("\r", "").split("\n");//先统一换行符
						StringBuilder yViewTextTemp = new StringBuilder();
						for (String yViewTextArr_cell : yViewTextArr) {
							if(p.measureText(yViewTextArr_cell)<=lenght){//若单行没超过控件宽度，直接追加该行
								yViewTextTemp.append(yViewTextArr_cell);
							}else{
								float temp = 0;//已追加的字符的宽
								char word=0;
								// Sums the width of each character. With a width of 100 and
								// characters 30 wide, the first three total 90 and are appended.
								// The fourth reaches 120, so a \n is written and k-- retries that
								// character with temp reset to 0, which starts it on the new line.
								for(int k=0;k!=yViewTextArr_cell.length();k++){
									word = yViewTextArr_cell.charAt(k);
									temp += p.measureText(String.valueOf(word));//获取字符宽度
									if(temp<=lenght){//小于等于控件宽度
										yViewTextTemp.append(word);//追加字符
									}else{
										yViewTextTemp.append("\n");
										k--;
										temp = 0;
									}
								}
							}
							//每行结束追加换行符
							yViewTextTemp.append("\n");
						}
						//删掉多余换行
						if(!yViewText.endsWith("\n"))
							yViewTextTemp.deleteCharAt(yViewTextTemp.length()-1);
						// Each source line got a trailing \n. The last one is dropped unless
						// warnText itself ended with \n, so "ab" yields "ab" rather than "ab\n".
						newText = yViewTextTemp.toString();
					}
					if(!TextUtils.isEmpty(newText)) 
							warnScrollText.setScrollText(newText);
				}
			});
		}
	}
}
