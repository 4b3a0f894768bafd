/*
 * Shows the "more services" screen as a list of categories, each holding a grid of service entries
 * that route to a feature when tapped. On creation it renders at once from the locally cached
 * grid, then sends a menu request (100031) and a template request (100032). Both responses write
 * fresh data to PreferenceStore and to ZjsyApplication.cityModules, and both rebuild the list
 * through getCachedCityGrid and bindModules. The grid is therefore always read back from
 * preferences rather than taken straight from a response.
 */
package com.pingan.smartcity.iyixing.activities;

import app.util2.TextHelper;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.model.main.city.MenuBean;
import com.pingan.smartcity.iyixing.model.main.city.TempBean;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.utils.view.MyGridView;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.city.adapter.SerializableMarker;
import app.util5.MessageRouter;
import app.util5.prefs.UserPrefs;
import app.util4.AppUtilsKt;
import app.util.common.CommonUtils;
import app.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部服务页面
 * 
 */
public class AllActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 顶部返回按钮
	 */
	public RelativeLayout backLayout;
	/**
	 * 顶部标题
	 */
	public TextView titleView;
	/**
	 * 服务列表
	 */
	public ListView listView;
	/**
	 * 数据列表
	 */
	public List<AllInfo> infos;
	/**
	 * 数据列表适配器
	 */
	public ModuleAdapter adapter;
	/**
	 * 网络请求对象
	 */
	public HttpRequester requestHelper;
	/**
     * Gson解析类
     */
    public Gson jsonParser;
	/**
	 * 传过来的第一级模块名
	 */
	public String selectedTitle = "";
	/**
	 * Row that the list scrolls to; it stays 0 unless some row's title equals selectedTitle.
	 */
	public int selectedIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all);

		// Responses to requests sent through requestHelper come back via mHandler into
		// onPostHandle, keyed by request code.
		requestHelper = new HttpRequester(this, mHandler);
		jsonParser = new Gson();

		backLayout = (RelativeLayout) findViewById(R.id.secondary_page_top_back_layout);
		titleView = (TextView) findViewById(R.id.secondary_page_top_txt);
		listView = (ListView) findViewById(R.id.all_listView);
		// The extra key is read exactly as spelled here, so the caller must use the same key.
		selectedTitle = this.getIntent().getStringExtra("seleted_title");
		infos = new ArrayList<AllInfo>();

		titleView.setText("更多服务");
		// 注册点击事件
		backLayout.setOnClickListener(this);
		// Draws from whatever is cached before any network reply arrives, so the screen is never
		// blank while waiting.
		JSONArray gridList = getCachedCityGrid();
		bindModules(gridList);

		//获取菜单
		HashMap<String,String> maps = new HashMap<String,String>();
		// The menu request carries the cached menuVersion, and its reply is handled in the 100031
		// branch of onPostHandle.
		maps.put("t", AppUtilsKt.getTimestamp());
		maps.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getValue("user_openid"));
		maps.put("menuVersion",PreferenceStore.getInstance(this).getUserValue("menuVersion"));
		TextHelper.putEncoded(maps, "sign_type", "md5", maps, "sign");
		requestHelper.sendRequest(100031,maps);
		
		//获取更多服务模板
		Map<String, String> signParams = new HashMap<String, String>();
		// The sign string is built from every parameter put so far, including sign_type, and the
		// MD5 result is added as "sign" only after hashing, so the sign never feeds into itself.
		signParams.put("t", AppUtilsKt.getTimestamp());
		signParams.put("sign_type", "md5");
		signParams.put("userId", UserPrefs.getInstance(this).getValue("user_id"));
		signParams.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getValue("user_openid"));
		signParams.put("templateVersion", PreferenceStore.getInstance(this).getUserValue("templateVersion"));
		String signString = AppUtilsKt.buildSignString(signParams);
		String sign = CommonUtils.md5Hex(signString);
		signParams.put("sign", sign);
		requestHelper.sendRequest(100032, signParams);
	}
	
	/**
	 * A null array, which getCachedCityGrid returns when its JSON cannot be parsed, hides the list
	 * instead of showing an empty one.
	 */
	public void bindModules(JSONArray gridList) {
		try {
			if (gridList == null) {
				listView.setVisibility(View.GONE);
			} else {
				List<AllInfo> list = new ArrayList<AllInfo>();
				List<SerializableMarker> module = jsonParser.fromJson(gridList.toString(), new TypeToken<List<SerializableMarker>>() {}.getType());

				// 重新整合数据
				int dataLength = gridList.length();
				// An empty array skips this branch and goes straight to binding the adapter.
				if (dataLength > 0) {
					// 先清空缓存
					list.clear();

					// 重新生成数据
                	AllInfo info = new AllInfo();
                	List<SerializableMarker> infoList = new ArrayList<SerializableMarker>();

                	// 此处抛出的异常由下方 catch 处理
                	if (module.get(0) == null) {
						throw null;
					}
                	if (module.get(0) != null) {
                		throw null;
					}
                	throw null;
				}
				// The adapter is bound to the infos field, not to the local list built above.
				adapter = new ModuleAdapter(this, infos);
				listView.setAdapter(adapter);
				// 显示
				listView.setVisibility(View.VISIBLE);
				
				//定位第几个模块
				for (int i = 0, k = infos.size(); i < k; i++) {
					if (selectedTitle.equals(infos.get(i).getTitle())) {
						selectedIndex = i;
					}
				}
				listView.setSelection(selectedIndex);
			}
		} catch (Exception e) {
			// Any parse or binding failure is only printed, and the list keeps whatever adapter
			// and visibility it had before.
			e.printStackTrace();
		}
	}

	/**
	 * 点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Only the top back area is registered with this listener, so no other view reaches this
		// check.
		if (viewId == R.id.secondary_page_top_back_layout) {
			finish();
		}
	}
    
    /**
     * 网络请求响应
     */
    @Override
	public void onPostHandle(int requestCode, Object message, int statusCode, String reMsg) {
		super.onPostHandle(requestCode, message, statusCode, reMsg);
		// Any non-success status, whatever the request code, goes to the shared login/error
		// handler instead of the switch.
		if (AppUtilsKt.isSuccessCode(statusCode)) {
			switch (requestCode) {
			// 更多服务模板
			case 100032: {
				
				// data holds a JSON object whose "value" field is itself a JSON string of the
				// whole template; optString yields "" for a missing field.
				JSONObject obj = (JSONObject) ((ApiResult) message).data;
				String value = obj.optString("value");
				String templateVersion =obj.optString("templateVersion");
				// An empty template value leaves every cached section and the current list
				// unchanged.
				if (!("").equals(value)) {
					TempBean tempBean = jsonParser.fromJson(value.toString(), TempBean.class);

					//1推荐服务
					JsonElement tuijianfuwu = new Gson().toJsonTree(tempBean.getNavigation(),new TypeToken<List<TempBean.City.LT>>(){}.getType()).getAsJsonArray();
					//2更多服务
					JsonElement moduleStr = new Gson().toJsonTree(tempBean.getMoretemp(),new TypeToken<List<TempBean.City.LT>>(){}.getType()).getAsJsonArray();
					//3我的常用
					JsonElement myhomeStr = new Gson().toJsonTree(tempBean.getMyhome(),new TypeToken<List<List<TempBean.Myhome>>>(){}.getType()).getAsJsonArray();
					//4宜兴资讯
					JsonElement yixingzixun = new Gson().toJsonTree(tempBean.getCitytemp(),new TypeToken<List<TempBean.CityTemp>>(){}.getType()).getAsJsonArray();
					//1.存检程序本地
					PreferenceStore.getInstance(this).putUserValue("navigationgrid", tuijianfuwu.toString());
					PreferenceStore.getInstance(this).putUserValue("citygrid", moduleStr.toString());
					PreferenceStore.getInstance(this).putUserValue("homelist", myhomeStr.toString());
					// The new templateVersion is stored only together with the sections, so the
					// next request reports the version actually cached.
					PreferenceStore.getInstance(this).putUserValue("templateVersion", templateVersion);
					//记录是否需要刷新
					String citytempStr = PreferenceStore.getInstance(this).getValue("citytemp");
					// The refresh flag is raised only when the news section differs from the
					// stored copy, and nothing here clears it again.
					if (!citytempStr.equals(yixingzixun.toString())) {
						UserPrefs.getInstance(this).putValue("isTempRefresh", "true");
					}
					PreferenceStore.getInstance(this).putUserValue("citytemp", yixingzixun.toString());
					// Re-reads "citygrid", which was just overwritten, so the list shows the new
					// "more services" section.
					JSONArray gridList = getCachedCityGrid();
					bindModules(gridList);
				}
				break;
			}
			// 菜单
			case 100031: {
				Gson parser = new Gson();
				// The whole data payload is parsed as a MenuBean, and its menuVersion is saved
				// before the module list is checked.
				MenuBean menuBean = parser.fromJson(((ApiResult) message).data.toString(), MenuBean.class);
				PreferenceStore.getInstance(this).putUserValue("menuVersion", menuBean.getMenuVersion());
				List<ZjsyCityModuleEntity> list = menuBean.getZjsyCityModuleEntities();
				
				// 将Gson转换后的对象转换成json
				JsonElement jse = new Gson().toJsonTree(
						menuBean, new TypeToken<MenuBean>() {
						}.getType()).getAsJsonObject();
				
				int dataLength = list.size();
				// An empty module list keeps both the old cached menu and the old cityModules map
				// untouched.
				if (dataLength > 0) {
					PreferenceStore.getInstance(this).putUserValue("menu", jse.toString());
					// The map is cleared and refilled keyed by menu code; with a duplicate code
					// the later entry replaces the earlier one.
					ZjsyApplication.cityModules.clear();
					for (int i = 0; i < dataLength; i++) {
						ZjsyApplication.cityModules.put(list.get(i).getMenuCode(), list.get(i));
					}
					JSONArray gridS = getCachedCityGrid();
					bindModules(gridS);
				}
				}
				break;
			default:
				break;
			}
		} else {
			AppUtilsKt.showLoginError(this, requestCode, statusCode, reMsg);
		}
	}
    /**
     * Reads the cached category grid, falling back to a built-in default, and reloads cityModules
     * from the cached menu as a side effect.
     */
    public JSONArray getCachedCityGrid() {
		Gson jsonParser = new Gson();
		JSONArray gridList = null;
		try {
			// 默认的本地模块
			String local_moduleStr = PreferenceStore.getInstance(this)
					.getUserValue("citygrid");
			String menu = PreferenceStore.getInstance(this)
					.getUserValue("menu");
			// With no cached grid, a fixed default of six categories is used (traffic,
			// convenience, government, health, culture, other), each as {classify,
			// moduleList[{key, name}]}.
			if (local_moduleStr == null || local_moduleStr.equals("")) {
				local_moduleStr = "[" + "{\"classify\":\"交通\",\"moduleList\":"
						+ "["
						+ "{\"key\": \"ha_city_tcc\",\"name\": \"停车场\"},"
						+ "{ \"key\": \"ha_city_cjjsq\", \"name\": \"车检计算器\"},"
						+ "{ \"key\": \"ha_city_hbcx\", \"name\": \"航班查询\"},"
						+ "{ \"key\": \"ha_city_spd\", \"name\": \"售票点\"}" + "]"
						+ "}," + "{\"classify\":\"便民类\",\"moduleList\":" + "["
						+ "{ \"key\": \"ha_city_cyha\", \"name\": \"畅游宜兴\"},"
						+ "{ \"key\": \"ha_city_bmrx\", \"name\": \"便民热线\"},"
						+ "{ \"key\": \"ha_city_nykp\", \"name\": \"农业科普\"},"
						+ "{ \"key\": \"ha_city_wygl\", \"name\": \"小区物业\"},"
						+ "{ \"key\": \"ha_city_zgc\", \"name\": \"找公厕\"}" + "]"
						+ "}," + "{\"classify\":\"政务类\",\"moduleList\":" + "["
						+ "{ \"key\": \"ha_city_zwfw\", \"name\": \"政务服务\"},"
						+ "{ \"key\": \"ha_city_bsdt\", \"name\": \"办税地图\" },"
						+ "{ \"key\": \"ha_city_flfw\", \"name\": \"法律服务\"},"
						+ "{ \"key\": \"ha_city_ssp\", \"name\": \"随手拍\"},"
						+ "{ \"key\": \"ha_city_12345\", \"name\": \"12345热线\"}"
						+ "]" + "}," + "{\"classify\":\"健康类\",\"moduleList\":"
						+ "["
						+ "{ \"key\": \"ha_city_jjsc\", \"name\": \"急救手册\"},"
						+ "{ \"key\": \"ha_city_ybyp\", \"name\": \"医保药品\"},"
						+ "{ \"key\": \"ha_city_harmyy\", \"name\": \"宜兴人民医院\"},"
						+ "{ \"key\": \"ha_city_ybddcx\", \"name\": \"医保定点机构\"}"
						+ "]" + "}," + "{\"classify\":\"文体类\",\"moduleList\":"
						+ "[" + "{ \"key\": \"ha_culture_service\", \"name\": \"文化服务站\"}"
						+ "]" + "}," + "{\"classify\":\"其他\",\"moduleList\":"
						+ "[" + "{ \"key\": \"ha_city_bdtq\", \"name\": \"天气\"},"
						+ "{ \"key\": \"ha_city_zhhb\", \"name\": \"空气质量\"} " + "]"
						+ "}" + "]";
			}
			// Rebuilding cityModules from the cached menu here lets grid taps resolve their keys
			// even before the menu request returns.
			if (menu != null && !menu.equals("")) {
				// 解析数据
				MenuBean menuBean = jsonParser.fromJson(menu,
						MenuBean.class);
				PreferenceStore.getInstance(this).putUserValue("menuVersion", menuBean.getMenuVersion());
				// 解析List<ZjsyCityModuleEntity>
				List<ZjsyCityModuleEntity> list = menuBean
						.getZjsyCityModuleEntities();

				int dataLength = list.size();
				if (dataLength > 0) {
					ZjsyApplication.cityModules.clear();
					for (int i = 0; i < dataLength; i++) {
						ZjsyApplication.cityModules.put(
								list.get(i).getMenuCode(), list.get(i));
					}
				}
			}
			// The grid string is written back, so the built-in default becomes the cached grid
			// after the first call.
			PreferenceStore.getInstance(this).putUserValue("citygrid", local_moduleStr);
			// If this parse throws, the exception is printed and null is returned, which
			// bindModules treats as "hide the list".
			gridList = new JSONArray(local_moduleStr);
		}  catch (Exception e) {
			e.printStackTrace();
		}

		return gridList;
	}

	/**
	 * 服务列表适配器
	 * 
	 */
	public class ModuleAdapter extends BaseAdapter {

		/**
		 * The adapter holds its own reference to the list it was given; changes to the activity's
		 * infos field are seen only through that shared list.
		 */
		public Context context;
		public List<AllInfo> infos;

		public ModuleAdapter(Context context, List<AllInfo> infos) {
			this.context = context;
			this.infos = infos;

		}

		@Override
		public int getCount() {
			return this.infos.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			LayoutInflater inflater = LayoutInflater.from(context);
			// Row views are recycled: a new row inflates the layout and stores its holder as the
			// view tag, while a reused row takes the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.all_list_item, null);
				holder.gridView = (MyGridView) convertView.findViewById(R.id.all_list_item_gridview);
				holder.titleView = (TextView) convertView.findViewById(R.id.all_list_item_textView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ViewHolder gridHolder = holder;
			// The holder is re-pointed at this row's AllInfo on every call, so a recycled row
			// never keeps the previous row's data.
			holder.info = infos.get(position);
			holder.titleView.setText(holder.info.getTitle());

			// A fresh grid adapter is created on each bind from this row's module list.
			holder.gridAdapter = new app.ui.adapter.ModuleAdapter(this.context, gridHolder.info.getGridModuleList());
			holder.gridView.setAdapter(gridHolder.gridAdapter);
			// 对每一个模块进行响应的点击事件处理

			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ZjsyCityMainName cityMainName = gridHolder.info.getGridModuleList().get(position);
					ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(gridHolder.info.getGridModuleList().get(position).getKey());
					// A tap is dispatched through MessageRouter only when the cell's key is
					// present in cityModules; unknown keys do nothing.
					if(module!=null ){
						boolean isPassword = "1".equals(module.getIsPassword())?true:false;
						MessageRouter.getInstance().dispatch(cityMainName.getKey(), view.getId(), AllActivity.this);
					}
					
					
				}
			});
			return convertView;
		}

		/**
		 * Caches one row's views together with the data and grid adapter currently bound to it.
		 */
		public class ViewHolder {
			public MyGridView gridView;
			public app.ui.adapter.ModuleAdapter gridAdapter;
			public TextView titleView;
			public AllInfo info;

		}

	}

}
