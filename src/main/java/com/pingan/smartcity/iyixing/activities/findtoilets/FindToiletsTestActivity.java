/*
 * Shows nearby public toilets on an AMap map, with a detail panel, a distance filter and a list
 * dialog. The location client reports fixes to onLocationChanged. The first successful fix centres
 * the map and sends request 100084 with the user's coordinates. onPostHandle passes the "allWc"
 * array to showToilets, which stores the beans, filters them by distance, fills the detail panel
 * and adds one marker per toilet. Each marker's title carries that toilet's JSON, so
 * getInfoContents can rebuild it. selectedMarker, selectedIndex, endPoint and the target
 * coordinates hold the current selection, and click, list and touch handlers all update them.
 */
package com.pingan.smartcity.iyixing.activities.findtoilets;

import app.net.ServerAddress;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.activities.common.ImageDetailActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;
import com.pingan.smartcity.iyixing.utils.view.MyGridView;
import com.pingan.smartcity.iyixing.views.wheelview.LoopView;

import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.dialog.wheel.OnItemSelectedListener;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找厕所界面
 *
 */
public class FindToiletsTestActivity extends BaseActivity
implements LocationSource, AMapLocationListener, View.OnClickListener,
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapTouchListener{

	/**
	 * Marker currently drawn with the "choose" icon. Paths that select another marker first set
	 * this one back to the normal icon.
	 */
	private Marker selectedMarker;
	/**
	 * Callback handed over by the map in activate and cleared in deactivate. It is fed a location
	 * only on the first successful fix.
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener;

	private ToiletAdapter toiletAdapter;
	private ListView toiletListView;
	private ImageView locateButton;
	private ImageView filterToggleIcon;
	private TextView titleText;
	private TextView locationText;
	private TextView distanceText;
	private TextView nameText;
	private TextView openTimeText;
	private TextView countText;
	private TextView feeText;
	private RelativeLayout detailPanel;
	private RelativeLayout filterPanel;

	private HttpRequester requestManager;
	/**
	 * Coordinates of the latest successful fix, written on every fix with error code 0.
	 */
	private double userLatitude;
	private double userLongitude;
	/**
	 * Coordinates of the toilet shown in the detail panel. Tapping the panel moves the camera
	 * here.
	 */
	private double targetLatitude;
	private double targetLongitude;
	private String userAddress;
	private LinearLayout routeButton;
	private RelativeLayout backLayout;
	private Gson gson;
	/**
	 * Full list parsed from the server response. After showToilets, each bean also holds its map
	 * marker.
	 */
	private List<CommonBean> toilets;
	/**
	 * Subset of toilets closer than the chosen range. filterByDistance clears and refills it.
	 */
	private List<CommonBean> filteredToilets;
	/**
	 * startPoint is replaced on each successful fix, and endPoint is the toilet in the detail
	 * panel. The route button needs both.
	 */
	private PlaceLocation startPoint;
	private PlaceLocation endPoint;
	private AMapLocationClient mlocationClient = null;
	private AMapLocationClientOption mLocationOption = null;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Cleared only after a successful fix, so the camera move and the toilet request happen once.
	 */
	private boolean isFirst = true;
	private ImageLoader imageLoader;
	private View.OnClickListener clickListener;
	private TextView resultCountLabel;
	private LinearLayout listButton;
	private LinearLayout rangeButton;
	private TextView rangeValueText;
	private LinearLayout locateButtonLayout;
	private LinearLayout zoomInButton;
	private LinearLayout zoomOutButton;
	/**
	 * Shared by the range picker and the list dialog, so it always refers to whichever was opened
	 * last.
	 */
	private ImagePickDialog rangeDialog;
	private List<String> distanceOptions;
	/**
	 * Range in kilometres as a string, such as "1" to "5", set by the wheel and applied on commit.
	 */
	private String selectedRange = "";
	private TextView listTitleButton;
	private TextView listDialogTitle;
	private LinearLayout emptyResultLayout;
	/**
	 * Index into toilets, not filteredToilets, of the toilet chosen in a list. It starts at 0 to
	 * match the first toilet shown in the panel.
	 */
	private int selectedIndex = 0;
	private Marker lastMarker;
	/**
	 * Touch-down position and a move flag, used by onTouch to tell a tap from a drag.
	 */
	private boolean isMove;
	private float mDownX, mDownY;


	/**
	 * Called by the map once the activity is registered as its LocationSource.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener callback) {
		this.locationChangedListener = callback;
	}

	/**
	 * Returning null makes the map keep its default window frame and call getInfoContents for the
	 * body.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * Builds the info window body for a toilet marker: an image grid, name, address, charge and a
	 * navigation button.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View inflater = getLayoutInflater().inflate(R.layout.map_info_windows, null);
		MyGridView imageGallery = (MyGridView)inflater.findViewById(R.id.clubPointImg);
		TextView name = (TextView) inflater.findViewById(R.id.clubPointName);
		TextView address = (TextView) inflater.findViewById(R.id.clubPointAddress);
		TextView charge = (TextView) inflater.findViewById(R.id.clubPointCharge);
		Button navButton = (Button) inflater.findViewById(R.id.clubGoNavi);
		// The title was written by showToilets with gson.toJson, so only markers created there can
		// be parsed here.
		final CommonBean toilet = (CommonBean) gson.fromJson(marker.getTitle(), new com.google.gson.reflect.TypeToken<CommonBean>(){}.getType());
		ImageGridAdapter imageAdapter = new ImageGridAdapter(FindToiletsTestActivity.this, toilet.getImage());
		imageGallery.setAdapter(imageAdapter);
		name.setText(""+toilet.getName());
		address.setText(""+toilet.getAddress());
		charge.setText(""+toilet.getCharge());
		navButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation needs startPoint, which exists only after at least one successful
				// fix.
				if(startPoint != null){
					NavAppChooserDialog dialog = new NavAppChooserDialog(FindToiletsTestActivity.this, startPoint, new PlaceLocation(Double.parseDouble(toilet.getLatitude()), Double.parseDouble(toilet.getLongitude()), toilet.getAddress()));
					dialog.show();
				}
			}
		});
		imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FindToiletsTestActivity.this,
						ImageDetailActivity.class);
				// Hands the toilet's whole image list to the detail screen, whichever thumbnail
				// was tapped.
				intent.putStringArrayListExtra("", (ArrayList)toilet.getImage());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		return inflater;
	}

	/**
	 * Markers without a title are ignored. Returning false also leaves the event to the map's
	 * default handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// 只处理带厕所信息的标记：换成选中图标并显示信息窗
		if (marker.getTitle() != null && !"".equals(marker.getTitle())) {
			if (selectedMarker != null) {
				selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createMarkerIcon(R.drawable.lkh_location_marker)));
			}
			selectedMarker = marker;
			marker.setIcon(BitmapDescriptorFactory.fromView(createMarkerIcon(R.drawable.lkh_location_marker_choose)));
			marker.showInfoWindow();
		}
		return false;
	}

	/**
	 * Runs about once per second, because the interval is 1000 ms and the client is not set to a
	 * single fix. Any non-null result is kept as lastLocation, even one with an error code.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			lastLocation = amapLocation;
			locateButton.setVisibility(View.VISIBLE);
			if (amapLocation.getErrorCode() == 0) {
				userLatitude = amapLocation.getLatitude();
				userLongitude = amapLocation.getLongitude();
				// Shares the fix with the rest of the app as strings through the application
				// object.
				IpApplication.getInstance().latitude = "" + userLatitude;
				IpApplication.getInstance().longitude = "" + userLongitude;
				// Address shown to the user and used as the start point's label, built from city,
				// district and street.
				userAddress = amapLocation.getCity() + amapLocation.getDistrict()
						+ amapLocation.getStreet();
				startPoint = new PlaceLocation(userLatitude, userLongitude, userAddress);
				locationText.setText(userAddress + "");
				// Only the first successful fix zooms to 16, centres the map, draws the location
				// dot and asks the server for toilets.
				if(isFirst) {
					aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
					aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
							userLatitude, userLongitude)));
					locationChangedListener.onLocationChanged(amapLocation);
					isFirst = false;
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("latitude", userLatitude);
					map.put("longitude", userLongitude);
					map.put("distType", "1");
					requestManager.sendRequest(100084, map);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Logs leaving the module under the "key" intent extra, the same record as the back
		// button.
		RecordManager.getInstance(this).addRecord(
				"moduleOut",
				this.getIntent().getStringExtra("key"), "");
		super.onBackPressed();
	}

	/**
	 * Binds the views, sets the default range, configures the map and starts continuous location
	 * updates. Toilets are requested only later, from the first fix.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lkh_activity_findtoilets);
		requestManager = new HttpRequester(this, mHandler);
		clickListener = this;
		gson = new Gson();
		imageLoader = ImageLoader.getInstance();
		// 全局配置
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		toilets = new ArrayList<CommonBean>();
		filteredToilets = new ArrayList<CommonBean>();
		distanceOptions = new ArrayList<String>();

		locateButton = (ImageView)findViewById(R.id.mapLocation);
		zoomInButton = (LinearLayout)findViewById(R.id.mapZoomIn);
		zoomOutButton = (LinearLayout)findViewById(R.id.mapZoomOut);
		titleText = (TextView)findViewById(R.id.text_title);
		locationText = (TextView)findViewById(R.id.tv_LocationAddress);
		distanceText = (TextView)findViewById(R.id.clubPointDistance);
		nameText = (TextView)findViewById(R.id.availableWcName);
		openTimeText = (TextView)findViewById(R.id.availableWcStartTime);
		countText = (TextView)findViewById(R.id.availableWcCount);
		feeText = (TextView)findViewById(R.id.availableWcChargeMoney);
		routeButton = (LinearLayout)findViewById(R.id.findPlaceRoute);
		locateButtonLayout = (LinearLayout)findViewById(R.id.findPlaceLocation);
		detailPanel = (RelativeLayout)findViewById(R.id.availableWcDetailLayout);
		filterPanel = (RelativeLayout)findViewById(R.id.flexDataView);
		backLayout = (RelativeLayout)findViewById(R.id.text_back_lay);
		mapView = (MapView) findViewById(R.id.mapView);
		filterToggleIcon = (ImageView)findViewById(R.id.findPlaceFilter);
		resultCountLabel = (TextView)findViewById(R.id.maplist);
		rangeValueText = (TextView)findViewById(R.id.mapfiltertext);
		listTitleButton = (TextView)findViewById(R.id.text_more);
		listButton = (LinearLayout)findViewById(R.id.findPlaceList);
		rangeButton = (LinearLayout)findViewById(R.id.findPlaceRange);
		emptyResultLayout = (LinearLayout)findViewById(R.id.findPlacePrompt);

		locateButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		locateButtonLayout.setOnClickListener(this);
		detailPanel.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		// Measures the filter panel at its natural size with unspecified width and height specs.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		filterPanel.measure(w, h);
		titleText.setText(getIntent().getStringExtra("title"));
		feeText.setText("");
		//填充范围
		distanceOptions.add("1");
		distanceOptions.add("2");
		distanceOptions.add("3");
		distanceOptions.add("4");
		distanceOptions.add("5");
		selectedRange = distanceOptions.get(0);
		rangeValueText.setText(selectedRange);
		// The MapView must receive onCreate before getMap and the UI settings are used.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// Makes the map call activate and deactivate, so the location dot comes from this
		// activity's fixes.
		aMap.setLocationSource((LocationSource) this);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setLogoPosition(2);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(1);
		MyLocationStyle r = new MyLocationStyle();
		r.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ip_map_icon_location));
		// Fully transparent stroke and fill hide the accuracy circle, leaving only the icon.
		r.strokeColor(Color.argb(0, 0, 0, 0));
		r.radiusFillColor(Color.argb(0, 0, 0, 0));
		aMap.setMyLocationStyle(r);

		// If creating or starting the client throws, the stack trace is printed and no fix
		// arrives, so no toilets are ever requested.
		try {
			// 初始化定位
			mlocationClient = new AMapLocationClient(getApplicationContext());
			// 设置定位回调监听
			mlocationClient.setLocationListener((AMapLocationListener) this);
			// 初始化AMapLocationClientOption对象
			mLocationOption = new AMapLocationClientOption();
			// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// A fix every 1000 ms. Together with setOnceLocation(false), updates keep coming until
			// onDestroy stops the client.
			mLocationOption.setInterval(1000L);
			mLocationOption.setNeedAddress(true);
			mLocationOption.setWifiActiveScan(true);
			mLocationOption.setWifiScan(true);
			mLocationOption.setMockEnable(true);
			mLocationOption.setHttpTimeOut(50000);
			mLocationOption.setNeedAddress(true);
			mLocationOption.setLocationCacheEnable(true);
			mLocationOption.setOnceLocation(false);
			mlocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mlocationClient.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The activity is its own marker-click listener, info-window adapter and map-touch
		// listener.
		aMap.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
		aMap.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
		aMap.setOnMapTouchListener((AMap.OnMapTouchListener) this);

	}

	@Override
	public void onDestroy() {
		// Stops and destroys the location client, so no more callbacks reach the finished
		// activity.
		super.onDestroy();
		if (mapView != null)
			mapView.onDestroy();
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
	}

	/**
	 * Forwards the lifecycle event to the MapView.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Handles only request 100084. On success, the response data is a JSONObject whose "allWc"
	 * array goes to showToilets.
	 */
	@Override
	public void onPostHandle(int i, Object result, int orignalCode,
			String oriString) {
		super.onPostHandle(i, result, orignalCode, oriString);
		if(app.util4.AppUtilsKt.isSuccessCode(orignalCode)){
			if(i == 100084){
				JSONObject object = (JSONObject) ((ApiResult) result).data;
				try {
					showToilets(object.getJSONArray("allWc"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			if (i == 100084) {
				Toast.makeText(FindToiletsTestActivity.this, "", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Forwards onResume to the MapView.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * Lets the MapView save its state along with the activity's.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 显示厕所列表和labels
	 */
	private void showToilets(JSONArray array){
		toilets = (List<CommonBean>) gson.fromJson(array.toString(), new com.google.gson.reflect.TypeToken<List<CommonBean>>(){}.getType());
		if(toilets != null && toilets.size() > 0){
			// Always filters by the first option, "1", which matches the label set in onCreate.
			filterByDistance(distanceOptions.get(0));
			filterToggleIcon.setVisibility(View.VISIBLE);
			DecimalFormat df = new DecimalFormat("0.00");//格式化小数
			// Distance divided by 1000 with two decimals; for example, 1234 becomes "1.23".
			String s_distance=df.format(toilets.get(0).getDistance()/1000.0);
			distanceText.setText(s_distance + "");
			nameText.setText(toilets.get(0).getName());
			openTimeText.setText("" + toilets.get(0).getOpenTime());
			endPoint = new PlaceLocation(Double.parseDouble(toilets.get(0).getLatitude()), Double.parseDouble(toilets.get(0).getLongitude()), toilets.get(0).getAddress());
			targetLatitude = Double.parseDouble(toilets.get(0).getLatitude());
			targetLongitude = Double.parseDouble(toilets.get(0).getLongitude());
			// Renders the marker layout once into a drawing-cache bitmap, which every toilet
			// marker shares.
			View marker = null;
			if(aMap != null){
				marker = createMarkerIcon(R.drawable.lkh_location_marker);
				marker.setDrawingCacheEnabled(true);
				marker.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

				marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());


				marker.buildDrawingCache();

				LatLng point = null;
				MarkerOptions options;
				Bitmap bitmap;
				Animation animation;

				bitmap = marker.getDrawingCache();

				for (int i = 0; i < toilets.size(); i++) {
					point = new LatLng(Double.parseDouble(toilets.get(i)
							.getLatitude()), Double.parseDouble(toilets.get(i)
							.getLongitude()));
					options = new MarkerOptions();
					// The bean is serialised before setMarker runs below, so the title JSON holds
					// only toilet data, not the marker.
					options.title((gson.toJson(toilets.get(i))));
					options.position(point);
					options.draggable(false);
					options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
					// Static, so it keeps the options of the last marker added, across instances
					// too.
					lastMarkerOptions = options;
					lastMarker = aMap.addMarker(options);
					// Each marker grows from zero to full size over one second.
					animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
					animation.setDuration(1000L);
					lastMarker.setAnimation(animation);
					lastMarker.startAnimation();
					CommonBean to = toilets.get(i);
					// Links the bean to its marker, so list and panel selections can highlight it
					// later.
					to.setMarker(lastMarker);
					toilets.set(i, to);
				}
			}
		}
		// These listeners are attached only after a server response, so route, list, range and
		// filter taps do nothing before then.
		routeButton.setOnClickListener(clickListener);
		listButton.setOnClickListener(clickListener);
		rangeButton.setOnClickListener(clickListener);
		listTitleButton.setOnClickListener(clickListener);
		filterToggleIcon.setOnClickListener(clickListener);

	}

	/**
	 * Keeps toilets whose distance is strictly below the range times 1000. For example, "2" keeps
	 * 1999.9 but drops 2000. It then switches between the result views and the empty prompt. An
	 * empty string leaves everything unchanged.
	 */
	private void filterByDistance(String distance){
		if(!"".equals(distance)) {
			int size = toilets.size();
			filteredToilets.clear();
			//按照选择公里过滤厕所
			for (int i = 0; i < size; i++) {
				if (toilets.get(i).getDistance() < Double.parseDouble(distance) * 1000) {
					filteredToilets.add(toilets.get(i));
				}
			}
			if (filteredToilets.size() > 0) {
				detailPanel.setVisibility(View.VISIBLE);//最上面View出现
				resultCountLabel.setVisibility(View.VISIBLE);//显示列表按钮
				// The list button appears only when at least two toilets match.
				if(filteredToilets.size() > 1) {
					listButton.setVisibility(View.VISIBLE);
				} else {
					listButton.setVisibility(View.GONE);
				}
				emptyResultLayout.setVisibility(View.GONE);
				countText.setText(filteredToilets.size() + "");
				countText.setTextColor(Color.parseColor(""));
			} else {
				emptyResultLayout.setVisibility(View.VISIBLE);
				detailPanel.setVisibility(View.GONE);
				resultCountLabel.setVisibility(View.GONE);
				listButton.setVisibility(View.GONE);
				countText.setText("");
				countText.setTextColor(Color.parseColor(""));
			}
		}
	}

	/**
	 * Dispatches clicks on the map controls, panels, range picker, list buttons and back button by
	 * view id.
	 */
	@Override
	public void onClick(View v) {
		AMapLocation loc;
		switch (v.getId()) {
			// Sets the selected marker back to the normal icon and hides its window, then centres
			// on the latest fix, if any.
			case R.id.mapLocation:
				if(selectedMarker != null){
					selectedMarker.hideInfoWindow();
					View marker = null;
					marker = LayoutInflater.from(this).inflate(
							R.layout.ip_map_marker, null);
					((ImageView)marker.findViewById(R.id.mapMarkerIcon)).setImageResource(R.drawable.lkh_location_marker);
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(marker));
				}
				loc = lastLocation;
				if (loc != null) {
					aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(loc.getLatitude(), loc.getLongitude())));
				}
				break;
			// Steps one zoom level if the current zoom is above 3 (zoom out) or below 20 (zoom
			// in). For example, 3.5 goes to 2.5 and 19.5 goes to 20.5.
			case R.id.mapZoomOut:
				float z = aMap.getCameraPosition().zoom;
				if (z > 3)
					aMap.moveCamera(CameraUpdateFactory.zoomTo(z - 1));
				break;
			case R.id.mapZoomIn:
				z = aMap.getCameraPosition().zoom;
				if (z < 20)
					aMap.moveCamera(CameraUpdateFactory.zoomTo(z + 1));
				break;
			// Same as the locate button: reset the selected marker, then centre on the latest fix.
			case R.id.findPlaceLocation:
				if(selectedMarker != null){
					selectedMarker.hideInfoWindow();
					View marker = null;
					marker = LayoutInflater.from(this).inflate(
							R.layout.ip_map_marker, null);
					((ImageView)marker.findViewById(R.id.mapMarkerIcon)).setImageResource(R.drawable.lkh_location_marker);
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(marker));
				}
				loc = lastLocation;
				// 尚未定位成功时不移动地图
				if (loc != null) {
					aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(loc.getLatitude(), loc.getLongitude())));
				}
				break;
			// Hands the user's position and the panel's toilet to the navigation app chooser.
			case R.id.findPlaceRoute:
				if(startPoint != null && endPoint != null){
					NavAppChooserDialog dialog = new NavAppChooserDialog(this, startPoint, endPoint);
					dialog.show();
				}
				break;

			// Lists only the toilets inside the current range.
			case R.id.findPlaceList:
				//显示列表
				showToiletListDialog(filteredToilets);
				break;

			// Lists every toilet from the response, ignoring the range.
			case R.id.text_more:
				//显示列表
				showToiletListDialog(toilets);
				break;

			case R.id.findPlaceRange:
				//显示范围选择dialog
				selectedRange = distanceOptions.get(0);
				rangeDialog = new ImagePickDialog(
						FindToiletsTestActivity.this,
						R.style.Theme_CustomDialog,
						R.layout.lkh_findtoilets_range);
				rangeDialog.animationRes = R.style.dialog_select_bottom_show_anim;
				rangeDialog.heightRatio = 0.4F;
				rangeDialog.show(true);
				final LoopView rangeLoopView = (LoopView) rangeDialog
						.contentView.findViewById(R.id.rangeWheelview);
				final TextView rangeDialogCancel = (TextView) rangeDialog
						.contentView.findViewById(R.id.text_cancel);
				final TextView rangeDialogCommit = (TextView) rangeDialog
						.contentView.findViewById(R.id.text_commit);
				rangeLoopView.setLast("");
				rangeLoopView.setItems(distanceOptions);
				rangeLoopView.setInitPosition(0);
				rangeLoopView.setListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(int position) {
						selectedRange = distanceOptions.get(position);
					}
				});

				//设置点击确定和取消按钮的事件
				rangeDialogCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rangeDialog.dismiss();
					}
				});
				// Commit shows the range and refilters the list, count and panels. Markers on the
				// map are not changed.
				rangeDialogCommit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rangeDialog.dismiss();
						rangeValueText.setText(selectedRange);
						filterByDistance(selectedRange);
					}
				});
				break;

			case R.id.findPlaceFilter:
				//显示or不显示filterPanel
				if(filterPanel.getVisibility() == View.GONE) {
					filterPanel.setVisibility(View.VISIBLE);
					filterToggleIcon.setBackgroundResource(R.drawable.lkh_findtoilets_normal_map_top);
				} else {
					filterPanel.setVisibility(View.GONE);
					filterToggleIcon.setBackgroundResource(R.drawable.lkh_findtoilets_normal_map_down);
				}
				// Shows the open info window again and sets the "choose" icon once more.
				if(selectedMarker != null && selectedMarker.isInfoWindowShown() == true){
					selectedMarker.showInfoWindow();
					View marker = null;
					marker = LayoutInflater.from(this).inflate(
							R.layout.ip_map_marker, null);
					((ImageView)marker.findViewById(R.id.mapMarkerIcon)).setImageResource(R.drawable.lkh_location_marker_choose);
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(marker));
				}
				break;

			case R.id.text_back_lay:
				// Logs leaving the module, as onBackPressed does, and closes the screen.
				RecordManager.getInstance(FindToiletsTestActivity.this).addRecord(
						"moduleOut",
						this.getIntent().getStringExtra("key"), "");
				this.finish();
				break;
			case R.id.availableWcDetailLayout:
				//移动到精准定位
				aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(targetLatitude, targetLongitude)));
				Marker marker = toilets.get(selectedIndex).getMarker();
				// Sets the old selection back to normal only when it differs from the marker about
				// to be chosen.
				if(selectedMarker != null && marker != null && selectedMarker != marker){
					selectedMarker.hideInfoWindow();
					View m = null;
					m = LayoutInflater.from(this).inflate(
							R.layout.ip_map_marker, null);
					((ImageView)m.findViewById(R.id.mapMarkerIcon)).setImageResource(R.drawable.lkh_location_marker);
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(m));
				}
				// Resets the old icon, opens the new marker's window and makes it the selection
				// with the "choose" icon.
				if(marker != null){
					View m = null;
					if(selectedMarker != null){
						selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createMarkerIcon(R.drawable.lkh_location_marker)));
					}
					marker.showInfoWindow();
					selectedMarker = marker;
					m = LayoutInflater.from(this).inflate(
							R.layout.ip_map_marker, null);
					((ImageView)m.findViewById(R.id.mapMarkerIcon)).setImageResource(R.drawable.lkh_location_marker_choose);
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(m));
				}
				break;
		}
	}



	/**
	 * Latest non-null fix, including fixes that carry an error code. The locate buttons read it.
	 */
	private AMapLocation lastLocation;

	/**
	 * Feeds an info window's grid with one cell per image URL.
	 */
	private class ImageGridAdapter extends BaseAdapter{

		private Context context;
		private List<String> imageUrls;

		public ImageGridAdapter(Context context, List<String> urls){
			this.context = context;
			this.imageUrls = urls;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewHolder holder;
			if(convertView == null){
				holder = new ImageViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.lkh_logall_photo_gallery, null);
				holder.imageView = (ImageView)convertView.findViewById(R.id.photo_contaienr_gallery);
				convertView.setTag(holder);
			}else{
				holder = (ImageViewHolder) convertView.getTag();
			}
			// Only non-empty URLs are loaded. Each one is resolved through ServerAddress.apply
			// first.
			if(imageUrls.get(position) != null && !imageUrls.get(position).equals("")) {
				DisplayImageOptions.Builder temp = new DisplayImageOptions.Builder();
				temp.showImageOnLoading(R.drawable.default_pic);
				temp.showImageOnFail(R.drawable.default_pic);
				temp.showImageForEmptyUri(R.drawable.default_pic);
				temp.cacheInMemory(true);
				temp.cacheOnDisk(true);
				// RGB_565 drops alpha and uses two bytes per pixel instead of four.
				temp.bitmapConfig(Bitmap.Config.RGB_565);
				DisplayImageOptions option = temp.build();
				imageLoader.displayImage(ServerAddress.apply(imageUrls.get(position)), holder.imageView, option);
			}
			return convertView;
		}

		class ImageViewHolder{
			ImageView imageView;
		}
	}


	/**
	 * Rows for the list dialog: name, opening time, distance and a route button per toilet.
	 */
	private class ToiletAdapter extends BaseAdapter{
		
		private Context context;
		private List<CommonBean> toiletList;
		
		public ToiletAdapter(Context context, List<CommonBean> toilets){
			this.context = context;
			this.toiletList = toilets;
		}

		@Override
		public int getCount() {
			return toiletList.size();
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
			ToiletViewHolder holder;
			if(convertView == null){
				holder = new ToiletViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.lkh_findtoilets_custom_wc, null);
				holder.nameText = (TextView)convertView.findViewById(R.id.lkh_findtoilets_toilet_name);
				holder.openTimeText = (TextView)convertView.findViewById(R.id.lkh_findtoilets_toilet_time);
				holder.distanceText = (TextView)convertView.findViewById(R.id.lkh_findtoilets_toilet_distance);
				holder.routeButton = (LinearLayout)convertView.findViewById(R.id.findPlaceRoute);
				convertView.setTag(holder);
			}else{
				holder = (ToiletViewHolder) convertView.getTag();
			}
			DecimalFormat df = new DecimalFormat("0.00");//格式化小数
			String s_distance = df.format(toiletList.get(position).getDistance() / 1000.0);
			holder.distanceText.setText(s_distance + "");
			holder.nameText.setText(toiletList.get(position).getName());
			holder.openTimeText.setText("" + toiletList.get(position).getOpenTime());
			// The route goes to this row's toilet. The call also requires endPoint, which is set
			// once showToilets has handled a non-empty list.
			holder.routeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//路径规划
					PlaceLocation end = new PlaceLocation(
							Double.parseDouble(toiletList.get(position).getLatitude()),
							Double.parseDouble(toiletList.get(position).getLongitude()),
							toiletList.get(position).getAddress());
					if(startPoint != null && endPoint != null){
						NavAppChooserDialog dialog = new NavAppChooserDialog(context, startPoint, end);
						dialog.show();
					}
				}
			});
			return convertView;
		}

		class ToiletViewHolder{
			TextView nameText;
			TextView openTimeText;
			TextView distanceText;
			LinearLayout routeButton;
		}
		
	}

	private static MarkerOptions lastMarkerOptions;
	
	/**
	 * Opens the list dialog over the given list, which shadows the filteredToilets field. Picking
	 * a row updates the panel, route target, camera and highlighted marker.
	 */
	private void showToiletListDialog(List<CommonBean> filteredToilets) {
		//显示厕所列表Dialog
		rangeDialog = new ImagePickDialog(
				FindToiletsTestActivity.this,
				R.style.Theme_CustomDialog2,
				R.layout.lkh_findtoilets_list);
		rangeDialog.animationRes = R.style.dialog_select_bottom_show_anim;
		rangeDialog.show(true);
		toiletListView = (ListView) rangeDialog
				.contentView.findViewById(R.id.picker_listview);
		listDialogTitle = (TextView) rangeDialog
				.contentView.findViewById(R.id.text_more2);
		listDialogTitle.setText(locationText.getText() + "");
        toiletAdapter = new ToiletAdapter(FindToiletsTestActivity.this, filteredToilets);
		toiletListView.setAdapter(toiletAdapter);
		toiletListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stores the index in the full list through indexOf, which gives -1 if the bean
				// isn't found.
				selectedIndex = toilets.indexOf(filteredToilets.get(position));
				Marker marker = filteredToilets.get(position).getMarker();
				// Resets the old selection only when a different marker is about to be chosen.
				if(selectedMarker != null && marker != null && selectedMarker != marker){
					selectedMarker.hideInfoWindow();
					View m = null;
					m = LayoutInflater.from(FindToiletsTestActivity.this).inflate(
							R.layout.ip_map_marker, null);
					((ImageView)m.findViewById(R.id.mapMarkerIcon)).setImageResource(R.drawable.lkh_location_marker);
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(m));
				}
				rangeDialog.dismiss();
				double l1 = Double.parseDouble(filteredToilets.get(position).getLatitude());
				double l2 = Double.parseDouble(filteredToilets.get(position).getLongitude());
				targetLatitude = l1;
				targetLongitude = l2;
				aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(targetLatitude, targetLongitude)));
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				String s_distance = df.format(filteredToilets.get(position).getDistance() / 1000.0);
				distanceText.setText(s_distance + "");
				nameText.setText(filteredToilets.get(position).getName());
				openTimeText.setText("" +
						filteredToilets.get(position).getOpenTime());
				// The route button now leads to the toilet picked here.
				endPoint = new PlaceLocation(l1, l2,
						filteredToilets.get(position).getAddress());
				if(marker != null){
					View m = null;
					if(selectedMarker != null){
						m = LayoutInflater.from(FindToiletsTestActivity.this).inflate(
								R.layout.ip_map_marker, null);
						((ImageView)m.findViewById(R.id.mapMarkerIcon)).setImageResource(R.drawable.lkh_location_marker);
						selectedMarker.setIcon(BitmapDescriptorFactory.fromView(m));
					}
					marker.showInfoWindow();
					selectedMarker = marker;
					m = LayoutInflater.from(FindToiletsTestActivity.this).inflate(
							R.layout.ip_map_marker, null);
					((ImageView)m.findViewById(R.id.mapMarkerIcon)).setImageResource(R.drawable.lkh_location_marker_choose);
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(m));
				}
			}
		});
	}

	/**
	 * Inflates the marker layout with the given drawable, ready for
	 * BitmapDescriptorFactory.fromView.
	 */
	private View createMarkerIcon(int marker){
		View marker2 = null;
		marker2 = LayoutInflater.from(FindToiletsTestActivity.this).inflate(
				R.layout.ip_map_marker, null);
		((ImageView)marker2.findViewById(R.id.mapMarkerIcon)).setImageResource(marker);
		return marker2;
	}

	/**
	 * Detects a tap on the map so the open info window can be hidden and its marker set back to
	 * normal.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isMove = false;
				mDownX = x;
				mDownY = y;
				break;
			case MotionEvent.ACTION_UP:
				float xapart = x - mDownX;
				float yapart = y - mDownY;
				// A move counts only if both offsets exceed 8 pixels. For example, a drag of 50 by
				// 2 still counts as a tap.
				if (Math.abs(xapart) > 8 && Math.abs(yapart) > 8) {
					isMove = true;
				}
				if (!isMove && aMap != null) {
					if(selectedMarker != null && selectedMarker.isInfoWindowShown() == true){
						selectedMarker.hideInfoWindow();
						View marker = null;
						marker = LayoutInflater.from(this).inflate(
								R.layout.ip_map_marker, null);
						((ImageView)marker.findViewById(R.id.mapMarkerIcon)).setImageResource(R.drawable.lkh_location_marker);
						selectedMarker.setIcon(BitmapDescriptorFactory.fromView((View) marker));
					}
				}
				break;
		}
	}

	/**
	 * Called by the map when it no longer wants locations. This drops the callback given in
	 * activate.
	 */
	@Override
	public void deactivate() {
		locationChangedListener = null;
	}
}
