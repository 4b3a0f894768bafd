/*
 * Shows a map of parking lots around the user's current position and lets the user pick one and
 * pass it to a navigation app chooser. The first successful location fix in onLocationChanged
 * centres the map and sends request 100088. onPostHandle passes the returned "allParking" array to
 * showParkingList, which stores the lots, adds a marker for each lot and fills the summary panel
 * with the first lot. filterByRange then copies the lots within the chosen radius into nearbyList.
 * The list dialog, marker clicks and panel clicks all move the single selectedMarker highlight,
 * and several buttons get their click listener only once data has arrived.
 */
package com.pingan.smartcity.iyixing.activities.newpark;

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
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;
import com.pingan.smartcity.iyixing.views.wheelview.LoopView;

import app.util.common.CommonUtils;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.dialog.wheel.OnItemSelectedListener;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the map's location source, the location client's listener, the click listener, the
 * marker click handler, the info window adapter and the map touch handler; onCreate wires up each
 * of these roles.
 */
public class ParkingTestActivity extends BaseActivity
		implements LocationSource, AMapLocationListener, View.OnClickListener, AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter, AMap.OnMapTouchListener {
	/**
	 * Converts lots to and from JSON, both for the server array and for the JSON carried in each
	 * marker's title.
	 */
	public Gson jsonParser;
	public ImageView locateButton;
	public TextView titleText;
	public TextView addressText;
	public TextView rangeText;
	public LinearLayout navigateButton, myLocationButton, nearbyListButton;
	public LinearLayout emptyLayout;
	public LinearLayout zoomInButton, zoomOutButton, changeRangeButton;
	public ImageView filterToggleIcon;
	public TextView nearbyCountTitle;
	public MapView mapView;
	public AMap aMap;
	public String locationAddress;
	/**
	 * Coordinates of the lot shown in the summary panel; clicking the panel recentres the camera
	 * here.
	 */
	public double selectedLatitude, selectedLongitude;
	/**
	 * Set from the last successful fix, and also copied as strings into the application object.
	 */
	public double currentLatitude;
	public double currentLongitude;
	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption = null;
	/**
	 * Callback handed over by the map in activate; onLocationChanged feeds it only the first
	 * successful fix.
	 */
	public LocationSource.OnLocationChangedListener loadedCallback = null;
	public RelativeLayout nearbyPanel, filterPanel, backLayout;
	/**
	 * Cleared after the first successful fix, so the camera move and the lot request happen once.
	 */
	public boolean firstLocation = true;
	/**
	 * Start point for navigation, rebuilt on every successful fix; navigation is offered only once
	 * both this and selectedPlace are set.
	 */
	public PlaceLocation currentPlace = null;
	public PlaceLocation selectedPlace = null;
	public HttpRequester requestManager;
	public View.OnClickListener clickListener;
	public TextView nameText, seatsText, distanceText, countText;
	public ImagePickDialog pickerDialog;
	/**
	 * parkingList holds every lot from the last response; nearbyList holds references to the same
	 * beans that fall inside the chosen radius, and filterByRange rebuilds it.
	 */
	public List<CommonBean> parkingList, nearbyList;
	/**
	 * Position in parkingList of the lot last picked from the list dialog; the initial zero
	 * matches the first lot, which showParkingList puts in the panel.
	 */
	public int selectedIndex = 0;
	/**
	 * Latest value from the location callback, kept even when its error code is nonzero; the
	 * locate buttons recentre on it.
	 */
	public AMapLocation currentLocation;
	/**
	 * selectedMarker is the marker drawn with the highlight icon; the paths that highlight a
	 * different marker first reset the previous one to the plain icon.
	 */
	public Marker parkingMarker, selectedMarker;
	/**
	 * Options of the last marker added; showParkingList overwrites it on each pass of its loop.
	 */
	public static MarkerOptions lastMarkerOptions;
	/**
	 * Radius chosen in the range picker, held as one of the strings in rangeOptions.
	 */
	public String selectedRange = "";
	public List<String> rangeOptions;
	public TextView dialogTitle, listButtonText;
	public ListView parkingListView;
	public ParkingAdapter parkingAdapter;
	/**
	 * Touch-down position and a flag that onTouch uses to tell a tap from a drag.
	 */
	public float touchDownX, touchDownY;
	public boolean touchMoved;

	/**
	 * Finds the views, sets up the map and starts continuous location updates; nothing is
	 * requested from the server until the first fix arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427402);
		requestManager = new HttpRequester(this, mHandler);
		clickListener = this;
		jsonParser = new Gson();
		parkingList = new ArrayList<CommonBean>();
		nearbyList = new ArrayList<CommonBean>();
		rangeOptions = new ArrayList<String>();
		locateButton = (ImageView) findViewById(2131231342);
		zoomInButton = (LinearLayout) findViewById(2131231545);
		zoomOutButton = (LinearLayout) findViewById(2131231578);
		titleText = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		rangeText = (TextView) findViewById(2131232379);
		addressText = (TextView) findViewById(2131232333);
		distanceText = (TextView) findViewById(2131232290);
		nameText = (TextView) findViewById(2131232342);
		seatsText = (TextView) findViewById(2131232341);
		countText = (TextView) findViewById(2131232356);
		nearbyCountTitle = (TextView) findViewById(2131232413);
		listButtonText = (TextView) findViewById(2131232332);
		navigateButton = (LinearLayout) findViewById(2131231585);
		myLocationButton = (LinearLayout) findViewById(2131231595);
		nearbyPanel = (RelativeLayout) findViewById(2131231969);
		filterPanel = (RelativeLayout) findViewById(2131231971);
		backLayout = (RelativeLayout) findViewById(2131230914);
		mapView = (MapView) findViewById(2131231728);
		nearbyListButton = (LinearLayout) findViewById(2131231575);
		changeRangeButton = (LinearLayout) findViewById(2131231592);
		emptyLayout = (LinearLayout) findViewById(2131231587);
		filterToggleIcon = (ImageView) findViewById(2131231357);
		locateButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		myLocationButton.setOnClickListener(this);
		nearbyPanel.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// Both specs are unspecified with size zero, so the filter panel is measured without
		// limits and its measured size is known before the first layout pass.
		int j = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int k = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		filterPanel.measure(j, k);
		titleText.setText(this.getIntent().getStringExtra("title"));
		// Radius choices; filterByRange multiplies the chosen one by 1000 before comparing it with
		// a lot's distance, so "3" keeps lots closer than 3000.
		rangeOptions.add("1");
		rangeOptions.add("2");
		rangeOptions.add("3");
		rangeOptions.add("4");
		rangeOptions.add("5");
		selectedRange = rangeOptions.get(0);
		rangeText.setText(selectedRange);
		// MapView must receive the activity's lifecycle calls: onCreate here, then onResume,
		// onPause, onSaveInstanceState and onDestroy below.
		mapView.onCreate(savedInstanceState);
		try {
			if (aMap == null) {
				aMap = mapView.getMap();
			}
			// map UI settings and location layer
			aMap.getUiSettings().setZoomControlsEnabled(false);
			// The layout's own buttons handle zooming and recentring in onClick, so the map's
			// built-in controls are turned off.
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			// Registers this activity as the location source, so the map calls activate with the
			// callback that onLocationChanged later feeds.
			aMap.setLocationSource((LocationSource) this);
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.getUiSettings().setLogoPosition(2);
			aMap.setMyLocationEnabled(true);
			aMap.setMyLocationType(1);
			MyLocationStyle locationStyle = new MyLocationStyle();
			locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(2131165914));// 设置小蓝点的图标
			// An alpha of zero makes the accuracy circle's outline and fill fully transparent,
			// leaving only the custom icon.
			locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
			locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
			aMap.setMyLocationStyle(locationStyle);// 将自定义的 myLocationStyle 对象添加到地图上
			// 初始化定位
			locationClient = new AMapLocationClient(getApplicationContext());
			// 设置定位回调监听
			locationClient.setLocationListener((AMapLocationListener) this);
			// 初始化AMapLocationClientOption对象
			locationOption = new AMapLocationClientOption();
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 高精度定位模式
			// Requests one fix per second, continuously because onceLocation is false below; the
			// client keeps running until onDestroy stops it.
			locationOption.setInterval(1000L);
			locationOption.setNeedAddress(true);
			locationOption.setWifiActiveScan(true);
			locationOption.setWifiScan(true);
			locationOption.setMockEnable(true);
			locationOption.setHttpTimeOut(50000L);
			locationOption.setNeedAddress(true);
			locationOption.setLocationCacheEnable(true);
			locationOption.setOnceLocation(false);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 启动定位
			locationClient.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Marker clicks, info window content and map touches are all routed back to methods of
		// this class.
		aMap.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
		aMap.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
		aMap.setOnMapTouchListener((AMap.OnMapTouchListener) this);
	}

	/**
	 * Returning null keeps the map's default info window frame and makes the map ask
	 * getInfoContents for the content.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * Builds the content from the lot JSON that showParkingList stores in the marker title, so a
	 * marker's title alone supplies the name, address and seat count.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = getLayoutInflater().inflate(2131427647, null);
		TextView nameText = (TextView) infoContent.findViewById(2131232350);
		TextView addressText = (TextView) infoContent.findViewById(2131232232);
		TextView seatsText = (TextView) infoContent.findViewById(2131232272);
		CommonBean currentParking = (CommonBean) jsonParser.fromJson(marker.getTitle(), new com.google.gson.reflect.TypeToken<CommonBean>() {
		}.getType());
		nameText.setText(TextHelper.newBuilder("").append(currentParking.getName()).toString());
		addressText.setText("" + currentParking.getAddress());
		seatsText.setText("" + currentParking.getCarseatsum());
		return infoContent;
	}

	/**
	 * Only markers with a non-empty title, which showParkingList gives to every lot marker, are
	 * highlighted; returning false lets the map's default click handling run as well.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.getTitle() != null && !"".equals(marker.getTitle())) {
			if (selectedMarker != null) {
				// Resets the previously selected marker to the plain icon before the clicked
				// marker takes the highlight icon.
				selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165875)));
			}
			selectedMarker = marker;
			marker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165876)));
			marker.showInfoWindow();
		}
		return false;
	}

	/**
	 * Drops the callback when the map deactivates the location source; it stays null until
	 * activate runs again.
	 */
	@Override
	public void deactivate() {
		loadedCallback = null;
	}

	/**
	 * Logs a "moduleOut" record with the start time passed in the "key" extra before leaving; a
	 * click on the back layout does the same.
	 */
	@Override
	public void onBackPressed() {
		String startTime = getIntent().getStringExtra("key");
		RecordManager.getInstance(this).addRecord("moduleOut", startTime, "");
		super.onBackPressed();
	}

	/**
	 * Dispatches by view id; each id matches the findViewById call of the field it belongs to.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Filter toggle icon: flips the filter panel between visible and gone and swaps the toggle
		// icon to match.
		case 2131231357:// 展开隐藏列表按钮
			if (filterPanel.getVisibility() == View.GONE) {
				filterPanel.setVisibility(View.VISIBLE);
				filterToggleIcon.setBackgroundResource(2131165887);
			} else {
				filterPanel.setVisibility(View.GONE);
				filterToggleIcon.setBackgroundResource(2131165888);
			}
			// If an info window is open, it is shown again and the highlight icon is reapplied.
			if (selectedMarker != null) {
				if (selectedMarker.isInfoWindowShown()) {
					selectedMarker.showInfoWindow();
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165876)));
				}
			}
			break;
		// Locate button: clears the highlight and recentres on the last location, if one has
		// arrived.
		case 2131231342:
			if (selectedMarker != null) {
				selectedMarker.hideInfoWindow();
				selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165875)));
			}
			if (currentLocation != null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())));
			}
			break;
		// Back layout: writes the same record as onBackPressed, then finishes the activity.
		case 2131230914:
			String startTime = getIntent().getStringExtra("key");
			RecordManager.getInstance(this).addRecord("moduleOut", startTime, "");
			this.finish();
			break;
		// Zooms in by one level only while below 20, so from 19.5 the camera goes to 20.5 and then
		// stops; zoom out mirrors this above 3.
		case 2131231545:
			if (aMap.getCameraPosition().zoom < 20.0F) {
				aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom + 1.0F));
			}
			break;
		case 2131231578:
			if (aMap.getCameraPosition().zoom > 3.0F) {
				aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom - 1.0F));
			}
			break;
		// My-location button: behaves the same as the locate button.
		case 2131231595:
			if (selectedMarker != null) {
				selectedMarker.hideInfoWindow();
				selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165875)));
			}
			if (currentLocation != null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())));
			}
			break;
		// Nearby list button: lists only the lots within the chosen radius.
		case 2131231575:
			showParkingListDialog(nearbyList);
			break;
		case 2131231592:// 筛选范围
			// Resets selectedRange to the first option to match the wheel's initial position 0, so
			// confirming without scrolling applies that option.
			selectedRange = rangeOptions.get(0);
			pickerDialog = new ImagePickDialog(this, 2131755176, 2131427740);
			pickerDialog.animationRes = 2131755175;
			pickerDialog.heightRatio = 0.4f;
			pickerDialog.show(true);
			LoopView loopView = (LoopView) pickerDialog.contentView.findViewById(2131231686);
			TextView dialogCancel = (TextView) pickerDialog.contentView.findViewById(2131232271);
			TextView dialogSure = (TextView) pickerDialog.contentView.findViewById(2131232281);
			loopView.setLast("");
			loopView.setItems(rangeOptions);
			loopView.setInitPosition(0);
			// Each wheel change only updates selectedRange; nothing is filtered until the confirm
			// button is pressed.
			loopView.setListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					selectedRange = rangeOptions.get(index);
				}
			});
			dialogCancel.setOnClickListener(new View.OnClickListener() {// 取消
				@Override
				public void onClick(View v) {
					pickerDialog.dismiss();
				}
			});
			// Confirm: shows the chosen radius and rebuilds nearbyList and the panel from it.
			dialogSure.setOnClickListener(new View.OnClickListener() {// 确定
				@Override
				public void onClick(View v) {
					pickerDialog.dismiss();
					rangeText.setText(selectedRange);
					filterByRange(selectedRange);
				}
			});
			break;
		// Navigate button: opens the navigation app chooser from the current position to the lot
		// in the panel, only when both places are known.
		case 2131231585:// 开启导航
			if (currentPlace != null && selectedPlace != null) {
				NavAppChooserDialog navDialog = new NavAppChooserDialog(this, currentPlace, selectedPlace);
				navDialog.show();
			}
			break;
		// The list text opens a list of every lot from the response, not only the nearby ones.
		case 2131232332:
			showParkingListDialog(parkingList);
			break;
		// Nearby panel: recentres on the panel's lot and highlights the marker of the lot at
		// selectedIndex in parkingList; it does nothing before any lot has arrived.
		case 2131231969:// 切换当前位置停车场
			if (parkingList.isEmpty()) {
				break;
			}
			aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedLatitude, selectedLongitude)));
			Marker tmpMarker = parkingList.get(selectedIndex).getMarker();
			if (selectedMarker != null && tmpMarker != null && selectedMarker != tmpMarker) {
				selectedMarker.hideInfoWindow();
				selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165875)));
			}
			if (tmpMarker != null) {
				if (selectedMarker != null) {
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165875)));
				}
				selectedMarker = tmpMarker;
				selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165876)));
				selectedMarker.showInfoWindow();
			}
			break;
		}
	}

	/**
	 * Stores the map's callback; onLocationChanged forwards the first successful fix through it.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener loadedCallback) {
		this.loadedCallback = loadedCallback;
	}

	/**
	 * Handles responses from requestManager; tag 100088 is the lot request sent in
	 * onLocationChanged, and its data is read as a JSONObject holding an "allParking" array.
	 */
	@Override
	public void onPostHandle(int tag, Object response, int resultCode, String exception) {
		super.onPostHandle(tag, response, resultCode, exception);
		if (AppUtilsKt.isSuccessCode(resultCode)) {
			switch (tag) {
			case 100088:
				ApiResult apiResult = (ApiResult) response;
				JSONObject jsonObject = (JSONObject) apiResult.data;
				try {
					showParkingList(jsonObject.getJSONArray("allParking"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		} else {
			// On failure, the same tag only shows a short toast, whose text depends on whether the
			// network is connected.
			switch (tag) {
			case 100088:
				Toast.makeText(ParkingTestActivity.this, CommonUtils.isNetworkConnected(ParkingTestActivity.this) ? "" : "", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Stops and releases the location client, so location updates end with the activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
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

	/**
	 * Inflates a new marker layout with the given image each time;
	 * BitmapDescriptorFactory.fromView turns it into a marker icon at every highlight change.
	 */
	public final View createIconView(int resId) {
		View markerLayout = View.inflate(this, 2131427846, null);
		ImageView markerImage = (ImageView) markerLayout.findViewById(2131231322);
		markerImage.setImageResource(resId);
		return markerLayout;
	}

	/**
	 * Every non-null callback becomes currentLocation and shows the locate button; only error code
	 * 0 updates the coordinates, address and currentPlace.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			currentLocation = location;
			locateButton.setVisibility(View.VISIBLE);
			if (location.getErrorCode() == 0) {
				currentLatitude = location.getLatitude();
				currentLongitude = location.getLongitude();
				IpApplication.getInstance().latitude = currentLatitude + "";
				IpApplication.getInstance().longitude = currentLongitude + "";
				// The address is the city, district and street joined without separators.
				locationAddress = location.getCity() + location.getDistrict() + location.getStreet();
				currentPlace = new PlaceLocation(currentLatitude, currentLongitude, locationAddress);
				addressText.setText(locationAddress + "");
				// On the first successful fix only: zooms to 16, centres on the user, feeds the
				// map's location layer and requests the nearby lots once.
				if (firstLocation) {
					aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
					aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongitude)));
					loadedCallback.onLocationChanged(location);
					firstLocation = false;
					HashMap<String, Object> requestBody = new HashMap<String, Object>();
					requestBody.put("latitude", currentLatitude);
					requestBody.put("longitude", currentLongitude);
					// The request carries an empty range; the radius picker filters the returned
					// lots locally in filterByRange.
					requestBody.put("distType", "1");
					requestBody.put("range", "");
					requestManager.sendRequest(100088, requestBody);
				}
			}
		}
	}

	/**
	 * Data show
	 */
	public final void showParkingList(JSONArray allParking) {
		// Replaces parkingList with the parsed array. A null or empty result leaves the markers
		// and panel unchanged, but the click listeners at the end are attached in every case.
		Type type = new com.google.gson.reflect.TypeToken<List<CommonBean>>() {
		}.getType();
		parkingList = (List<CommonBean>) jsonParser.fromJson(allParking.toString(), type);
		if (parkingList != null && parkingList.size() > 0) {
			// Applies the first radius option, the same default that onCreate shows in rangeText.
			String range = rangeOptions.get(0);
			filterByRange(range);
			filterToggleIcon.setVisibility(View.VISIBLE);
			// Divides the distance by 1000 and shows it with two decimals, so 1234 becomes "1.23".
			String distance = new DecimalFormat("0.00").format(parkingList.get(0).getDistance() / 1000.0);
			TextHelper.setConcatText(distance, "", distanceText);
			nameText.setText(parkingList.get(0).getName());
			seatsText.setText(TextHelper.newBuilder("").append(valueOrEmpty(parkingList.get(0).getCarseatsum())).toString());
			// The first lot fills the panel and becomes the navigation target and recentre point
			// until the user picks another.
			selectedPlace = new PlaceLocation(Double.parseDouble(parkingList.get(0).getLatitude()), Double.parseDouble(parkingList.get(0).getLongitude()), parkingList.get(0).getAddress());
			selectedLatitude = Double.parseDouble(parkingList.get(0).getLatitude());
			selectedLongitude = Double.parseDouble(parkingList.get(0).getLongitude());
			if (aMap != null) {
				// A single plain icon bitmap is drawn here and shared by every marker added below.
				View markerLayout = View.inflate(this, 2131427846, null);
				ImageView markerImage = (ImageView) markerLayout.findViewById(2131231322);
				markerImage.setImageResource(2131165875);
				int width = TextHelper.measureWidth(0, 0, markerLayout, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				Bitmap markerBitmap = TextHelper.captureDrawing(markerLayout, 0, 0, width);
				for (int i = 0; i < parkingList.size(); i++) {
					LatLng latLng = new LatLng(Double.parseDouble(parkingList.get(i).getLatitude()), Double.parseDouble(parkingList.get(i).getLongitude()));
					final MarkerOptions markerOptions = new MarkerOptions();
					// The title is the lot's JSON, taken before the marker is attached to the
					// bean; getInfoContents parses it back.
					markerOptions.title(jsonParser.toJson(parkingList.get(i)));
					markerOptions.position(latLng);
					markerOptions.draggable(false);
					markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
					lastMarkerOptions = markerOptions;
					parkingMarker = aMap.addMarker(markerOptions);
					// Each marker grows from zero to full size over one second.
					Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
					animation.setDuration(1000L);
					parkingMarker.setAnimation(animation);
					parkingMarker.startAnimation();
					CommonBean tmp = parkingList.get(i);
					// Stores the marker in its bean so that list and panel clicks can find and
					// highlight the marker of a lot.
					tmp.setMarker(parkingMarker);
					parkingList.set(i, tmp);
				}
			}
		}
		// These listeners are attached here rather than in onCreate, so the buttons respond only
		// after the first response.
		navigateButton.setOnClickListener(clickListener);
		nearbyListButton.setOnClickListener(clickListener);
		changeRangeButton.setOnClickListener(clickListener);
		listButtonText.setOnClickListener(clickListener);
		filterToggleIcon.setOnClickListener(clickListener);
	}

	/**
	 * An empty range does nothing; otherwise this rebuilds nearbyList from parkingList and sets
	 * the panel's visibility from its size.
	 */
	public final void filterByRange(String range) {
		if (!"".equals(range)) {
			int pCount = parkingList.size();
			nearbyList.clear();
			for (int i = 0; i < pCount; i++) {
				// The comparison is strict: with range "1", a lot at 999 is kept and a lot at 1000
				// is dropped.
				if (parkingList.get(i).getDistance() < Double.parseDouble(range) * 1000) {
					nearbyList.add(parkingList.get(i));
				}
			}
			int rCount = nearbyList.size();
			if (rCount > 0) {
				nearbyPanel.setVisibility(View.VISIBLE);
				nearbyCountTitle.setVisibility(View.VISIBLE);
				// The nearby list button appears only when there are at least two nearby lots;
				// with one, the panel alone shows it.
				if (rCount > 1) {
					nearbyListButton.setVisibility(View.VISIBLE);
				} else {
					nearbyListButton.setVisibility(View.GONE);
				}
				emptyLayout.setVisibility(View.GONE);
				countText.setText(rCount + "");
				countText.setTextColor(Color.parseColor(""));
			} else {
				// If no lot is within the radius, the panel, count title and list button are
				// hidden and the empty layout is shown.
				emptyLayout.setVisibility(View.VISIBLE);
				nearbyPanel.setVisibility(View.GONE);
				nearbyCountTitle.setVisibility(View.GONE);
				nearbyListButton.setVisibility(View.GONE);
				countText.setText("");
				countText.setTextColor(Color.parseColor(""));
			}
		}
	}

	/**
	 * Parking list
	 */
	public final void showParkingListDialog(List<CommonBean> list) {
		// Opens a dialog, titled with the current address, that lists the given lots; picking a
		// row dismisses the dialog and makes that lot the one in the panel, the camera position
		// and the highlighted marker.
		pickerDialog = new ImagePickDialog(this, 2131755177, 2131427459);
		pickerDialog.animationRes = 2131755175;
		pickerDialog.show(true);
		parkingListView = (ListView) pickerDialog.contentView.findViewById(2131231698);
		dialogTitle = (TextView) pickerDialog.contentView.findViewById(2131232337);
		dialogTitle.setText(addressText.getText() + "");
		parkingAdapter = new ParkingAdapter(this, list);
		parkingListView.setAdapter(parkingAdapter);
		parkingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// nearbyList holds the same bean objects as parkingList, so indexOf gives the
				// lot's position in parkingList for the nearby panel click.
				selectedIndex = parkingList.indexOf(list.get(position));
				Marker tmpMarker = list.get(position).getMarker();
				// Resets the old highlight before it moves; if the same marker is picked twice, it
				// is left alone until the highlight block below.
				if (selectedMarker != null && tmpMarker != null && selectedMarker != tmpMarker) {
					selectedMarker.hideInfoWindow();
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165875)));
				}
				pickerDialog.dismiss();
				double tmpLatitude = Double.parseDouble(list.get(position).getLatitude());
				double tmpLongitude = Double.parseDouble(list.get(position).getLongitude());
				selectedLatitude = tmpLatitude;
				selectedLongitude = tmpLongitude;
				aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedLatitude, selectedLongitude)));
				String distance = new DecimalFormat("0.00").format(list.get(position).getDistance() / 1000.0);
				TextHelper.setConcatText(distance, "", distanceText);
				nameText.setText(list.get(position).getName());
				String total = valueOrEmpty(list.get(position).getCarseatsum());
				seatsText.setText(TextHelper.newBuilder("").append(total).toString());
				// The navigation target follows the picked row.
				selectedPlace = new PlaceLocation(tmpLatitude, tmpLongitude, list.get(position).getAddress());
				if (tmpMarker != null) {// 动态点击，点击list item通过position调取Marker对象，
					if (selectedMarker != null) {
						selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165875)));
					}
					selectedMarker = tmpMarker;
					selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165876)));
					selectedMarker.showInfoWindow();
				}
			}
		});
	}

	/**
	 * Binds lot rows for the list dialog and reuses rows through a ViewHolder stored in each row
	 * view's tag.
	 */
	public class ParkingAdapter extends BaseAdapter {
		public Context context;
		public List<CommonBean> items;

		public ParkingAdapter(Context context, List<CommonBean> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Returns the position rather than the bean; getView reads from items directly.
		 */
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
			ViewHolder holder = null;
			// A new row is inflated and its views are looked up once; recycled rows take them from
			// the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(2131427606, null);
				holder.nameView = (TextView) convertView.findViewById(2131232366);
				holder.seatsView = (TextView) convertView.findViewById(2131232364);
				holder.distanceView = (TextView) convertView.findViewById(2131232365);
				holder.navigateLayout = (LinearLayout) convertView.findViewById(2131231585);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String distance = new DecimalFormat("0.00").format((items.get(position).getDistance() / 1000.0));
			TextHelper.setConcatText(distance, "", holder.distanceView);
			holder.nameView.setText(items.get(position).getName());
			holder.seatsView.setText(TextHelper.newBuilder("").append(valueOrEmpty(items.get(position).getCarseatsum())).toString());
			// Each bind sets a new listener that navigates to this row's lot rather than to
			// selectedPlace, though it still requires selectedPlace to be set.
			holder.navigateLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PlaceLocation place = new PlaceLocation(Double.parseDouble(items.get(position).getLatitude()), Double.parseDouble(items.get(position).getLongitude()), items.get(position).getAddress());
					if (currentPlace != null && selectedPlace != null) {
						NavAppChooserDialog chooserDialog = new NavAppChooserDialog(context, currentPlace, place);
						chooserDialog.show();
					}
				}
			});
			return convertView;
		}

		/**
		 * @apiNote 内部类
		 */
		public class ViewHolder {
			/**
			 * Row views cached once per row.
			 */
			public TextView nameView;
			public TextView seatsView;
			public TextView distanceView;
			public LinearLayout navigateLayout;
		}
	}

	/**
	 * Returns the input unchanged unless it is null or empty, so a null seat count never reaches
	 * the text builders.
	 */
	private static String valueOrEmpty(String value) {
		if (value == null || "".equals(value)) {
			return "";
		} else {
			return value;
		}
	}

	/**
	 * A touch counts as a move only if both axes moved more than 8 pixels between down and up;
	 * otherwise it is a tap, and a tap closes any open info window and resets the highlight. For
	 * example, down at (100,100) and up at (110,112) is a move, while up at (103,140) is a tap
	 * because x moved only 3.
	 */
	@Override
	public void onTouch(MotionEvent motionEvent) {
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchMoved = false;
			touchDownX = x;
			touchDownY = y;
			break;
		case MotionEvent.ACTION_UP:
			float down_view_to_x = x - touchDownX;
			float down_view_to_y = y - touchDownY;
			if (Math.abs(down_view_to_x) > 8 && Math.abs(down_view_to_y) > 8) {
				touchMoved = true;
			}
			if (!touchMoved) {
				if (aMap != null) {
					if (selectedMarker != null) {
						if (selectedMarker.isInfoWindowShown()) {
							selectedMarker.hideInfoWindow();
							selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165875)));
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
