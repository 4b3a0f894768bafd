/*
 * Searches businesses by keyword, filter and current position, and shows the results. On creation
 * it lists the businesses passed in the intent, asks the server (request 100077) for the filter
 * options, and starts continuous AMap location updates that keep latitude and longitude current.
 * Responses arrive in onPostHandle: filter options fill a one-row grid, and search results
 * (request 100078) replace the list. Tapping a filter toggles it and calls searchBusinesses, which
 * sends the keyword, the coordinates and filterValues. Tapping a business opens
 * CommonMapDetailActivity with that bean.
 */
package com.pingan.smartcity.iyixing.activities.businessman;

import app.net.ServerAddress;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.pingan.smartcity.iyixing.activities.common.CommonMapDetailActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.ui.businessman.FilterItem;
import app.ui.businessman.SearchKeyListener;
import app.map.bean.ListBeanBuilder;
import app.util.common.CommonUtils;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家搜索界面
 */
public class SearchBusinessActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AMapLocationListener {
	public EditText searchInput;
	public ListView businessList;
	public LinearLayout emptyLayout;
	public GridView filterGrid;
	public TextView messageText;
	public RelativeLayout backButton;
	public ImageLoader imageLoader;
	/** 筛选条件数据 */
	public List<FilterItem> filters;
	/**
	 * One entry per filter, in the same order as filters. The selected filter's name sits at its
	 * position and every other entry holds an empty string. The whole list is sent as the search's
	 * type parameter.
	 */
	public List<String> filterValues;
	/** 筛选条件Grid的适配器 */
	public FilterAdapter filterAdapter;
	/** 商家列表 */
	public List<CommonBean> businesses;
	public LinearLayout filterLayout;
	/** 选择的筛选条件列表 */
	public List<Integer> filterIndexes;

