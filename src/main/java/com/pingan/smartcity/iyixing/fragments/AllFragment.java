/*
 * Shows the "全部" page, a list of service groups where each row has a title and a grid of service
 * entries. onCreateView places the title below the status bar and draws the page from stored JSON.
 * It then sends two requests whose responses are handled by tag in onPostHandle2. Tag 100031
 * stores the menu and rebuilds ZjsyApplication.cityModules. Tag 100032 stores the template JSON
 * under several keys. Each handler then redraws through loadCityGrid and showCityList.
 * GridInfoAdapter shares infoList with the fragment, so showCityList clears it in place. Clicks on
 * a grid item look up the module by key in cityModules and hand the key to MessageRouter.
 */
package com.pingan.smartcity.iyixing.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.model.main.city.MenuBean;
import com.pingan.smartcity.iyixing.model.main.city.TempBean;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.utils.view.MyGridView;

import com.google.gson.Gson;
import app.ui.adapter.ModuleAdapter;
import app.city.adapter.SerializableMarker;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.prefs.PreferenceStore;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.MessageRouter;
import app.util5.StatusBarUtils;
import app.util5.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部
 */

public class AllFragment extends BaseFragment {

	public View rootView;
	public ListView listView;
	public GridInfoAdapter infoAdapter;
	/**
	 * The same list object is handed to GridInfoAdapter, so it must be cleared and refilled rather
	 * than replaced.
	 */
	public List<AllInfo> infoList;

