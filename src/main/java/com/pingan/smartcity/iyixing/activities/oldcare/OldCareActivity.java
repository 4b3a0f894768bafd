/*
 * Fetches a list of places from the server, plots each one as a marker on an AMap around the
 * device's live location, and lets the user pick one and launch a navigation app toward it.
 * onCreate sends request 100081 and starts continuous location updates. onPostHandle parses the
 * reply into careList. The first location fix that arrives once careList is non-empty adds the
 * markers and fires one driving-route query per place. onDriveRouteSearched writes each driving
 * distance back into its bean and, once every query has answered, fills the detail panel with the
 * first entry of the sorted list. Markers carry their place as JSON in the title, which
 * getInfoContents parses back to build the popup.
 */
package com.pingan.smartcity.iyixing.activities.oldcare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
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
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import com.google.gson.Gson;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own location source, location listener, click handler, route-search listener,
 * marker-click handler, info-window adapter and map-touch listener; onCreate registers it for each
 * of these roles.
 */
public class OldCareActivity extends BaseActivity implements
		LocationSource, AMapLocationListener, View.OnClickListener,
		RouteSearch.OnRouteSearchListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		AMap.OnMapTouchListener {


	/**
	 * Computes driving routes asynchronously; results come back through onDriveRouteSearched.
	 */
	public RouteSearch routeSearch;

	public RelativeLayout mvRouteInfoLyt;// 地址信息

	public Gson gson;
	public CareListAdapter adapter;
	/**
	 * Last successful device fix with a composed address; navigation is refused while it is null.
	 */
	public PlaceLocation myLocationPoint = null;
	/**
	 * Navigation target; set by a list pick or by the first entry once all distances have arrived.
	 */
	public PlaceLocation selectedLocationPoint = null;

	public RelativeLayout mvDetailLyt;// 地址信息
	public ImagePickDialog dialog;
	/**
	 * Coordinates of the chosen place; the choose-location panel recentres the map on them.
	 */
	public double selectedLatitude;
	public double selectedLongitude;
	public View.OnClickListener clickListener;

	public TextView mvTxtTitle; // 标题
	public ListView listView;

	public List<CommonBean> careList;
	public LinearLayout mvBtnZoomIn;
	public LinearLayout mvBtnZoomOut;
	public ImageView mvBtnLocate; // 定位按钮

	public TextView mvTxtContact;
	public TextView mvTxtDistance;
	public LinearLayout mvLylRoute;
	public LinearLayout mvToMyLocation;
	/**
	 * Holds the options of the most recently built marker, overwritten on every loop pass in
	 * addMarkersToMap.
	 */
	public static MarkerOptions lastMarkerOptions;

	public TextView mvTxtname;
	public TextView mvTxtStreet;
	public TextView mvTxtEmty;
	public LinearLayout mvLylBack;
	public RelativeLayout mvLytBack;

	/**
	 * Counts drive-route callbacks, failures included; the panel fills when it equals
	 * careList.size().
	 */
	public int responseCount;

	public TextView mvTxtRoute;

	public TextView mvTxtMyAddress;

	public MapView mv_map_view;

	public AMap map;

	public AMapLocationClient locationClient = null;

	public AMapLocationClientOption locationOption = null;

	/**
	 * Callback handed over by the map in activate(); fixes are pushed into it so the map draws the
	 * location dot.
	 */
	public LocationSource.OnLocationChangedListener mapListener = null;

	public AMapLocation myLocation;

	/**
	 * Stays true until a fix arrives while careList has entries, so the route queries are sent
	 * only once.
	 */
	public boolean firstLocation = true;
	/**
	 * Ensures the camera is zoomed and centred on the device only on the first fix.
	 */
	public boolean mapCentered;

	public Marker selectedMarker;

	/**
	 * Touch-down coordinates, compared with the lift point in onTouch to tell a tap from a drag.
	 */
	public float mTouchStartX;
	public float mTouchStartY;
	public boolean isMove;

	public HttpRequester messageSender;
	public double myLatitude;
	public double myLongitude;
	public String myAddress;
	/**
	 * Index of the last list pick; starts at 0, so the choose-location panel targets the first
	 * entry before any pick.
	 */
	public int selectedIndex = 0;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.old_care_main);
		// HTTP replies arrive through mHandler and end up in onPostHandle.
		messageSender = new HttpRequester(this, mHandler);
		clickListener = this;
		try {
			gson = new Gson();

			careList = new ArrayList<CommonBean>();
			routeSearch = new RouteSearch(this);

			mvBtnLocate = (ImageView) findViewById(R.id.img_location_main);
			mvBtnZoomIn = (LinearLayout) findViewById(R.id.lyt_zoomin_main);
			mvBtnZoomOut = (LinearLayout) findViewById(R.id.lyt_zoom_main);
			mvTxtTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
			mvTxtRoute = (TextView) findViewById(R.id.txt_route_main);
			mvTxtMyAddress = (TextView) findViewById(R.id.txt_my_address_main);
			mvTxtDistance = (TextView) findViewById(R.id.txt_distance_main);
			mvTxtname = (TextView) findViewById(R.id.txt_name_main);

			mvTxtContact = (TextView) findViewById(R.id.txt_contact_main);
			mvTxtStreet = (TextView) findViewById(R.id.txt_street_main);
			mvTxtEmty = (TextView) findViewById(R.id.id_name_add_myquestion_type);
			mvLylBack = (LinearLayout) findViewById(R.id.lyt_left_img);
			mvLylRoute = (LinearLayout) findViewById(R.id.lylroute_main);
			mvToMyLocation = (LinearLayout) findViewById(R.id.lylmylocation);
			mvRouteInfoLyt = (RelativeLayout) findViewById(R.id.lyt_choose_location_main);
			mvDetailLyt = (RelativeLayout) findViewById(R.id.lyt_position_detail_main);
			mvLytBack = (RelativeLayout) findViewById(R.id.rltnback);
			mv_map_view = (MapView) findViewById(R.id.mv_map_view);
			mvBtnLocate.setOnClickListener(this);
			mvBtnZoomIn.setOnClickListener(this);
			mvBtnZoomOut.setOnClickListener(this);
			// 注册路线搜索回调
			routeSearch.setRouteSearchListener(this);
			mvToMyLocation.setOnClickListener(this);
			mvRouteInfoLyt.setOnClickListener(this);
			mvLytBack.setOnClickListener(this);
			mvLylBack.setOnClickListener(this);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			mvDetailLyt.measure(w, h);

			mvDetailLyt.getMeasuredHeight();

			// The screen title comes from the launching intent's "title" extra.
			mvTxtTitle.setText(getIntent().getStringExtra("title"));

			mvTxtEmty.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// MapView must receive the activity's lifecycle calls, starting with onCreate, before
		// getMap is used.
		mv_map_view.onCreate(arg0);

		HashMap<String, String> params = new HashMap<String, String>();
		// Place-list request; onPostHandle checks for the same code, 100081, before parsing.
		messageSender.sendRequest(100081, params);

		try {
			if (map == null) {
				map = mv_map_view.getMap();
			}
			// 地图界面控件与定位图层设置
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setMyLocationButtonEnabled(false);
			// The activity supplies locations to the map itself; activate and deactivate manage
			// the callback.
			map.setLocationSource((LocationSource) this);
			map.getUiSettings().setRotateGesturesEnabled(false);
			map.getUiSettings().setLogoPosition(2);
			map.setMyLocationEnabled(true);
			map.setMyLocationType(1);
			MyLocationStyle myLocationStyle = new MyLocationStyle();

			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(2131165914));
			// Fully transparent stroke and fill hide the accuracy circle around the location icon.
			myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
			myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

			map.setMyLocationStyle(myLocationStyle);

			locationClient = new AMapLocationClient(getApplicationContext());

			locationClient.setLocationListener(this);

			locationOption = new AMapLocationClientOption();
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// With setOnceLocation(false), fixes keep arriving about once per second until
			// onDestroy stops the client.
			locationOption.setInterval(1000L);
			// Address fields are needed because onLocationChanged builds myAddress from city,
			// district and street.
			locationOption.setNeedAddress(true);
			locationOption.setWifiActiveScan(true);
			locationOption.setWifiScan(true);
			locationOption.setMockEnable(false);
			locationOption.setHttpTimeOut(50000);
			locationOption.setNeedAddress(true);
			locationOption.setLocationCacheEnable(true);
			locationOption.setOnceLocation(false);
			locationClient.setLocationOption(locationOption);

			locationClient.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}

		map.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
		map.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
		map.setOnMapTouchListener((AMap.OnMapTouchListener) this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mv_map_view != null)
			mv_map_view.onDestroy();
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
	}

	@Override
	public void deactivate() {
		mapListener = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		mv_map_view.onPause();
	}

	@Override
	public void onPostHandle(int arg0, Object arg1, int arg2, String arg3) {
		super.onPostHandle(arg0, arg1, arg2, arg3);
		if (AppUtilsKt.isSuccessCode(arg2)) {
			new Gson();
			if (arg0 == 100081) {
				ApiResult result = (ApiResult) arg1;
				JSONObject obj = (JSONObject) result.data;
				try {
					loadCarePoints(obj.getJSONArray("allPension"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} else {
			if (arg0 == 100081) {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mv_map_view.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle arg0) {
		super.onSaveInstanceState(arg0);
		mv_map_view.onSaveInstanceState(arg0);
	}

	/*
	 * 解析服务端返回的养老机构数据
	 */
	public final void loadCarePoints(JSONArray jsonArray) {
		// Replaces careList with a new list deserialized by Gson. Any adapter built earlier keeps
		// a reference to the old list.
		careList = gson.fromJson(jsonArray.toString(),
				new com.google.gson.reflect.TypeToken<List<CommonBean>>() {
				}.getType());
		for (int i = 0; i < careList.size(); i++) {
			careList.get(i).setLatitude(careList.get(i).getLatitude());
			careList.get(i).setLongitude(careList.get(i).getLongitude());
			LatLng assemblePoint = new LatLng(Double.parseDouble(careList.get(
					i).getLatitude()), Double.parseDouble(careList.get(i)
					.getLongitude()));
		}
		// The route and list triggers are wired only after data arrives, so they are inert before
		// the list loads.
		mvLylRoute.setOnClickListener(clickListener);
		mvTxtRoute.setOnClickListener(clickListener);
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.txt_route_main: // 机构列表
			// Opens a dialog listing every place, headed with the current address text.
			dialog = new ImagePickDialog(this, R.style.dialog_,
					R.layout.list_dialog_choose_place);
			dialog.animationRes = R.style.picker_animation;
			dialog.show(true);
			listView = (ListView) dialog.contentView
					.findViewById(R.id.list_choose_place);
			dialogTitle = (TextView) dialog.contentView.findViewById(
					R.id.tv_top_dialog);
			dialogTitle.setText(mvTxtMyAddress.getText() + "");
			adapter = new CareListAdapter(this, careList);

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> aArg0, View aArg1,
						int aPos, long aIndex) {
					// Remembered so the choose-location panel can later reselect this same entry.
					selectedIndex = aPos;
					Marker marker = careList.get(aPos).getMarker();
					// Hides the previous popup only when both markers exist and differ, so
					// re-picking the same place keeps its popup open.
					if (selectedMarker != null && marker != null
							&& selectedMarker != marker) {
						selectedMarker.hideInfoWindow();
					}
					dialog.dismiss();
					double latitude = Double.parseDouble(careList.get(aPos)
							.getLatitude());
					double longitude = Double.parseDouble(careList.get(aPos)
							.getLongitude());

					// 移动地图

					selectedLatitude = latitude;
					selectedLongitude = longitude;

					map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedLatitude,
							selectedLongitude)));
					// Distances are kilometres shown with two decimals; for example 3.456 is
					// formatted as 3.46.
					DecimalFormat df = new DecimalFormat("0.00");
					TextHelper.setConcatText(df.format(careList.get(aPos).getDistance()), "", mvTxtDistance);
					mvTxtname.setText(careList.get(aPos).getName());
					mvTxtContact.setText(careList.get(aPos).getContact() + "");
					// 用于导航到指定点
					selectedLocationPoint = new PlaceLocation(latitude,
							longitude, careList.get(aPos).getAddress());

					// Markers exist only after addMarkersToMap has run, so an entry may still have
					// none.
					if (marker != null) {
						marker.showInfoWindow();
						selectedMarker = marker;
					}

				}
			});

			break;

		/* 主界面缩放功能 */
		case R.id.lyt_zoomin_main: // 放大

			// Zooms in one level only while the zoom is below 20; for example 16 becomes 17.
			if (map.getCameraPosition().zoom < 20f)
				map.moveCamera(CameraUpdateFactory
						.zoomTo((float) map.getCameraPosition().zoom + 1));
			break;
		case R.id.lyt_zoom_main: // 缩小

			// Zooms out one level only while the zoom is above 3.
			if (map.getCameraPosition().zoom > 3f)
				map.moveCamera(CameraUpdateFactory
						.zoomTo((float) map.getCameraPosition().zoom - 1));
			break;
		case R.id.img_location_main: // 定位

			// Both locate controls hide the open popup and recentre on the last fix, if there is
			// one.
			if (selectedMarker != null) {
				selectedMarker.hideInfoWindow();
			}
			if (myLocation != null) {
				map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation
						.getLatitude(), myLocation.getLongitude())));
			}
			break;
		case R.id.lylmylocation:

			if (selectedMarker != null) {
				selectedMarker.hideInfoWindow();
			}

			if (myLocation != null) {
				map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation
						.getLatitude(), myLocation.getLongitude())));
			}

			break;

		case R.id.lyt_choose_location_main: // 定位到选中的机构
			// Recentres on the chosen place and reopens its marker's popup, hiding any other popup
			// first.
			map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedLatitude, selectedLongitude)));
			Marker chosenMarker = careList.get(selectedIndex).getMarker();
			if (selectedMarker != null && chosenMarker != null
					&& selectedMarker != chosenMarker) {
				selectedMarker.hideInfoWindow();
			}
			if (chosenMarker != null) {
				chosenMarker.showInfoWindow();
				selectedMarker = chosenMarker;
			}
			break;
		case R.id.lyt_left_img:
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();

			break;
		case R.id.lylroute_main:// 导航
			// Navigation needs both a device fix and a chosen target; otherwise the click does
			// nothing.
			if (myLocationPoint == null || selectedLocationPoint == null)
				return;
			new NavAppChooserDialog(this, myLocationPoint,
					selectedLocationPoint).show();
			break;
		case R.id.rltnback:// 返回
			// Logs a "moduleOut" record keyed by the intent's "key" extra before closing, as
			// onBackPressed also does.
			RecordManager.getInstance(this).addRecord("moduleOut",
					getIntent().getStringExtra("key"), "");
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * List adapter over the places passed in; rows show name, contact and distance, and each row
	 * has its own route button.
	 */
	public class CareListAdapter extends BaseAdapter {
		public Context context;
		public List<CommonBean> items;

		public CareListAdapter(Context aContext, List<CommonBean> aItems) {
			this.context = aContext;
			this.items = aItems;
		}

		@Override
		public int getCount() {
			return items.size();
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
				final ViewGroup parent) {

			ViewHolder holder;
			// Inflates a row only when no recycled view is given; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_main_care, null);
				holder.mvTxtTitle = (TextView) convertView
						.findViewById(R.id.txt_title_map_list);
				holder.mvTxtTel = (TextView) convertView
						.findViewById(R.id.txt_tel_map_list);
				holder.mvTxtDis = (TextView) convertView
						.findViewById(R.id.txt_distance_map_list);
				holder.mvLylRoute = (LinearLayout) convertView
						.findViewById(R.id.lylroute_main);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DecimalFormat df = new DecimalFormat("0.00");

			holder.mvTxtDis.setText(df.format(items.get(position).getDistance())
					+ "");
			holder.mvTxtTitle.setText(items.get(position).getName());
			holder.mvTxtTel.setText(items.get(position).getContact() + "");
			// A fresh listener is attached on every bind, so a recycled row always navigates to
			// its current position.
			holder.mvLylRoute.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View aArg0) {
					// The target is built from this row's coordinates and address, not from the
					// selected place.
					PlaceLocation mPoint = new PlaceLocation(Double
							.parseDouble(items.get(position).getLatitude()),
							Double.parseDouble(items.get(position)
									.getLongitude()), items.get(position)
									.getAddress());

					if (myLocationPoint == null || selectedLocationPoint == null)
						return;
					new NavAppChooserDialog(context, myLocationPoint,
							mPoint).show();

				}
			});

			return convertView;
		}

		/**
		 * Caches a row's child views so findViewById runs once per inflated row.
		 */
		public class ViewHolder {
			public TextView mvTxtTitle;
			public TextView mvTxtTel;
			public TextView mvTxtDis;
			public LinearLayout mvLylRoute;
		}

	}

	public TextView dialogTitle;

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			myLocation = location;
			mvBtnLocate.setVisibility(View.VISIBLE);

			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();

			if (location.getErrorCode() == 0) {// 定位成功

				myLatitude = geoLat;
				myLongitude = geoLng;
				// Shares the fix app-wide as strings on the application object.
				IpApplication.getInstance().latitude = myLatitude + "";
				IpApplication.getInstance().longitude = myLongitude + "";

				// Plain concatenation with no separators, so the parts appear joined together in
				// the address line.
				myAddress = location.getCity() + location.getDistrict() + location.getStreet();

				myLocationPoint = new PlaceLocation(geoLat, geoLng, myAddress);

				mvTxtMyAddress.setText(myAddress);
				if (firstLocation) {
					if (!mapCentered) {
						mapCentered = true;
						// Zoom is set before the move, so the camera ends at level 16 centred on
						// the fix.
						map.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
						map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
								geoLat, geoLng)));
					}
					mapListener.onLocationChanged(location);
					// Runs before the list check; with an empty list it adds no markers and the
					// next fix retries.
					addMarkersToMap();// 在地图上添加marker

					firstLocation = false;
					if (careList != null && careList.size() > 0) {
						for (int i = 0; i < careList.size(); i++) {
							LatLonPoint startPoint = new LatLonPoint(
									myLocation.getLatitude(), myLocation.getLongitude());
							LatLonPoint endPoint = new LatLonPoint(Double
									.valueOf(careList.get(i).getLatitude())
									.doubleValue(), Double.valueOf(
									careList.get(i).getLongitude())
									.doubleValue());
							// Each FromAndTo is stored on its bean so onDriveRouteSearched can
							// match results by object identity.
							RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
									startPoint, endPoint);
							RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(
									fromAndTo, 0, null, null, "");
							routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
							careList.get(i).setFromAndTo(fromAndTo);
						}
					} else {
						// No places yet, so the next fix repeats this branch once the list has
						// loaded.
						firstLocation = true;
					}
				}
			}

		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener obsrver) {
		mapListener = obsrver;
	}

	/**
	 * 向地图添加Marker点
	 */
	private void addMarkersToMap() {
		if (map == null)
			return;
		// 初始化视图

		View markerView = View.inflate(OldCareActivity.this,
				R.layout.marker_pop_circel, null);
		final ImageView markerImage = (ImageView) markerView
				.findViewById(R.id.img_marker_image);
		markerImage.setImageResource(R.drawable.aroundme_circle_marker_union);
		Bitmap bitmap = TextHelper.captureDrawing(markerView, 0, 0,
				TextHelper.measureWidth(0, 0,
				markerView,
				View.MeasureSpec.makeMeasureSpec(0, 0)));

		for (int j = 0; j < careList.size(); j++) {

			// 经纬度
			double assembleLat = Double.parseDouble(careList.get(j)
					.getLatitude());
			double assembleLng = Double.parseDouble(careList.get(j)
					.getLongitude());

			LatLng assemblePoint = new LatLng(assembleLat, assembleLng);

			MarkerOptions markerOption = new MarkerOptions();

			// The whole bean is stored as JSON in the marker title; getInfoContents and
			// onMarkerClick rely on this.
			markerOption.title(gson.toJson(careList.get(j)));

			markerOption.position(assemblePoint);

			markerOption.draggable(false);

			markerOption.icon(BitmapDescriptorFactory
					.fromBitmap(bitmap));

			lastMarkerOptions = markerOption;

			Marker m = map.addMarker(markerOption);

			// Each marker grows from scale 0 to 1 over one second as it appears.
			Animation aa = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);

			aa.setDuration(1000L);

			m.setAnimation(aa);
			m.startAnimation();
			CommonBean b = careList.get(j);
			// Links the marker back to its bean so list picks can open that marker's popup.
			b.setMarker(m);
			careList.set(j, b);

		}
	}

	@Override
	public View getInfoWindow(Marker aMarker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker aMarker) {
		View view = getLayoutInflater().inflate(R.layout.pupwindow, null);
		TextView id_name_add_myquestion_type = (TextView) view
				.findViewById(R.id.id_name_add_myquestion_type);
		TextView id_contact_add_myquestion_type = (TextView) view
				.findViewById(R.id.id_address_add_myquestion_type);
		TextView id_street_add_myquestion_type = (TextView) view
				.findViewById(R.id.id_content_add_myquestion_type);
		TextView id_tel_add_myquestion_type = (TextView) view
				.findViewById(R.id.id_tel_add_myquestion_type);
		
		// Rebuilds the bean from the marker title's JSON to fill name, address, content and phone.
		CommonBean item = gson.fromJson(aMarker.getTitle(), new com.google.gson.reflect.TypeToken<CommonBean>() {
				}.getType());
		
		id_name_add_myquestion_type.setText(TextHelper
				.newBuilder("").append(item.getName())
				.toString());
		id_contact_add_myquestion_type.setText(TextHelper.newBuilder("")
				.append(item.getAddress()+"").toString());
		id_street_add_myquestion_type.setText(TextHelper.newBuilder("")
				.append(item.getContent()+"").toString());
		id_tel_add_myquestion_type.setText(TextHelper.newBuilder("")
				.append(item.getTel() + "").toString());
		return view;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		if (arg0.getTitle() != null && !"".equals(arg0.getTitle())) {
			selectedMarker = arg0;

			arg0.showInfoWindow();
			return false;
		}
		return false;
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

		if (rCode == 1000) {
			if (result != null) {

				if (result.getPaths() != null
						&& result.getPaths().size() > 0) {
					String distance = result.getPaths().get(0).getDistance()
							+ "";
					long normalDistance = result.getPaths().get(0).getDuration();
					RouteSearch.FromAndTo fromAndTo = result.getDriveQuery().getFromAndTo();
					for (int i = 0; i < careList.size(); i++) {
						if (fromAndTo == careList.get(i).getFromAndTo()) {
							careList.get(i).setDistance(
									Double.parseDouble(distance) / 1000);
						}
					}
				}
			}
		}

		// Sorting runs after every callback, so index 0 reflects the order once the last response
		// is in.
		AppUtilsKt.sortByFields(careList, true, new String[]{});
		responseCount++;
		// Fires only when the count equals the list size. With three places, the third callback
		// shows the panel for the first sorted entry and makes it the navigation target.
		if (responseCount == careList.size()) {
			mvDetailLyt.setVisibility(View.VISIBLE);
			DecimalFormat df = new DecimalFormat("0.00");
			TextHelper.setConcatText(df.format(careList.get(0).getDistance()), "", mvTxtDistance);


			TextHelper.setListSize(careList, TextHelper.newBuilder(""), "", mvTxtStreet);
			TextHelper.setListSize(careList, TextHelper.newBuilder(""), "", mvTxtRoute);
			mvTxtname.setText(careList.get(0).getName());

			mvTxtContact.setText(TextHelper
					.newBuilder("").append(careList.get(0).getContact())
					.toString());


			selectedLocationPoint = new PlaceLocation(Double
					.parseDouble(careList.get(0).getLatitude()), Double
					.parseDouble(careList.get(0).getLongitude()), careList
					.get(0).getAddress());
			selectedLatitude = Double.parseDouble(careList.get(0)
					.getLatitude());
			selectedLongitude = Double.parseDouble(careList.get(0)
					.getLongitude());

		}
	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

	}

	@Override
	public void onTouch(MotionEvent motionEvent) {
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		switch (motionEvent.getAction()) {

		case MotionEvent.ACTION_DOWN:
			isMove = false;
			mTouchStartX = x;
			mTouchStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:
			float dX = x - mTouchStartX;
			float dY = y - mTouchStartY;
			// A drag requires movement over 8 pixels on both axes; for example dX 20 with dY 3
			// still counts as a tap and closes the popup.
			if (Math.abs(dX) > 8 && Math.abs(dY) > 8) {
				isMove = true;
			}
			if (!isMove) {
				if (map != null
						&& selectedMarker != null
						&& selectedMarker.isInfoWindowShown()) {
					selectedMarker.hideInfoWindow();
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		RecordManager.getInstance(this).addRecord("moduleOut",
				getIntent().getStringExtra("key"), "");
		super.onBackPressed();
	}
}