	public HttpRequester requestHelper;
	public Gson jsonParser;
	public int screenHeight;

	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption = null;
	/**
	 * Both start empty and change only after a successful fix, so a search run before the first
	 * fix sends empty coordinates.
	 */
	public String latitude = "", longitude = "";

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (null != location) {
			if (location.getErrorCode() == 0) {
				latitude = TextHelper.appendDouble(
						new StringBuilder(), location.getLatitude(), "");
				longitude = TextHelper.appendDouble(
						new StringBuilder(), location.getLongitude(), "");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the view bound to backButton in initView is handled here, and tapping it closes the
		// screen.
		switch (v.getId()) {
		case 2131230914:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427422);
		
		//设置软键盘默认的隐藏或弹出  
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
		
		// Responses to sendRequest come back through mHandler to onPostHandle, so this must be
		// created before any request is sent.
		requestHelper = new HttpRequester(this, mHandler);
		jsonParser = new Gson();
		filterValues = new ArrayList<String>();
		filterIndexes = new ArrayList<Integer>();
		businesses = new ArrayList<CommonBean>();
		filters = new ArrayList<FilterItem>();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;
		
		// Replaces the empty list with the results handed over by the caller, so the first list
		// shown comes from the intent rather than from a search.
		businesses = getIntent().getParcelableArrayListExtra("businesslist");

		// initView must run before the request below, because onPostHandle writes to the views it
		// looks up.
		initView();

		// 开始加载数据
		HashMap params = new HashMap<>();
		// Request 100077 loads the filter options; the wait dialog shown next is dismissed in
		// onPostHandle.
		requestHelper.sendRequest(100077, params);
		showWaitDialog(true);

		// Location is best-effort: any failure while setting up the client is printed, and the
		// screen carries on with empty coordinates.
		try {
			// 初始化client
			locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(this);
			locationOption = new AMapLocationClientOption();
			// 设置定位模式为高精度模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 配置定位参数
			locationOption.setInterval(2000L);
			locationOption.setNeedAddress(true);
			locationOption.setWifiActiveScan(true);
			locationOption.setWifiScan(true);
			locationOption.setMockEnable(false);
			locationOption.setHttpTimeOut(50000L);
			locationOption.setNeedAddress(true);
			locationOption.setLocationCacheEnable(true);
			// Asks for repeated fixes, not a single one, at the 2000 ms interval set above, until
			// onDestroy stops the client.
			locationOption.setOnceLocation(false);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        
        // Stops updates and releases the client. The null check covers the case where the client
        // was never constructed in onCreate.
        if (null != locationClient) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
    }

	/**
	 * Binds the views, sets up the image loader used by BusinessAdapter rows, and wires the key,
	 * click and item listeners.
	 */
	private void initView() {
		messageText = (TextView) this.findViewById(2131232352);
		emptyLayout = (LinearLayout) this.findViewById(2131231587);
		backButton = (RelativeLayout) this.findViewById(2131230914);
		searchInput = (EditText) this.findViewById(2131231129);
		filterLayout = (LinearLayout) this.findViewById(2131231610);
		businessList = (ListView) this.findViewById(2131231692);
		filterGrid = (GridView) this.findViewById(2131231190);
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton. It is initialised here because
		// BusinessAdapter.getView reads this activity's imageLoader field to load photos.
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		BusinessAdapter adapter = new BusinessAdapter(this, businesses);
		businessList.setAdapter(adapter);

		// Key handling for the search box is handed to SearchKeyListener, which receives this
		// activity.
		searchInput.setOnKeyListener(new SearchKeyListener(this));

		backButton.setOnClickListener(this);
		businessList.setOnItemClickListener(this);
		filterGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both the filter grid and the business list route here, and the parent's id tells them
		// apart.
		switch (parent.getId()) {
		case 2131231190:
			View focusView = SearchBusinessActivity.this.filterGrid;
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the keyboard left open by the search box before the new search starts.
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			FilterItem fItem = filters.get(position);
			// 选中该筛选条件（再点一次取消）并重新搜索
			for (int i = 0; i < filterValues.size(); i++) {
				// Example with three filters and none selected (selectedIndex 1000): tapping
				// position 1 gives ["", name1, ""]. Tapping 1 again, now that selectedIndex is 1,
				// sets every entry to "". The loop must run before selectedIndex changes, because
				// it compares against the old selection.
				filterValues.set(i, i == position && filterAdapter.selectedIndex != position ? fItem.name : "");
			}
			// 1000 is this code's value for no selection. A second tap on the same cell clears the
			// selection, and a tap on another cell moves it.
			filterAdapter.selectedIndex = filterAdapter.selectedIndex == position ? 1000 : position;
			filterAdapter.notifyDataSetChanged();
			// Searches again at once with the updated filterValues.
			searchBusinesses(this);
			break;
		case 2131231692:
			// CommonMapDetailActivity reads the ListBeanBuilder output under "listbean" as its
			// DetailBean rows and the bean itself under "commonbean". position indexes businesses,
			// which is the list the current adapter shows, because onPostHandle replaces the two
			// together.
			Bundle bundle = new Bundle();
			bundle.putSerializable("listbean",
					(Serializable) ListBeanBuilder.getInstance().build(
							0, businesses.get(position)));
			Intent intent = new Intent(this, CommonMapDetailActivity.class);
			intent.putExtra("commonbean", businesses.get(position));
			intent.putExtra("title", "详情");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPostHandle(int requestAction, Object data, int status,
			String desc) {
		super.onPostHandle(requestAction, data, status, desc);
		// The wait dialog is dismissed for every response, successful or not, before the request
		// code is examined.
		dismissWaitDialog();
		if (AppUtilsKt.isSuccessCode(status)) {
			switch (requestAction) {
			case 100077:
				JSONObject jsonObject = (JSONObject) ((ApiResult) data).data;
				try {
					JSONArray jsonArray = jsonObject
							.getJSONArray("allFilter");
					// Gson maps each entry of the allFilter array onto a FilterItem.
					filters = jsonParser.fromJson(
							jsonArray.toString(), new com.google.gson.reflect.TypeToken<List<FilterItem>>() {
							}.getType());
					if (null != filters && filters.size() > 0) {
						// One column per filter, so all options sit in a single row.
						filterGrid.setNumColumns(filters.size());
						filterLayout.setVisibility(View.VISIBLE);
						// 初始化选择列表
						for (int i = 0, size = filters.size(); i < size; i++) {
							// filterValues and filterIndexes get one slot per filter, so
							// onItemClick can address them by grid position.
							this.filterValues.add("");
							filterIndexes.add(1000);
						}
						filterAdapter = new FilterAdapter(SearchBusinessActivity.this,
								filters);
						filterGrid.setAdapter(filterAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 100078:
				JSONObject jsonObject2 = (JSONObject) ((ApiResult) data).data;
				try {
					JSONArray jsonArray2 = jsonObject2
							.getJSONArray("allBusinessMan");
					// The parsed list replaces businesses, and a new adapter is built on it, so
					// list clicks index the same list that is shown.
					businesses = jsonParser.fromJson(
							jsonArray2.toString(), new com.google.gson.reflect.TypeToken<List<CommonBean>>() {
							}.getType());
					if (businesses.size() > 0) {
						emptyLayout.setVisibility(View.GONE);
						businessList.setVisibility(View.VISIBLE);
					} else {
						messageText.setText("暂无数据");
						emptyLayout.setVisibility(View.VISIBLE);
						businessList.setVisibility(View.GONE);
					}
					BusinessAdapter adapter = new BusinessAdapter(
							SearchBusinessActivity.this, businesses);
					businessList.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		} else {
			switch (requestAction) {
			case 100078:
				// The failure text depends on connectivity: a connected device gets the
				// request-failed message, and otherwise the network message is shown.
				if (CommonUtils.isNetworkConnected(this)) {
					messageText.setText("请求失败，请稍后再试");
				} else {
					messageText.setText("网络异常，请稍后再试");
				}
				emptyLayout.setVisibility(View.VISIBLE);
				businessList.setVisibility(View.GONE);
				break;
			case 100077:
				// A failed filter request only shows a toast and leaves the list as it is.
				Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Hides the soft keyboard from the window that holds view, using the input method service from
	 * mContext.
	 */
	public static void hideKeyboard(SearchBusinessActivity mainCommonHomeActivity, Context mContext, View view) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		//隐藏软键盘
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Builds a search from the activity's current state and sends it as request 100078. The answer
	 * replaces the list in onPostHandle.
	 */
	public static void searchBusinesses(SearchBusinessActivity mainCommonHomeActivity) {
		HashMap params = new HashMap<>();
		params.put("latitude", mainCommonHomeActivity.latitude);
		params.put("longitude", mainCommonHomeActivity.longitude);
		// The keyword goes into the parameters under searchKey through TextHelper.putEditText.
		TextHelper.putEditText(mainCommonHomeActivity.searchInput, params, "searchKey");
		// 增加筛选条件进入请求
		params.put("type", mainCommonHomeActivity.filterValues);
		
		mainCommonHomeActivity.requestHelper.sendRequest(
				100078, params);
		mainCommonHomeActivity.showWaitDialog(true);
	}
	
	/**
	 * Grid adapter that draws the cell at selectedIndex with the checked colour and icon, and
	 * draws the others plain.
	 */
	public class FilterAdapter extends BaseAdapter {
		public Context context;
		public List<FilterItem> filters;

		/**
		 * 1000 stands for no selected cell; onItemClick toggles between it and a position.
		 */
		public int selectedIndex = 1000;

		public FilterAdapter(Context context, List<FilterItem> filters) {
			this.context = context;
			this.filters = filters;
		}

		@Override
		public int getCount() {
			return filters.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is recycled with a holder kept in its tag, so the inner views are looked
			// up only when a cell is first inflated.
			FilterViewHolder viewHolder = null;
			if (null == convertView) {
				viewHolder = new FilterViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						2131427586, null);
				viewHolder.title = (TextView) convertView
						.findViewById(2131232408);
				viewHolder.checkIcon = (ImageView) convertView
						.findViewById(2131231273);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FilterViewHolder) convertView.getTag();
			}

			viewHolder.title.setText(filters.get(position).name);
			// Both branches set the colour and the icon, so a recycled cell never keeps an earlier
			// highlight.
			if (selectedIndex == position) {
				viewHolder.title.setTextColor(context.getResources().getColor(
						2131034160));
				viewHolder.checkIcon.setImageResource(2131165308);
			} else {
				viewHolder.title.setTextColor(context.getResources().getColor(
						2131034262));
				viewHolder.checkIcon.setImageResource(2131165305);
			}

			return convertView;
		}

		public class FilterViewHolder {
			public TextView title;
			public ImageView checkIcon;
		}
	}

	/**
	 * List adapter that shows the name, address, telephone and first photo of each bean.
	 */
	public class BusinessAdapter extends BaseAdapter {
		public Context context;
		public List<CommonBean> businesses;

		public BusinessAdapter(Context context, List<CommonBean> businesses) {
			this.context = context;
			this.businesses = businesses;
		}

		@Override
		public int getCount() {
			return businesses.size();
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
		public View getView(int position, View convertView,
				ViewGroup parent) {
			BusinessViewHolder viewHolder = null;
			if (null == convertView) {
				viewHolder = new BusinessViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						2131427576, null);
				viewHolder.nameText = (TextView) convertView
						.findViewById(2131232350);
				viewHolder.addressText = (TextView) convertView
						.findViewById(2131232232);
				viewHolder.telText = (TextView) convertView
						.findViewById(2131232404);
				viewHolder.photo = (ImageView) convertView
						.findViewById(2131231335);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BusinessViewHolder) convertView.getTag();
			}

			viewHolder.nameText.setText(businesses.get(position)
					.getName());
			viewHolder.addressText.setText(businesses.get(position)
					.getAddress());
			viewHolder.telText.setText(businesses.get(position).getTel());
			// 处理图片
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnLoading(2131165805);
			builder.showImageOnFail(2131165805);
			builder.showImageForEmptyUri(2131165805);
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
			// RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory.
			builder.bitmapConfig(Bitmap.Config.RGB_565);
			DisplayImageOptions options = builder.build();
			// A row whose bean has no images shows the empty-uri image.
			if (businesses.get(position).getImage().size() > 0) {
				// Only the first image is shown, and its path goes through ServerAddress.apply
				// before loading.
				imageLoader.displayImage(ServerAddress.apply(businesses.get(position)
						.getImage().get(0)), viewHolder.photo,
						options);
			} else {
				imageLoader.displayImage(null, viewHolder.photo, options);
			}
			return convertView;
		}

		public class BusinessViewHolder {
			public TextView nameText;
			public TextView addressText;
			public TextView telText;
			public ImageView photo;
		}
	}
}