	public RelativeLayout gridContainer;
	public TextView titleView;
	// 网络请求类
	public HttpRequester requestHelper;
	public Gson jsonParser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.all_fragment_layout, null);

		// Responses to requests sent through this helper come back to onPostHandle2 with the tag
		// id that was sent.
		requestHelper = new HttpRequester(getActivity(), messageHandler);
		jsonParser = new Gson();
		titleView = rootView.findViewById(R.id.city_title_textview);

		listView = rootView.findViewById(R.id.listview);
		gridContainer = rootView.findViewById(R.id.city_gridcontainer);

		infoList = new ArrayList<>();

		titleView.setText("全部");

		// 根据状态栏高度重新设置界面布局
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(titleView.getLayoutParams());
		// The top margin equals the status bar height, pushing the title below the status bar.
		rllp.setMargins(0, AppUtilsKt.getStatusBarHeight(getActivity()), 0, 0);
		titleView.setLayoutParams(rllp);

		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) gridContainer
				.getLayoutParams();// 获取布局属性
		// The container height is 50dp plus the status bar. For example, at density 2 with a 48px
		// status bar, 100 + 48 = 148px.
		int tiltleHeight = AppUtilsKt.dipToPx(getActivity(), 50);
		llp.height = tiltleHeight + StatusBarUtils.getStatusBarHeight(getActivity()); // 改成状态栏高度
		gridContainer.setLayoutParams(llp);

		// Draws from stored data first, so the page has content before either response arrives.
		showCityList(loadCityGrid());

		HashMap<String, Object> data = new HashMap<>();
		data.put("t", AppUtilsKt.getTimestamp());
		data.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getString("user_openid"));
		// Sends the stored menuVersion; the 100031 handler overwrites it with the version the
		// server returns.
		data.put("menuVersion", PreferenceStore.getInstance(getActivity()).getUserValue("menuVersion"));
		TextHelper.putEncoded(data, "sign_type", "md5", data, "sign");
		requestHelper.sendRequest(100031, data);

		HashMap<String, Object> data2 = new HashMap<>();
		data2.put("t", AppUtilsKt.getTimestamp());
		data2.put("sign_type", "md5");
		data2.put("userId", UserPrefs.getInstance(getActivity()).getString("user_id"));
		data2.put("openid", UserPrefs.getInstance(ZjsyApplication.instance).getString("user_openid"));
		// Sends the stored templateVersion, which the 100032 handler replaces after a non-empty
		// response.
		TextHelper.putEncoded(data2, "templateVersion", PreferenceStore.getInstance(getActivity()).getUserValue("templateVersion"), data2, "sign");
		requestHelper.sendRequest(100032, data2);

		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisible) {
		super.setUserVisibleHint(isVisible);
		// Redraws from storage each time the page becomes visible, without any network call.
		if(isVisible){
			//修改下全部菜单排列 不加载接口 从本地读取
			showCityList(loadCityGrid());
		}
	}

	/**
	 * 服务请求结果处理
	 */
	@Override
	public void onPostHandle2(int tagId, Object data,
							 int errcode, String errorinfo) {
		if (AppUtilsKt.isSuccessCode(errcode)) {
			Gson jsonParser = new Gson();
			switch (tagId) {
				// 请求获取服务菜单列表
				case 100031:
					ApiResult apiResult3 = (ApiResult) data;
					// The response payload is converted to a string and parsed into MenuBean.
					MenuBean menuBean = jsonParser.fromJson(apiResult3.data.toString(), MenuBean.class);

					String MenuVersion = menuBean.getMenuVersion();
					PreferenceStore.getInstance(getActivity()).putUserValue("menuVersion", MenuVersion);
					List<ZjsyCityModuleEntity> zjsyCityModuleEntities = menuBean.getZjsyCityModuleEntities();
					// Serializes the whole MenuBean back to JSON, the form loadCityGrid later
					// parses from the "menu" key.
					String zjsyCityModuleList = new Gson().toJsonTree(menuBean, new com.google.gson.reflect.TypeToken<MenuBean>() {
					}.getType()).getAsJsonObject().toString();

					int size = zjsyCityModuleEntities.size();
					// An empty module list leaves the stored menu and cityModules unchanged,
					// though menuVersion has already been saved.
					if(size >0){
						PreferenceStore.getInstance(getActivity()).putUserValue("menu", zjsyCityModuleList);
						// The map is cleared before refilling so dropped modules disappear.
						// Entries are keyed by menu code, and a repeated code keeps the later
						// entity.
						ZjsyApplication.cityModules.clear();
						for(int i=0;i<size;i++){
							ZjsyApplication.cityModules.put(zjsyCityModuleEntities.get(i).getMenuCode(),zjsyCityModuleEntities.get(i));
						}
						showCityList(loadCityGrid());
					}
					break;
				case 100032:
					ApiResult apiResult4 = (ApiResult) data;

					// optString yields "" when the key is missing, which the check below treats as
					// no template update.
					String value = ((JSONObject) apiResult4.data).optString("value");

					String templateVersion = ((JSONObject) apiResult4.data).optString("templateVersion");

					if(!"".equals(value)){

						TempBean tempBean = jsonParser.fromJson(value.toString(), TempBean.class);
						// Each template section is re-serialized to a JSON array string and stored
						// under its own key.
						String navigationgrid = new Gson().toJsonTree(tempBean.getNavigation(), new com.google.gson.reflect.TypeToken<List<TempBean.City.LT>>(){}.getType()).getAsJsonArray().toString();
						String citygrid = new Gson().toJsonTree(tempBean.getMoretemp(), new com.google.gson.reflect.TypeToken<List<TempBean.City.LT>>(){}.getType()).getAsJsonArray().toString();
						String homelist = new Gson().toJsonTree(tempBean.getMyhome(),new com.google.gson.reflect.TypeToken<List<List<TempBean.Myhome>>>() {}.getType()).getAsJsonArray().toString();

						String cityTemp = new Gson().toJsonTree(tempBean.getCitytemp(),new com.google.gson.reflect.TypeToken<List<TempBean.CityTemp>>() {}.getType()).getAsJsonArray().toString();

						PreferenceStore.getInstance(getActivity()).putUserValue("navigationgrid", navigationgrid);
						PreferenceStore.getInstance(getActivity()).putUserValue("citygrid", citygrid);
						PreferenceStore.getInstance(getActivity()).putUserValue("homelist",homelist);

						PreferenceStore.getInstance(getActivity()).putUserValue("templateVersion",templateVersion);

						//只要是服务器返回的citytemp数据与本地数据不一致，就说明有变化
						if(!PreferenceStore.getInstance(getActivity()).getUserValue("citytemp").equals(cityTemp)){
							UserPrefs.getInstance(getActivity()).putString("isTempRefresh", "true");
						}
						// Saved after the comparison so the check above sees the previous value.
						PreferenceStore.getInstance(getActivity()).putUserValue("citytemp", cityTemp);
						showCityList(loadCityGrid());
					}
					break;
			}

		}else{
			AppUtilsKt.showLoginError(getActivity(), tagId, errcode, errorinfo);
		}

	}

	/**
	 * 显示城市服务列表
	 */
	public final JSONArray loadCityGrid() {
		// Stays null if anything in the try block throws, such as malformed stored JSON;
		// showCityList then hides the list.
		JSONArray ja = null;
		Gson jsonParser = new Gson();
		try {
			String cityGrid = PreferenceStore.getInstance(getActivity()).getUserValue("citygrid");
			String menu = PreferenceStore.getInstance(getActivity()).getUserValue("menu");
			// With no stored grid, a built-in default of six groups is used. Each group has a
			// classify name and a moduleList of key/name pairs.
			if(cityGrid==null||cityGrid.equals("")){

				cityGrid = "[{\"classify\":\"交通\",\"moduleList\":[{\"key\": \"ha_city_tcc\",\"name\": \"停车场\"},{ \"key\": \"ha_city_cjjsq\", \"name\": \"车检计算器\"},{ \"key\": \"ha_city_hbcx\", \"name\": \"航班查询\"},{ \"key\": \"ha_city_spd\", \"name\": \"售票点\"}]}," +
						"{\"classify\":\"便民类\",\"moduleList\":[{ \"key\": \"ha_city_cyha\", \"name\": \"畅游宜兴\"},{ \"key\": \"ha_city_bmrx\", \"name\": \"便民热线\"},{ \"key\": \"ha_city_nykp\", \"name\": \"农业科普\"},{ \"key\": \"ha_city_wygl\", \"name\": \"小区物业\"},{ \"key\": \"ha_city_zgc\", \"name\": \"找公厕\"}]}," +
						"{\"classify\":\"政务类\",\"moduleList\":[{ \"key\": \"ha_city_zwfw\", \"name\": \"政务服务\"},{ \"key\": \"ha_city_bsdt\", \"name\": \"办税地图\" },{ \"key\": \"ha_city_flfw\", \"name\": \"法律服务\"},{ \"key\": \"ha_city_ssp\", \"name\": \"随手拍\"},{ \"key\": \"ha_city_12345\", \"name\": \"12345热线\"}]}," +
						"{\"classify\":\"健康类\",\"moduleList\":[{ \"key\": \"ha_city_jjsc\", \"name\": \"急救手册\"},{ \"key\": \"ha_city_ybyp\", \"name\": \"医保药品\"},{ \"key\": \"ha_city_harmyy\", \"name\": \"宜兴人民医院\"},{ \"key\": \"ha_city_ybddcx\", \"name\": \"医保定点机构\"}]}," +
						"{\"classify\":\"文体类\",\"moduleList\":[{ \"key\": \"ha_culture_service\", \"name\": \"文化服务站\"}]}," +
						"{\"classify\":\"其他\",\"moduleList\":[{ \"key\": \"ha_city_bdtq\", \"name\": \"天气\"},{ \"key\": \"ha_city_zhhb\", \"name\": \"空气质量\"} ]}]";
			}
			// Rebuilding cityModules from the stored menu lets grid clicks find their modules
			// before the menu request returns.
			if(menu!=null&&!menu.equals("")){
				MenuBean menuBean = jsonParser.fromJson(menu, MenuBean.class);

				String MenuVersion = menuBean.getMenuVersion();
				PreferenceStore.getInstance(getActivity()).putUserValue("menuVersion", MenuVersion);
				List<ZjsyCityModuleEntity> zjsyCityModuleEntities = menuBean.getZjsyCityModuleEntities();

				int size = zjsyCityModuleEntities.size();
				if(size >0){
					ZjsyApplication.cityModules.clear();
					for(int i=0;i<size;i++){
						ZjsyApplication.cityModules.put(zjsyCityModuleEntities.get(i).getMenuCode(),zjsyCityModuleEntities.get(i));
					}
				}


			}

			// Writes the grid back so the default is kept in storage after first use.
			PreferenceStore.getInstance(getActivity()).putUserValue("citygrid", cityGrid);

			ja = new JSONArray(cityGrid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ja;
	}

	public void showCityList(JSONArray ja) {
		// Cleared before anything else, so the adapter's rows are empty whatever path follows.
		infoList.clear();
		try {
			if (ja == null) {
				// A null array, as returned by loadCityGrid on error, hides the list entirely.
				listView.setVisibility(View.GONE);
			} else {
				List<AllInfo> infoLists = new ArrayList<>();
				List<SerializableMarker> menuLists = jsonParser.fromJson(ja.toString(),
						new com.google.gson.reflect.TypeToken<List<SerializableMarker>>() {
						}.getType());

				if (ja.length() > 0) {
					new ArrayList<>().clear();
					AllInfo infoOne = new AllInfo();
					List<ZjsyCityMainName> grids =new ArrayList<>();

					// 解析出的分组对象没有可读取的内容，列表非空时在此抛出异常
					menuLists.get(0);
					throw new NullPointerException();
				}

				// The adapter is created and attached once. Later calls only notify it, since it
				// holds the same infoList.
				if (infoAdapter == null) {
					infoAdapter = new GridInfoAdapter(getActivity(), infoList);
					listView.setAdapter(infoAdapter);

				} else {
					infoAdapter.notifyDataSetChanged();

				}

				listView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 按分组显示管理适配器
	 */
	public class GridInfoAdapter extends BaseAdapter {

		public Context context;
		public List<AllInfo> items;

		public GridInfoAdapter(Context context, List<AllInfo> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the AllInfo at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// 判断当前视图是否已经创建
			final AllFragment.GridInfoAdapter.ViewHolder holder;
			// Rows are inflated only when no recycled view is passed in. Otherwise the holder
			// stored in the view's tag is reused.
			if (convertView == null) {
				holder = new AllFragment.GridInfoAdapter.ViewHolder();
				// 当前视图尚未创建，需要重新创建
				convertView = inflater.inflate(
						R.layout.all_city_main_menuclassify_list, null);

				holder.gridView = (MyGridView) convertView
						.findViewById(R.id.infoGridView);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title_textview);
				convertView.setTag(holder);
			} else {
				// 视图已经存在，找到相关的信息返回即可
				holder = (AllFragment.GridInfoAdapter.ViewHolder) convertView
						.getTag();
			}
			// The holder's info is replaced on every bind, so the click listener below always
			// reads the row currently shown.
			holder.info = items.get(position);
			holder.titleView.setText(holder.info.getTitle());

			// 加载服务六宫格视图对象
			ModuleAdapter adapter = holder.gridAdapter = new ModuleAdapter(
					context, holder.info.getGridModuleList());
			// 加载显示服务六宫格列表
			holder.gridView.setAdapter(adapter);

			// 加载服务项的单击事件
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Here position is the item's index within the grid, not the list row.
					ZjsyCityMainName itemData = holder.info.getGridModuleList().get(position);

					ZjsyCityModuleEntity moule=null;

					// A key with no entry in cityModules gives null, and the click is then
					// ignored.
					moule = ZjsyApplication.instance.getCityModule(holder.info.getGridModuleList().get(position).getKey());
					if(moule!=null){
						MessageRouter router = MessageRouter.getInstance();
						// 是否需要自动登录
						boolean isNeedAutoLogin = "1".equals(moule.getIsPassword());
						// Routes by the item's key, passing the clicked view's id and the hosting
						// activity.
						router.dispatch(itemData.getKey(), view.getId(), AllFragment.this.getActivity());
					}


				}

			});

			return convertView;
		}

		/**
		 * Holds a row's views and the group bound to them, kept in the row view's tag for reuse.
		 */
		public class ViewHolder {
			public TextView titleView;
			public MyGridView gridView;
			public ModuleAdapter gridAdapter;
			public AllInfo info;
		}
	}


}
