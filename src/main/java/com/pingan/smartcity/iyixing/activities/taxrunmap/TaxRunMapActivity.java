/*
 * Shows a list of entries fetched from the server as markers on a map, measures the driving
 * distance to each from the user's live position, and helps the user browse, pick and navigate to
 * one. The list request is sent in onCreate, and parseTaxRunList stores its reply in busList. On
 * the first successful location fix after the list is non-empty, onLocationChanged adds one marker
 * and starts one drive route search per entry. It keeps retrying on later fixes until the list is
 * there. onDriveRouteSearched fills each entry's distance, and once every search has answered it
 * fills the bottom panel from the first entry. The list dialog, the map buttons and the marker
 * info windows share busList, currentMarker, startLocation, endLocation and the target
 * coordinates.
 */
package com.pingan.smartcity.iyixing.activities.taxrunmap;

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
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.maps.CameraUpdateFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.activities.common.CommonMapDetailActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import app.map.bean.ListBeanBuilder;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.PlaceLocation;
import app.map.navigation.NavAppChooserDialog;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util4.AppUtilsKt;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the map's location source, location listener, route search listener,
 * touch and marker click listener and info window adapter. onCreate registers it in each of these
 * roles.
 */
public class TaxRunMapActivity extends BaseActivity implements LocationSource, AMapLocationListener, View.OnClickListener, RouteSearch.OnRouteSearchListener,
		AMap.OnMapTouchListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
	/**
	 * Used both to send the list request and to pick out its reply in onPostHandle.
	 */
	final private static int TaxRunCheckRequest = 100040;

	/**
	 * Static, so it outlives the activity; it holds the options of the last marker added in the
	 * marker loop.
	 */
	public static MarkerOptions markerOptions;
	public ImagePickDialog dialog;
	public ListView listView;
	public TextView dialogTitle;
	public GetTaxRunAdapter adapter;
	public LinearLayout pos_btn;
	public RelativeLayout navmap_nav;
	public RelativeLayout bottomLay;
	public RelativeLayout back;
	public View.OnClickListener clickListener;
	/**
	 * Counts drive route callbacks, successful or not; when it equals busList.size() the bottom
	 * panel is filled.
	 */
	public int count;
	/**
	 * Coordinates that the navmap_nav click centres on; set to the first entry after all routes
	 * return, or to the entry picked in the list.
	 */
	public double targetLatitude;
	public double targetLongitude;
	public LinearLayout navLayout;
	public RouteSearch routeSearch;
	public HttpRequester requester;
	public Gson gson;
	/**
	 * Position at ACTION_DOWN, kept so ACTION_UP in onTouch can measure how far the finger moved.
	 */
	public float pressPosX;
	public float pressPosY;
	public boolean isMoveMap;
	public ImageView img;
	public LinearLayout ll_zoom_in;
	public LinearLayout ll_zoom_out;
	public MapView mapView;
	public AMap aMap;
	public AMapLocation amapLocation;
	/**
	 * Replaced wholesale by parseTaxRunList; each bean also carries its marker, its route
	 * FromAndTo and its distance in kilometres.
	 */
	public List<CommonBean> busList;
	/**
	 * Marker whose info window was last opened, so it can be hidden before another opens or when
	 * the map is tapped.
	 */
	public Marker currentMarker;
	public TextView titleView;
	public TextView tv_distance;
	public TextView o_info;
	public TextView tv_info;
	public TextView roadName;
	public TextView tv_name;
	public TextView tv_telnumber;
	public TextView tv_tip;
	public LinearLayout call;
	public double myLatitude;
	public double myLongitude;
	public String curAddress;
	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption = null;
	public LocationSource.OnLocationChangedListener locationListener = null;
	/**
	 * Gates the one-time marker and route setup; onLocationChanged sets it back to true while
	 * busList is still empty.
	 */
	public boolean isFirstLocation = true;
	/**
	 * Makes the camera jump to the user only on the first fix, so later fixes don't pull the view
	 * back while the user pans.
	 */
	public boolean mapCentered;
	/**
	 * Rebuilt on every successful fix; both navigation paths open the chooser dialog only when
	 * startLocation and endLocation are non-null.
	 */
	public PlaceLocation startLocation = null;
	public PlaceLocation endLocation = null;
	/**
	 * Index last picked in the list dialog; the navmap_nav click shows that entry's marker.
	 */
	public int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427436);
		requester = new HttpRequester(this, mHandler);
		// Kept so parseTaxRunList can attach the activity to views that become clickable only
		// after the list arrives.
		clickListener = this;
		try {
			gson = new Gson();

			busList = new ArrayList<CommonBean>();
			routeSearch = new RouteSearch(this);
			img = (ImageView) findViewById(2131231342);
			ll_zoom_in = (LinearLayout) findViewById(2131231545);
			ll_zoom_out = (LinearLayout) findViewById(2131231578);
			titleView = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
			tv_info = (TextView) findViewById(2131232346);
			roadName = (TextView) findViewById(2131232333);//当前位置
			tv_distance = (TextView) findViewById(2131232290);
			tv_name = (TextView) findViewById(2131232342);
			tv_telnumber = (TextView) findViewById(2131232341);
			o_info = (TextView) findViewById(2131232356);
			tv_tip = (TextView) findViewById(2131232350);
			call = (LinearLayout) findViewById(2131231561);
			navLayout = (LinearLayout) findViewById(2131231585);
			pos_btn = (LinearLayout) findViewById(2131231595);
			navmap_nav = (RelativeLayout) findViewById(2131231969);
			bottomLay = (RelativeLayout) findViewById(2131231971);
			back = (RelativeLayout) findViewById(2131230914);
			mapView = (MapView) findViewById(2131231728);
			img.setOnClickListener(this);
			ll_zoom_in.setOnClickListener(this);
			ll_zoom_out.setOnClickListener(this);
			// 设置路径规划结果回调
			routeSearch.setRouteSearchListener(this);
			pos_btn.setOnClickListener(this);
			navmap_nav.setOnClickListener(this);
			back.setOnClickListener(this);
			call.setOnClickListener(this);

			int width = View.MeasureSpec.makeMeasureSpec(0, 0);
			int height = View.MeasureSpec.makeMeasureSpec(0, 0);
			bottomLay.measure(width, height);
			bottomLay.getMeasuredHeight();

			titleView.setText(getIntent().getStringExtra("title"));
			tv_tip.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}


		// The MapView gets the saved state before getMap is called, so the map can restore itself.
		mapView.onCreate(savedInstanceState);
		// The list request goes out with an empty parameter map, and the reply comes back through
		// onPostHandle. It may arrive before or after the first location fix, which is why
		// onLocationChanged retries until busList is filled.
		HashMap maps = new HashMap();

		// 获取车辆
		requester.sendRequest(TaxRunCheckRequest, maps);

		try {
			if (aMap == null) {
				aMap = mapView.getMap();
			}
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			// Registering as location source makes the map call activate, which hands over the
			// listener that onLocationChanged feeds to draw the own-position icon.
			aMap.setLocationSource((LocationSource) this);
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.getUiSettings().setLogoPosition(2);
			aMap.setMyLocationEnabled(true);
			aMap.setMyLocationType(1);
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(2131165914));
			// Alpha 0 makes the accuracy circle's stroke and fill fully transparent, so only the
			// custom icon shows.
			myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
			myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
			aMap.setMyLocationStyle(myLocationStyle);
			locationClient = new AMapLocationClient(getApplicationContext());
			locationClient.setLocationListener((AMapLocationListener) this);
			locationOption = new AMapLocationClientOption();
			// GPS first, high accuracy, a fix every 1000 ms with address details;
			// setOnceLocation(false) keeps updates running until onDestroy stops the client.
			locationOption.setGpsFirst(true);
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationOption.setInterval(1000L);
			locationOption.setNeedAddress(true);
			locationOption.setWifiActiveScan(true);
			locationOption.setWifiScan(true);
			locationOption.setMockEnable(false);
			locationOption.setHttpTimeOut(50000L);
			locationOption.setNeedAddress(true);
			locationOption.setLocationCacheEnable(true);
			locationOption.setOnceLocation(false);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// These route map touches, marker taps and info window building to onTouch, onMarkerClick
		// and getInfoContents.
		aMap.setOnMapTouchListener((AMap.OnMapTouchListener) this);
		aMap.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
		aMap.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Stopping before onDestroy ends the one-second updates, so no callback reaches the
		// activity after it is torn down.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// Logs the module exit with the "key" extra, the same as the back view's click case in
		// onClick.
		RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
		super.onBackPressed();
	}

	@Override
	public void deactivate() {
		// Clears the listener stored by activate; onLocationChanged forwards the first fix to it.
		locationListener = null;
	}

	/**
	 * 地图操作
	 */
	@Override
	public void onTouch(MotionEvent event) {

		// A tap counts as a drag only when both axes move more than 8 pixels. For example, down at
		// (100,100) and up at (120,105) gives dx 20 and dy 5, which is not a drag, so the open
		// info window is hidden.
		float currentPosX = event.getX();
		float currentPosY = event.getY();
		int action = event.getAction();

		switch (action){
			case MotionEvent.ACTION_DOWN:
				//判断 downEvent 与 currentEvent 的移动距离差，来判断是否是手指移动事件
				pressPosX = currentPosX;
				pressPosY = currentPosY;
				isMoveMap = false;
				break;
			case MotionEvent.ACTION_UP:
				float offsetDx = currentPosX - pressPosX;
				float offsetDy = currentPosY - pressPosY;
				if(Math.abs(offsetDx)>8&&Math.abs(offsetDy)>8){//利用阈值可减少抖动造成的影响
					isMoveMap=true;
				}
				// 点击地图（非拖动）时隐藏当前信息窗
				if(!isMoveMap&&aMap!=null){
					// Only the marker last opened is tracked, so other open windows are left as
					// they are.
					if(currentMarker!=null&&currentMarker.isInfoWindowShown()){
						currentMarker.hideInfoWindow();
					}
				}
				break;
		}

	}

	/**
	 * 定位，首次定位后添加车辆标记并计算驾车距离
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// The recentre image becomes visible on any callback, even one carrying an error code.
		if (amapLocation != null) {
			this.amapLocation = amapLocation;
			img.setVisibility(View.VISIBLE);
			// An error code of 0 means the fix succeeded; failed fixes change nothing else.
			if (amapLocation.getErrorCode() == 0) {
				myLatitude = amapLocation.getLatitude();
				myLongitude = amapLocation.getLongitude();
				// The coordinates are stored as strings in the application singleton.
				IpApplication.getInstance().latitude = new StringBuilder().append(myLatitude).append("").toString();
				IpApplication.getInstance().longitude = new StringBuilder().append(myLongitude).append("").toString();
				// The address is city, district and street joined with no separator; it feeds the
				// road label, startLocation and the list dialog title.
				curAddress = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();

				startLocation = new PlaceLocation(myLatitude, myLongitude, curAddress);

				roadName.setText(curAddress);
				if (isFirstLocation) {
					if (!mapCentered) {
						mapCentered = true;
						aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));// 固定缩放级别为16级
						aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLatitude, myLongitude)));
					}
					// Passes the first fix on to the map's location listener so the own-position
					// icon appears.
					locationListener.onLocationChanged(amapLocation);
					AMap map = aMap;
					if (map != null) {
						View view = View.inflate(this, 2131427846, null);
						ImageView itemImg = (ImageView) view
								.findViewById(2131231322);
						itemImg.setImageResource(2131165881);

						// 将车辆图标布局绘制为位图
						int spec = View.MeasureSpec.makeMeasureSpec(0, 0);
						// An unspecified measure spec lets the icon layout take its natural size.
						// It is then drawn once into a bitmap that every marker reuses as its
						// icon.
						view.measure(spec, spec);
						view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
						view.buildDrawingCache();
						Bitmap drawingCache = view.getDrawingCache();
						for (int j = 0; j < busList.size(); j++) {

							LatLng latLng = new LatLng(Double.parseDouble(busList.get(j).getLatitude()),
									Double.parseDouble(busList.get(j).getLongitude()));
							MarkerOptions options = new MarkerOptions();

							// The title carries the whole bean as JSON. getInfoContents parses it
							// back, and onMarkerClick only opens windows for markers with a
							// non-empty title.
							options.title(gson.toJson(busList.get(j)));
							options.position(latLng);
							options.draggable(false);
							options.icon(BitmapDescriptorFactory.fromBitmap(drawingCache));
							markerOptions = options;
							Marker marker = map.addMarker(options);

							// Each marker grows from scale 0 to full size over one second.
							Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
							animation.setDuration(1000L);
							marker.setAnimation(animation);
							marker.startAnimation();
							CommonBean bean = busList.get(j);
							// The marker is kept on its bean, so the list dialog and the
							// navmap_nav click can open its info window later.
							bean.setMarker(marker);
							busList.set(j, bean);
						}
					}
					isFirstLocation = false;
					// One asynchronous drive search is started per entry, from the current fix to
					// the entry. Its FromAndTo is stored on the bean so onDriveRouteSearched can
					// match each answer to its entry.
					if (busList != null && busList.size() > 0) {
						for (int j = 0; j < busList.size(); j++) {
							LatLonPoint src, desc;
							src = new LatLonPoint(this.amapLocation.getLatitude(),
									this.amapLocation.getLongitude());
							desc = new LatLonPoint(Double.valueOf(
									busList.get(j).getLatitude()).doubleValue(),
									Double.valueOf(
											busList.get(j).getLongitude())
											.doubleValue());
							RouteSearch.FromAndTo fromAndTo;// 封装起点和终点的类
							fromAndTo = new RouteSearch.FromAndTo(src, desc);
							RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(
									fromAndTo, 0, null, null, "");
							routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
							busList.get(j).setFromAndTo(fromAndTo);
						}
					} else {
						// With an empty list nothing was added, so the flag is set back and the
						// next fix, about a second later, tries again.
						isFirstLocation = true;
					}
				}
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers without a JSON title are ignored. Returning false lets the map's default marker
		// handling run as well.
		if (marker.getTitle() != null && !"".equals(marker.getTitle())) {

			currentMarker = marker;
			marker.showInfoWindow();
		}

		return false;
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// 1000 is the route service's success code; on other codes the entry keeps its old
		// distance, but the callback is still counted below.
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// The path distance is in metres and is stored in kilometres: 2350 m becomes 2.35,
				// shown as "2.35" by the 0.00 format.
				String distance = result.getPaths().get(0).getDistance()
						+ "";
				long duration = result.getPaths()
						.get(0).getDuration();
				// Compared by reference with the FromAndTo stored in onLocationChanged, so a match
				// needs the query to hand back that same instance.
				RouteSearch.FromAndTo fromAndTo = result.getDriveQuery().getFromAndTo();

				for (int k = 0; k < busList.size(); k++) {
					if (fromAndTo == busList.get(k).getFromAndTo()) {
						busList.get(k).setDistance(
								Double.parseDouble(distance) / 1000.0);
					}
				}
			}
		}
		// The list is sorted again after every callback, so index 0 is read only after the last
		// one.
		AppUtilsKt.sortByFields(busList, true, new String[]{});
		// With 3 entries the panel is filled on the third callback. The entry at index 0 then
		// becomes the navigation end point and the navmap_nav target.
		count++;
		// 全部路径计算完成后显示最近的车辆
		if (count == busList.size()) {
			bottomLay.setVisibility(View.VISIBLE);
			tv_distance.setText(new DecimalFormat("0.00").format(busList
					.get(0).getDistance()) + "");
			o_info.setText(busList.size() + "");
			tv_info.setText("" + busList.size() + "");
			tv_name.setText(busList.get(0).getName());
			tv_telnumber.setText(
					String.valueOf(busList.get(0)
							.getTel()));
			endLocation = new PlaceLocation(Double
					.parseDouble(busList.get(0)
							.getLatitude()),
					Double.parseDouble(busList
							.get(0).getLongitude()), busList.get(0).getAddress());
			targetLatitude = Double.parseDouble(busList.get(0)
					.getLatitude());
			targetLongitude = Double.parseDouble(busList
					.get(0).getLongitude());
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {

	}

	// 列表适配内容格式
	public class GetTaxRunAdapter extends BaseAdapter {

		/**
		 * Rows show each entry's distance, name and phone; the list is the same busList object the
		 * activity holds.
		 */
		public Context context;
		public List<CommonBean> infomationlists;

		public GetTaxRunAdapter(Context context,
				List<CommonBean> infomationlists) {
			this.context = context;
			this.infomationlists = infomationlists;
		}

		@Override
		public int getCount() {
			return infomationlists.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than the bean.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when
			// a row view is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						2131427597, null);
				holder.name = (TextView) convertView
						.findViewById(2131232366);
				holder.tel = (TextView) convertView
						.findViewById(2131232364);
				holder.distance = (TextView) convertView
						.findViewById(2131232365);
				holder.cast = (LinearLayout) convertView
						.findViewById(2131231585);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.distance.setText(new DecimalFormat("0.00")
					.format(infomationlists.get(position).getDistance()) + "");
			holder.name.setText(infomationlists.get(position).getName());
			holder.tel.setText(String.valueOf(infomationlists.get(position)
					.getTel()));
			holder.cast
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							// The chooser gets this row's own entry as destination, and it opens
							// only once startLocation and endLocation are both set.
							PlaceLocation des_location;
							des_location = new PlaceLocation(Double
									.parseDouble(infomationlists.get(position)
											.getLatitude()), Double.parseDouble(infomationlists
									.get(position).getLongitude()),
									infomationlists.get(position).getAddress());
							if (startLocation != null && endLocation != null) {
								new NavAppChooserDialog(context, startLocation, des_location).show();
							}
						}
					});
			return convertView;
		}

		/**
		 * Holds a row's looked-up views so recycled rows skip the lookups.
		 */
		public class ViewHolder {
			public TextView name;
			public TextView tel;
			public TextView distance;
			public LinearLayout cast;
		}
	}

	@Override
	public void onPostHandle(int requestCode, Object result, int status, String message) {
		super.onPostHandle(requestCode, result, status, message);
		// On success the reply's data is a JSONObject whose "allTaxRun" array holds the entries. A
		// JSON error is only logged and busList keeps its earlier contents.
		if (AppUtilsKt.isSuccessCode(status)) {
			new Gson();
			if (requestCode == TaxRunCheckRequest) {
				JSONObject json = (JSONObject) ((ApiResult) result).data;
				try {
					parseTaxRunList(json.getJSONArray("allTaxRun"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == TaxRunCheckRequest) {
			Toast.makeText(TaxRunMapActivity.this,
					"", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Gson builds a new list that replaces busList. The loop parses each coordinate, so a
	 * non-numeric latitude or longitude throws here. Only after this do navLayout and tv_info get
	 * click handling, so before the data arrives they do nothing.
	 */
	public final void parseTaxRunList(JSONArray jsonArray) {
		busList = gson.fromJson(jsonArray.toString(),
				new TypeToken<List<CommonBean>>() {
				}.getType());
		for (int i = 0; i < busList.size(); i++) {
			busList.get(i).setLatitude(busList.get(i).getLatitude());
			busList.get(i).setLongitude(busList.get(i).getLongitude());
			new LatLng(Double.parseDouble(busList.get(i).getLatitude()),
					Double.parseDouble(busList.get(i).getLongitude()));
		}
		navLayout.setOnClickListener(clickListener);
		tv_info.setOnClickListener(clickListener);
	}

	@Override
	public void onClick(View view) {
		// Each case id matches a view looked up in onCreate: back, img, the zoom buttons, call,
		// navLayout, pos_btn, navmap_nav and tv_info.
		switch (view.getId()) {
		case 2131230914:
			RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
			finish();
			break;
		case 2131231342:
			// Hides the open window and centres the camera on the last fix without changing the
			// zoom; the pos_btn case below does the same.
			if (currentMarker != null) {
				currentMarker.hideInfoWindow(); //隐藏
			}
			if (amapLocation != null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
			}
			break;
		case 2131231545:
			// Zoom in moves one level per tap and only while the level is below 20: at 16 it goes
			// to 17, at 20 it does nothing.
			if (aMap.getCameraPosition().zoom < 20.0F) {
				aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap
						.getCameraPosition().zoom + 1.0F));
			}
			break;
		case 2131231561:
			Toast.makeText(TaxRunMapActivity.this, "", Toast.LENGTH_SHORT).show();
			break;
		case 2131231578:
			// Zoom out likewise steps down one level only while the level is above 3.
			if (aMap.getCameraPosition().zoom > 3.0F) {
				aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap
						.getCameraPosition().zoom - 1.0F));
			}
			break;
		case 2131231585:
			// Navigates to endLocation, the first entry after the routes finish or the entry last
			// picked in the list.
			if (startLocation != null && endLocation != null) {
				new NavAppChooserDialog(TaxRunMapActivity.this, startLocation, endLocation)
						.show();
			}
			break;
			// 定位，重新定位到自己的位置
		case 2131231595:
			if (currentMarker != null) {
				currentMarker.hideInfoWindow(); //隐藏
			}
			if (amapLocation != null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
			}
			break;
		case 2131231969:
			// Centres on the target coordinates and opens the info window of the entry at
			// selectedIndex, hiding any other window that is open.
			if (busList.isEmpty()) {
				break;
			}
			aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
					targetLatitude, targetLongitude)));
			Marker point = busList.get(selectedIndex).getMarker();
			if (currentMarker != null && point != null) {
				if (currentMarker != point) {
					currentMarker.hideInfoWindow(); //隐藏
				}
			}
			if (point != null) {
				point.showInfoWindow();
				currentMarker = point;
			}
			break;
		// Opens a dialog listing every entry, titled with the current road label. Picking a row
		// hides the old info window and closes the dialog. It then moves the camera to the entry
		// and fills the bottom panel with its distance, name and phone. It also makes the entry
		// the new end point and target and opens its marker's window.
		case 2131232346:
			// 弹出车辆列表
			dialog = new ImagePickDialog(this,
					2131755177,
					2131427459);

			dialog.animationRes = 2131755175;
			dialog.show(true);
			listView = (ListView) dialog.contentView
					.findViewById(2131231698);

			dialogTitle = (TextView) dialog.contentView
					.findViewById(2131232337);
			dialogTitle.setText("" + roadName.getText());

			adapter = new GetTaxRunAdapter(this,
					busList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
												View view, int i, long l) {
							selectedIndex = i;
							Marker point = busList.get(i).getMarker();
							if (currentMarker != null && point != null) {
								if (currentMarker != point) {
									currentMarker.hideInfoWindow(); //隐藏
								}
							}
							dialog.dismiss();
							double latitude = Double.parseDouble(busList
									.get(i).getLatitude());
							double longitude = Double.parseDouble(busList
									.get(i).getLongitude());
							targetLatitude = latitude;
							targetLongitude = longitude;
							aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
									targetLatitude, targetLongitude)));

							tv_distance.setText(new DecimalFormat("0.00")
									.format(busList.get(i).getDistance())
									+ "");
							tv_name.setText(busList.get(i).getName());
							tv_telnumber.setText(
									"" + busList.get(i)
											.getTel());
							endLocation = new PlaceLocation(latitude, longitude, busList.get(i).getAddress());
							if (point != null) {
								point.showInfoWindow();
								currentMarker = point;
							}
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null keeps the map's default window frame, with getInfoContents supplying the
		// body.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Rebuilds the bean from the marker's JSON title to fill the name, address and phone. The
		// detail button opens CommonMapDetailActivity with the bean and a list bean built from it
		// by ListBeanBuilder.
		View view = getLayoutInflater().inflate(2131427650,
				null);
		TextView roadName, roadTime;
		TextView tv_titlename;
		Button btn_detail;

		roadName = (TextView) view.findViewById(2131232232);//气泡内容
		roadTime = (TextView) view.findViewById(2131232282);
		tv_titlename = (TextView) view.findViewById(2131232350);

		btn_detail = (Button) view.findViewById(2131230912);
		//气泡标题
		final CommonBean bean = gson.fromJson(marker.getTitle(),
				new TypeToken<CommonBean>(){}.getType());
		tv_titlename.setText("" + bean.getName());
		roadName.setText("" + bean.getAddress());
		roadTime.setText("" + bean.getTel());
		btn_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putSerializable("listbean", (Serializable) ListBeanBuilder.getInstance().build(1, bean));
				Intent intent = new  Intent(TaxRunMapActivity.this, CommonMapDetailActivity.class);
				intent.putExtra("commonbean", bean);
				intent.putExtras(bundle);
				intent.putExtra("title", "");
				TaxRunMapActivity.this.startActivity(intent);
			}

		});

		return view;
	}
}
