/*
 * Shows every city service module as grouped grids in a list and lets users whose type is "0"
 * rearrange them and submit the new layout. onCreate first draws the layout cached in
 * PreferenceStore through loadCachedGrid and loadModules, then sends a menu request (100031) and a
 * template request (100032). onPostHandle caches each reply and redraws through the same two
 * methods. The right-hand button toggles edit mode on the CityModuleHost adapter, and leaving edit
 * mode uploads the layout (100101) and finishes. The adapter calls refreshGrid back to redraw.
 * ZjsyApplication.cityModules, keyed by menu code, is the shared lookup that loadModules uses to
 * fill each grid cell.
 */
package com.pingan.smartcity.iyixing.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.prefs.PreferenceStore;
import f.r.a.a.j.citygrid.CityModuleHost;
import app.util.common.CommonUtils;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.prefs.UserPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.ALLMoudleInfo;
import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.model.main.city.MenuBean;
import com.pingan.smartcity.iyixing.model.main.city.TempBean;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAllActivity extends BaseActivity implements View.OnClickListener, CityModuleHost.RefreshListener {

	/**
	 * Built in onCreate with mHandler; the request codes passed to it are the handleType values
	 * that onPostHandle switches on.
	 */
	public HttpRequester			netRequest;

	public TextView					allTabText;

	public ListView					listView;

	/**
	 * Created on the first loadModules or refreshGrid call, then reused and refreshed with
	 * notifyDataSetChanged.
	 */
	public CityModuleHost			adapter;

	// 需要生成的动态模块数据
	public List<List<AllInfo>>		infoGroups;
	/**
	 * Section titles kept parallel to infoGroups by index; onClick reads classifyNames.get(group)
	 * for each adapter group, so both lists must keep the same length and order.
	 */
	public List<String>				classifyNames;

	public Gson						gson;

	public RelativeLayout			bottomLayout;

	/**
	 * Static so that the static showOverlay can reach these views; they point at the views of the
	 * most recently created instance.
	 */
	public static TextView			rightText;

	public static RelativeLayout	overlayLayout;

	/**
	 * True only for user type "0", set in onCreate; refreshGrid restores the adapter to this
	 * value.
	 */
	public boolean					isEditMode	= false;
	/**
	 * Stays null until a layout is submitted; the 100101 success branch caches its string form as
	 * "citygrid".
	 */
	public JSONArray				templateArray	=	null;

	public static void showOverlay() {
		overlayLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostHandle(int handleType, Object data, int status,
			String message) {
		super.onPostHandle(handleType, data, status, message);
		// Every failed status is handled in the else branch below, so each case here can assume a
		// successful reply.
		if (AppUtilsKt.isSuccessCode(status)) {
			Gson jsonParser = new Gson();
			switch (handleType) {
				// 获取菜单
				case 100031:
					ApiResult menuJsonObject = (ApiResult) data;
					// ApiResult.data is turned back into JSON text before Gson maps it to
					// MenuBean.
					MenuBean menuBean = jsonParser.fromJson(menuJsonObject.data.toString(), MenuBean.class);
					PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
					preferenceStore.putUserValue("menuVersion", menuBean.getMenuVersion());
					List<ZjsyCityModuleEntity> zjsyList = menuBean.getZjsyCityModuleEntities();
					JsonElement menuGrid = new Gson().toJsonTree(menuBean, new TypeToken<MenuBean>() {}.getType()).getAsJsonObject();
					int zjsyLen = zjsyList.size();
					// An empty module list leaves the cached "menu" and the module map as they
					// were, so one empty reply cannot wipe the grid.
					if (zjsyLen > 0) {
						PreferenceStore.getInstance(this).putUserValue(
								"menu",
								menuGrid.toString());
						// 先清空已有模块
						ZjsyApplication.cityModules.clear();
						// 初始化模块
						for (int i = 0; i < zjsyLen; i++) {
							// Keyed by menu code, so a later entry with the same code replaces an
							// earlier one.
							ZjsyApplication.cityModules.put(
									zjsyList
											.get(i).getMenuCode(),
									zjsyList
											.get(i));
						}
						// 城市显示的模块
						JSONArray models = loadCachedGrid();
						// Redraws from the cached layout so that cells now pick up names, links
						// and icons from the refreshed module map.
						loadModules(models);
					}
					break;
				// 获取模板
				case 100032:
					ApiResult tempJsonObject = (ApiResult) data;
					String templateStr = ((JSONObject) tempJsonObject.data).optString("value");
					String templateVersion = ((JSONObject) tempJsonObject.data).optString("templateVersion");
					// An empty "value" means there is no new template; nothing is cached and the
					// screen is not redrawn.
					if (!"".equals(templateStr)) {
						TempBean temps = jsonParser.fromJson(templateStr.toString(), TempBean.class);
						// Each part of the template is turned back into a JSON array string so it
						// can be stored as plain text under its own preference key.
						JsonElement navigation =  new Gson().toJsonTree(temps.getNavigation(), new TypeToken<List<TempBean.City.LT>>() {}.getType()).getAsJsonArray();
						JsonElement city =  new Gson().toJsonTree(temps.getMoretemp(), new TypeToken<List<TempBean.MoreTemp>>() {}.getType()).getAsJsonArray();
						JsonElement myhome =  new Gson().toJsonTree(temps.getMyhome(), new TypeToken<List<List<TempBean.Myhome>>>() {}.getType()).getAsJsonArray();
						JsonElement schoolhome =  new Gson().toJsonTree(temps.getCitytemp(), new TypeToken<List<TempBean.CityTemp>>() {}.getType()).getAsJsonArray();
						PreferenceStore.getInstance(this).putUserValue(
								"navigationgrid",
								navigation.toString());
						PreferenceStore.getInstance(this).putUserValue(
								"citygrid",
								city.toString());
						PreferenceStore.getInstance(this).putUserValue(
								"homelist",
								myhome.toString());
						PreferenceStore.getInstance(this).putUserValue(
								"templateVersion",
								templateVersion);

						// The old "citytemp" value is compared with the new one before it is
						// overwritten; "isTempRefresh" is only set when they differ.
						if (!PreferenceStore.getInstance(this).getUserValue(
								"citytemp").equals(
								schoolhome.toString())) {
							// 标记模板已更新
							UserPrefs prefs = UserPrefs.getInstance(this);
							prefs.putValue("isTempRefresh",
									"true");
						}
						PreferenceStore.getInstance(this).putUserValue(
								"citytemp",
								schoolhome.toString());
						JSONArray models = loadCachedGrid();
						loadModules(models);
					}
					break;
				// 提交编辑后的模板
				case 100101:
					ApiResult menuEditObject = (ApiResult) data;
					// The local layout is cached only when the server returns flag 1; any other
					// flag still finishes the screen without caching.
					int flag = ((JSONObject) menuEditObject.data).optInt("flag");
					if (flag == 1)
						PreferenceStore
								.getInstance(this)
								.putUserValue(
										"citygrid",
										templateArray.toString());
					finish();
					break;
				default:
					break;
			}
		} else {
			// A failed submit still closes the screen so the user is not stuck after leaving edit
			// mode; failures of the other requests go to the login error handler.
			if (handleType == 100101) {
				finish();
			} else {
				AppUtilsKt.showLoginError(this, handleType, status, message);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_all);

		netRequest = new HttpRequester(this, mHandler);

		gson = new Gson();

		allTabText = (TextView) findViewById(R.id.all_tab_title_txt);

		listView = (ListView) findViewById(R.id.all_moudle_listview);
		bottomLayout = (RelativeLayout) findViewById(R.id.all_te_first_rl);
		rightText = (TextView) findViewById(R.id.right);
		overlayLayout = (RelativeLayout) findViewById(R.id.animation_bg_layout);
		rightText.setOnClickListener(this);
		infoGroups = new ArrayList<List<AllInfo>>();
		classifyNames = new ArrayList<String>();

		allTabText.setText("全部");

		// 用户类型为"0"时为可编辑状态
		if (!"0".equals(ZjsyApplication.instance2
				.getUserType2())) {
			isEditMode = false;
			overlayLayout.setVisibility(View.GONE);
		} else {
			isEditMode = true;
			showOverlay();
		}
		// 模块加载
		JSONArray models = loadCachedGrid();
		loadModules(models);
		// 菜单版本更新检查
		HashMap<String, Object> menuMap = new HashMap<String, Object>();
		menuMap.put("t", AppUtilsKt.getTimestamp());
		menuMap.put("openid",
				UserPrefs.getInstance(ZjsyApplication.instance2).getValue("user_openid"));
		menuMap.put("menuVersion", PreferenceStore.getInstance(this).getUserValue("menuVersion"));
		// Signs the menu request inside the map through TextHelper, so the sign is computed over
		// the t, openid and menuVersion entries already present.
		TextHelper.putEncoded(menuMap, "sign_type", "md5", menuMap, "sign");
		netRequest.sendRequest(100031, menuMap);
		// 模板版本更新检查
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("t", AppUtilsKt.getTimestamp());
		// "sign_type" is added before the sign string is built, so it is part of what gets signed,
		// while "sign" is added only after the digest is computed.
		params.put("sign_type", "md5");
		params.put("userId", UserPrefs.getInstance(this).getValue("user_id"));
		params.put("openid", UserPrefs.getInstance(ZjsyApplication.instance2).getValue("user_openid"));
		params.put("templateVersion", PreferenceStore.getInstance(this).getUserValue("templateVersion"));
		String signString = AppUtilsKt.buildSignString(params);
		String sign = CommonUtils.md5Hex(signString);
		params.put("sign", sign);
		netRequest.sendRequest(100032, params);
	}

	/**
	 * Returns the layout to draw, or null when anything in reading or parsing throws. With no
	 * cached "citygrid" it falls back to a built-in layout and writes that back, so later reads
	 * see it as cached. When a "menu" is cached, it also rebuilds ZjsyApplication.cityModules from
	 * it, so cells can be resolved before any network reply arrives.
	 */
	public final JSONArray loadCachedGrid() {
		JSONArray models = null;
		try {
			Gson jsonParser = new Gson();
			PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
			String modelStr = preferenceStore.getUserValue("citygrid");
			String menuJson = preferenceStore.getUserValue("menu");
			// 没有缓存时使用默认模块
			if (null == modelStr || modelStr.equals("")) {
				modelStr = "[{\"classify\":\"政务\",\"members\":[{\"members\":[{\"menu_key\":\"ha_city_zwfw\",\"show_name\":\"政务服务\"},{\"menu_key\":\"ha_city_12345\",\"show_name\":\"12345热线\"},{\"menu_key\":\"ha_city_12139\",\"show_name\":\"城管随手拍\"},{\"menu_key\":\"ha_city_flfw\",\"show_name\":\"法律服务\"},{\"menu_key\":\"ha_city_wjw\",\"show_name\":\"警务服务\"},{\"menu_key\":\"ha_city_shzzcx\",\"show_name\":\"社会组织查询\"},{\"menu_key\":\"ha_city_bsdt\",\"show_name\":\"办税地图\"}]}]},{\"classify\":\"便民\",\"members\":[{\"members\":[{\"menu_key\":\"ha_city_zhly\",\"show_name\":\"畅游宜兴\"},{\"menu_key\":\"ha_city_zgc\",\"show_name\":\"找公厕\"},{\"menu_key\":\"ha_city_hydj\",\"show_name\":\"婚姻登记\"},{\"menu_key\":\"ha_city_bmrx\",\"show_name\":\"便民热线\"},{\"menu_key\":\"ha_city_wygl\",\"show_name\":\"小区物业\"},{\"menu_key\":\"ha_city_bmsdd\",\"show_name\":\"便民疏导点\"},{\"menu_key\":\"ha_city_snwwifi\",\"show_name\":\"免费WIFI\"},{\"menu_key\":\"ha_city_bdtq\",\"show_name\":\"本地天气\"},{\"menu_key\":\"ha_city_zhhb\",\"show_name\":\"空气质量\"}]}]},{\"classify\":\"交通\",\"members\":[{\"members\":[{\"menu_key\":\"ha_city_gjcx\",\"show_name\":\"公交出行\"},{\"menu_key\":\"ha_city_ggzxc\",\"show_name\":\"公共自行车\"},{\"menu_key\":\"ha_city_tcc\",\"show_name\":\"停车场\"},{\"menu_key\":\"ha_city_jkmnks\",\"show_name\":\"驾考模拟\"},{\"menu_key\":\"ha_city_hbcx\",\"show_name\":\"航班查询\"},{\"menu_key\":\"ha_city_cjjsq\",\"show_name\":\"车检计算器\"},{\"menu_key\":\"ha_city_spd\",\"show_name\":\"票务服务\"}]}]},{\"classify\":\"健康\",\"members\":[{\"members\":[{\"menu_key\":\"ha_city_ybyp\",\"show_name\":\"医保药品\"},{\"menu_key\":\"ha_city_ybddcx\",\"show_name\":\"医保定点机构\"},{\"menu_key\":\"ha_city_fyjk\",\"show_name\":\"妇幼健康\"},{\"menu_key\":\"ha_city_jjsc\",\"show_name\":\"急救手册\"}]}]},{\"classify\":\"其他\",\"members\":[{\"members\":[{\"menu_key\":\"ha_city_csfw\",\"show_name\":\"慈善服务\"},{\"menu_key\":\"ha_culture_service\",\"show_name\":\"文化服务站\"}]}]}]";
			}
			// The stored menu version is written again from the cached menu so that the 100031
			// request reports the version of the module data actually in use.
			if (null != menuJson && !menuJson.equals("")) {
				MenuBean menuBean = jsonParser.fromJson(menuJson, MenuBean.class);
				PreferenceStore.getInstance(this).putUserValue("menuVersion", menuBean.getMenuVersion());
				List<ZjsyCityModuleEntity> zjsyList = menuBean.getZjsyCityModuleEntities();
				int zjsyLen = zjsyList.size();
				if (zjsyLen > 0) {
					// 先清空已有模块
					ZjsyApplication.cityModules.clear();
					// 初始化模块
					for (int i = 0; i < zjsyLen; i++) {
						ZjsyApplication.cityModules.put(
								zjsyList
										.get(i).getMenuCode(),
								zjsyList
										.get(i));
					}
				}
			}
			PreferenceStore.getInstance(this).putUserValue(
					"citygrid",
					modelStr);
			// A cached string that is not a JSON array throws here, and the catch then returns
			// null.
			models = new JSONArray(modelStr);
		} catch (Exception e) {
			e.printStackTrace();
			models = null;
		}
		return models;
	}

	/** 加载动态模块集合数据 */
	public void loadModules(JSONArray jsonArray) {
		infoGroups.clear();
		classifyNames.clear();
		try {
			if (jsonArray == null) {
				listView.setVisibility(View.GONE);
				return;
			}

			List<ArrayList<AllInfo>> listGroupInfo = new ArrayList<ArrayList<AllInfo>>();
			List<ALLMoudleInfo> gridInfo = gson.fromJson(jsonArray.toString(), new TypeToken<List<ALLMoudleInfo>>() {}.getType());
			String test = "首页模块";
			// Makes sure group 0 is always the "首页模块" group, because onClick reads
			// infoGroups.get(0).get(0). For example, the five default sections become six groups:
			// an empty 首页模块 group, then 政务, 便民, and the rest. An empty layout throws at get(0) and
			// is caught below.
			if (!test.equals(gridInfo.get(0).getClassify())) {
				AllInfo firstAllInfo = new AllInfo();
				ArrayList<AllInfo> firstAllInfos = new ArrayList<AllInfo>();
				firstAllInfo.setGridModuleList(new ArrayList<ZjsyCityMainName>());
				firstAllInfo.setTitle(test);
				firstAllInfos.add(firstAllInfo);
				infoGroups.add(firstAllInfos);
				classifyNames.add(test);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				List<ALLMoudleInfo.ModuleListBeanX> moduleListBeanX = gridInfo.get(i).getModuleList();
				classifyNames.add(gridInfo.get(i).getClassify());
				ArrayList<AllInfo> allInfos = new ArrayList<AllInfo>();
				for (int j = 0; j < moduleListBeanX.size(); j++) {
					List<ZjsyCityMainName> mainNames = new ArrayList<ZjsyCityMainName>();
					mainNames.clear();
					AllInfo allInfo = new AllInfo();
					ArrayList<AllInfo> allInfo1 = new ArrayList<AllInfo>();
					List<ALLMoudleInfo.ModuleListBeanX.ModuleListBean> moduleListBeans = gridInfo.get(i).getModuleList().get(j).getModuleList();
					String classify = gridInfo.get(i).getModuleList().get(j).getClassify();
					for (int k = 0; k < moduleListBeans.size(); k++) {
						// A key the server menu knows takes its name, link, icon, type and id from
						// the menu; an unknown key keeps the layout's key and show_name with empty
						// link fields, so it still appears.
						ZjsyCityModuleEntity module = ZjsyApplication.instance2.getCityModule(moduleListBeans.get(k).getKey());
						if (null == module) {
							ZjsyCityMainName mainName = new ZjsyCityMainName(
									moduleListBeans.get(k).getKey(), R.drawable.moudle_default_blue,
									moduleListBeans.get(k).getName());
							mainName.setMoudleUrl("");
							mainName.setMoudlePicUrl("");
							mainName.setMoudleType("");
							mainName.setCityClassid("");
							mainNames.add(mainName);
						} else {
							ZjsyCityMainName mainName = new ZjsyCityMainName(
									module.getMenuCode(), R.drawable.moudle_default_blue,
									module.getMenuName());
							mainName.setMoudleUrl(module.getMenuHref());
							mainName.setMoudlePicUrl(module.getAndroidIcon());
							mainName.setMoudleType(module.getMenuType());
							mainName.setCityClassid(module.getId());
							mainNames.add(mainName);
						}

					}
					// Each inner group is titled with its own inner classify; the outer classify
					// only goes into classifyNames.
					allInfo.setTitle(classify);
					allInfo.setGridModuleList(mainNames);
					allInfos.add(allInfo);
				}
				infoGroups.add(allInfos);
			}

			if (adapter == null) {
				adapter = new CityModuleHost(
						com.ixlavik.intelligenceportal.BaseActivity.sInstance, this, infoGroups, mHandler);
				adapter.editMode = isEditMode;
				adapter.classifyNames = classifyNames;
				adapter.setGroups(infoGroups);
				listView.setAdapter(adapter);
			} else {
				adapter.editMode = isEditMode;
				adapter.classifyNames = classifyNames;
				adapter.setGroups(infoGroups);
				adapter.notifyDataSetChanged();
			}

			// The refresh callback is set again on each load, so it is in place whether the
			// adapter was just created or reused.
			listView.setVisibility(View.VISIBLE);
			// 设置刷新回调
			adapter.refreshListener = this;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right:
				// The adapter's current editMode decides the action: leaving edit mode submits or
				// closes, and entering it shows the overlay.
				if (adapter != null && NewAllActivity.rightText != null) {
					boolean editMode = adapter.editMode;
					if (editMode) {
						overlayLayout.setVisibility(View.GONE);
						// 用户类型为"0"时才提交编辑情况
						if ("0".equals(ZjsyApplication.instance2.getUserType2())) {
							// The adapter's ready flag gates the upload; when the adapter is not
							// ready, leaving edit mode just closes the screen.
							if (adapter != null && adapter.ready) {
								// Reads the adapter's own groups, which hold the user's edits,
								// rather than the field of the same name.
								List<List<AllInfo>> infoGroups = adapter.groups;
								List<ZjsyCityMainName> currentAppList = infoGroups.get(0).get(0).getGridModuleList();
								// 编辑后的新模块keys
								String getKeyItem = "";
								for (int i = 0; i < currentAppList.size(); i++) {
									if (i == currentAppList.size() - 1)
										getKeyItem = TextHelper.newBuilder(getKeyItem).append(currentAppList.get(i).getKey()).toString();
									else {
										getKeyItem = TextHelper.newBuilder(getKeyItem).append(currentAppList.get(i).getKey()).append(",").toString();
									}

								}
								HashMap<String, Object> menuMap = new HashMap<String, Object>();
								menuMap.put("t", AppUtilsKt.getTimestamp());
								menuMap.put("openid",
										UserPrefs.getInstance(ZjsyApplication.instance2).getValue("user_openid"));
								menuMap.put("userId", UserPrefs.getInstance(this).getValue(
										"user_id"));
								String templateInfo = null;
								// The layout is kept in a field so the 100101 success handler can
								// cache exactly what was sent. Its shape matches what loadModules
								// reads (ALLMoudleInfo): [{classify, members:[{classify, members:[{show_name,
								// menu_key}]}]}]. This includes the "首页模块" group at index 0.
								templateArray = new JSONArray();
								// With no groups, the layout sent is "[]" and templateArray stays
								// empty, so a successful reply would cache an empty "citygrid".
								if (infoGroups.isEmpty()) {
									templateInfo = templateArray.toString();
								} else {
									JSONObject everyJsonObject = null;
									JSONArray everyJsonArray = null;
									JSONObject everyArray = null;
									JSONArray arr_value = null;
									try {
										// Each group becomes {classify, members}, and each of its
										// AllInfo items becomes an inner {classify: title,
										// members:[{show_name, menu_key}]}. For example, a group
										// with one section of three cells yields one outer object
										// holding one inner object with three entries.
										for (int group = 0; group < infoGroups.size(); group++) {
											List<AllInfo> alls = infoGroups.get(group);
											everyJsonObject = new JSONObject();
											everyJsonArray = new JSONArray();
											for (int isNext = 0; isNext < alls.size(); isNext++) {
												AllInfo allInfo = alls.get(isNext);
												List<ZjsyCityMainName> cityList = alls.get(isNext).getGridModuleList();
												arr_value = new JSONArray();
												everyArray = new JSONObject();
												for (int insaneIndex = 0; insaneIndex < cityList.size(); insaneIndex++) {
													JSONObject everyJObject = new JSONObject();
													everyJObject.put("show_name", cityList.get(insaneIndex).getName());
													everyJObject.put("menu_key", cityList.get(insaneIndex).getKey());
													arr_value.put(insaneIndex, everyJObject);
												}
												everyArray.put("classify", allInfo.getTitle());
												everyArray.put("members", arr_value);
												everyJsonArray.put(isNext, everyArray);
											}
											everyJsonObject.put("classify", classifyNames.get(group));
											everyJsonObject.put("members", everyJsonArray);
											templateArray.put(group, everyJsonObject);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
									templateInfo = templateArray.toString();
								}
								menuMap.put("templateInfo", templateInfo);
								TextHelper.putEncoded(menuMap, "sign_type", "md5", menuMap, "sign");
								netRequest.sendRequest(100101, menuMap);
							} else {
								finish();
							}
						} else {
							finish();
						}
					} else {
						showOverlay();
					}
					// Runs after the request is sent or finish is called, so the adapter flips
					// mode either way.
					adapter.editMode = !editMode;
					adapter.setGroups(infoGroups);
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	public void refreshGrid() {
		if (adapter == null) {
			// Unlike loadModules, this branch does not pass classifyNames to a newly created
			// adapter.
			adapter = new CityModuleHost(
					com.ixlavik.intelligenceportal.BaseActivity.sInstance, NewAllActivity.this, infoGroups, mHandler);
			adapter.editMode = isEditMode;
			adapter.setGroups(infoGroups);
			listView.setAdapter(adapter);
		} else {
			if (isEditMode) {
				showOverlay();
			} else {
				overlayLayout.setVisibility(View.GONE);
			}
			adapter.editMode = isEditMode;
			adapter.setGroups(infoGroups);
			adapter.notifyDataSetChanged();
		}
		listView.setVisibility(View.VISIBLE);
		// 设置刷新回调
		adapter.refreshListener = this;

	}

}
