/*
 * Shows medical institutions on an AMap map around the user and lets the user pick one and start
 * navigation to it. onCreate binds views, requests the full institution list and starts continuous
 * location; onPostHandle fills medicalCenters from the reply. The first successful fix that finds
 * a non-empty list adds one marker per institution and sends one driving route query each;
 * onDriveRouteSearched stores each distance, re-sorts and, once every query has answered, fills
 * the bottom panel from the first entry. medicalCenters, selectedMarker, selectedIndex,
 * startPoint, endPoint and the target coordinates are shared by the click, list-dialog, marker and
 * route callbacks.
 */
package com.pingan.smartcity.iyixing.activities.medicalinsurance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One object takes every map event: location source and fixes, clicks, route answers, marker
 * clicks, info-window content and map touches.
 */
public class MedicalinsuranceActivity extends BaseActivity
        implements LocationSource,
        AMapLocationListener,
        View.OnClickListener,
        RouteSearch.OnRouteSearchListener,
        AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter,
        AMap.OnMapTouchListener {

	/**
	 * The MapView must get the activity's lifecycle calls, so pause, resume, state saving and
	 * destroy are forwarded in step.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Location runs continuously (see the options in onCreate), so the client is stopped and
		// destroyed here to end updates.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 定位客户端
	 */
	public AMapLocationClient locationClient = null;
	/**
	 * 客户端选项
	 */
	public AMapLocationClientOption locationOption = null;
	/**
	 * 地图事件
	 */
	public LocationSource.OnLocationChangedListener mapListener = null;
	/**
	 * 是否为首次定位
	 */
	public boolean firstLocation = true;
	/**
	 * Set once the camera has been zoomed and centered on a fix; it stays true when firstLocation
	 * is reset, so later retries never move the camera again.
	 */
	public boolean mapCentered;

	/**
	 * 我的位置
	 */
	public AMapLocation myLocation;

	/**
	 * 所有标记
	 */
	public List<CommonBean> medicalCenters;
	/**
	 * 选中的标记
	 */
	public Marker selectedMarker;
	public static MarkerOptions markerOptions;
	/**
	 * Holds the last institution marker added in onLocationChanged, not the user's own position.
	 */
	public Marker myLocationMarker;
	/**
	 * Coordinates of the last successful fix; together with myAddress they make up startPoint.
	 */
	public double myLatitude, myLongitude;

	public ListView listView;
	public MedicalAdapter listAdapter;
	public Gson gson;
	public String myAddress;
	/**
	 * Holds this activity so onPostHandle can attach it to the route button and route-info text
	 * only after the list has loaded.
	 */
	public View.OnClickListener clickListener;

	/**
	 * 驾车规划开始点
	 */
	public PlaceLocation startPoint = null;
	/**
	 * 驾车规划结束点
	 */
	public PlaceLocation endPoint = null;

	/**
	 * Camera target for the marker button: the first sorted institution once all routes have
	 * answered, or the one last picked in the list dialog.
	 */
	public double targetLatitude, targetLongitude;

	public LinearLayout zoomInButton, zoomOutButton, routeButton, listButton, recenterButton;
	public RelativeLayout bottomPanel, backLayout, markerButton;
	public ImageView locateButton;

	public MapView mapView;
	public AMap aMap;
	public ImagePickDialog listDialog;
	public TextView distanceView, routeView, nameLabel, titleView, searchTextView, telLabel, dialogTitleView,
	        routeInfoView, hintView;

	/**
	 * 已规划的数量
	 */
	public int routesDone;

	/**
	 * 路线搜索
	 */
	public RouteSearch routeSearch;

	/**
	 * Position in medicalCenters of the institution picked in the list dialog; the marker button
	 * opens that institution's info window. Starts at 0.
	 */
	public int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2131427394);

		clickListener=this;

		// View binding is wrapped so a failed lookup is printed and onCreate still goes on to set
		// up the map and send the request.
		try
		{
			gson = new Gson();

			medicalCenters = new ArrayList<>();

			routeSearch = new RouteSearch(this);

			locateButton = (ImageView) findViewById(2131231342);

			zoomInButton = (LinearLayout) findViewById(2131231545);

			zoomOutButton = (LinearLayout) findViewById(2131231578);

			titleView = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);

			routeInfoView = (TextView) findViewById(2131232346);

			searchTextView = (TextView) findViewById(2131232333);

			distanceView = (TextView) findViewById(2131232290);

			nameLabel = (TextView) findViewById(2131232342);

			telLabel = (TextView) findViewById(2131232341);

			routeView = (TextView) findViewById(2131232356);

			hintView = (TextView) findViewById(2131232350);

			routeButton = (LinearLayout) findViewById(2131231585);

			recenterButton = (LinearLayout) findViewById(2131231595);

			listButton = (LinearLayout) findViewById(2131231602);

			markerButton = (RelativeLayout) findViewById(2131231969);

			bottomPanel = (RelativeLayout) findViewById(2131231971);

			backLayout = (RelativeLayout) findViewById(2131230914);

			mapView = (MapView) findViewById(2131231728);

			locateButton.setOnClickListener(this);

			zoomInButton.setOnClickListener(this);

			zoomOutButton.setOnClickListener(this);

			// 设置路线搜索回调
			routeSearch.setRouteSearchListener(this);

			recenterButton.setOnClickListener(this);

			markerButton.setOnClickListener(this);

			backLayout.setOnClickListener(this);

			listButton.setOnClickListener(this);

			//计算详情框尺寸
			int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			bottomPanel.measure(width, height);
			bottomPanel.getMeasuredHeight();

			titleView.setText(getIntent().getStringExtra("title"));

			hintView.setText("");

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// The MapView needs its own onCreate with the saved state before getMap is used; the
		// institution request sent next answers through onPostHandle.
		mapView.onCreate(savedInstanceState);
		// 请求全部定点机构（不分页）
		new app.net.response.HttpRequester(this, mHandler).sendRequest(100069, new java.util.HashMap<String, Object>());

		try
		{
			if (aMap == null)
			{
				aMap = mapView.getMap();
			}

			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			// Registering as LocationSource makes the map call activate, which stores mapListener
			// for onLocationChanged to use.
			aMap.setLocationSource((LocationSource) this);
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.getUiSettings().setLogoPosition(2);
			aMap.setMyLocationEnabled(true);
			aMap.setMyLocationType(1);

			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(2131165914));
			// Stop system blue circle
			myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
			myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
			aMap.setMyLocationStyle(myLocationStyle);

			// The client uses the application context and reports every fix to onLocationChanged.
			locationClient = new AMapLocationClient(this.getApplicationContext());
			locationClient.setLocationListener((AMapLocationListener) this);
			locationOption = new AMapLocationClientOption();
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// Fixes come every 1000 ms in high-accuracy mode and, with setOnceLocation(false),
			// keep coming until onDestroy stops the client.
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
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// These registrations sit outside the try and use the aMap obtained above.
		aMap.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
		aMap.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
		aMap.setOnMapTouchListener((AMap.OnMapTouchListener) this);
	}

	@Override
	public void onPostHandle(int msgId, Object data, int code, String msg) {
		super.onPostHandle(msgId, data, code, msg);
		// Only a successful reply to the institution request is handled: the array at
		// medicalInstitute.processInstituteList is parsed with Gson and replaces medicalCenters,
		// and from then on the route button and route-info text respond to taps.
		if (msgId == 100069 && AppUtilsKt.isSuccessCode(code)) {
			org.json.JSONObject institute = ((org.json.JSONObject) ((app.net.response.ApiResult) data).data).optJSONObject("medicalInstitute");
			medicalCenters = gson.fromJson(institute.optJSONArray("processInstituteList").toString(), new com.google.gson.reflect.TypeToken<List<CommonBean>>() {}.getType());
			routeButton.setOnClickListener(clickListener);
			routeInfoView.setOnClickListener(clickListener);
		}
	}

	@Override
	public void onClick(View v) {
		// Case values are the ids the views were looked up by in onCreate: back, recenter, list,
		// route, marker, zoom in, zoom out, locate and the route-info text.
		switch (v.getId())
		{
		case 2131230914:
			finish();
			break;
		case 2131231595:
			// Recenter closes any open info window and moves to the last fix; before the first
			// location callback the camera stays put.
			if (selectedMarker != null)
			{
				selectedMarker.hideInfoWindow();
			}
			if (myLocation != null)
			{
				aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
			}
			break;
		case 2131231602:
			Bundle bundle=new Bundle();
			// The current list, with whatever distances have been filled in, goes to
			// SearchMedicalActivity under medicalInfoList.
			bundle.putParcelableArrayList("medicalInfoList",(ArrayList<? extends Parcelable>) medicalCenters);
			Intent intent = new Intent(MedicalinsuranceActivity.this, SearchMedicalActivity.class);
			intent.putExtra("title", "");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 2131231585:
			// startPoint comes from a successful fix and endPoint from route completion or a list
			// pick; until both exist the tap does nothing.
			if (startPoint != null && endPoint != null)
			{
			    PlaceLocation start = startPoint;
			    PlaceLocation end = endPoint;
			    new NavAppChooserDialog(this, start, end).show();
			}
			break;
		case 2131231969:
			// With no institutions there is nothing to show, and this keeps get(selectedIndex)
			// from reading an empty list.
			if (medicalCenters.isEmpty())
			{
				break;
			}
			aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(targetLatitude, targetLongitude)));
			Marker markerOfSelected = medicalCenters.get(selectedIndex).getMarker();
			// Only a different, existing marker replaces the open info window; markers exist only
			// after the first successful fix with a loaded list.
			if (selectedMarker != null && markerOfSelected != null && selectedMarker != markerOfSelected)
			{
				selectedMarker.hideInfoWindow();
			}
			if (markerOfSelected != null)
			{
				markerOfSelected.showInfoWindow();
				selectedMarker = markerOfSelected;
			}
			break;
		case 2131231545:
			// Zoom moves one level per tap, zooming in only while the level is below 20 and out
			// only while it is above 3.
			if (aMap.getCameraPosition().zoom < 20)
			{
				aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom + 1));
			}
			break;
		case 2131231578:
			if (aMap.getCameraPosition().zoom > 3)
			{
				aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom - 1));
			}
			break;
		case 2131231342:
			if (selectedMarker != null)
			{
				selectedMarker.hideInfoWindow();
			}
			if (myLocation != null)
			{
				aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
			}
			break;
		case 2131232346:
			// A new dialog and adapter are built on each tap; rows follow medicalCenters in its
			// current order, and the dialog title copies the address text set from the last fix.
			listDialog = new ImagePickDialog(MedicalinsuranceActivity.this, 2131755177, 2131427459);
			listDialog.animationRes = 2131755175;
			listDialog.show(true);

			listView = (ListView) listDialog.dialog.findViewById(2131231698);
			dialogTitleView = (TextView) listDialog.dialog.findViewById(2131232337);
			dialogTitleView.setText(searchTextView.getText() + "");
			listAdapter = new MedicalAdapter(this, medicalCenters);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Picking a row makes it the marker button's institution, moves the open info
					// window to its marker, closes the dialog, recenters on it, shows its
					// distance, name and phone in the bottom panel and makes it the navigation
					// endpoint.
					selectedIndex = position;

					Marker markerOfSelected = medicalCenters.get(position).getMarker();
					if (selectedMarker != null && markerOfSelected != null && selectedMarker != markerOfSelected)
					{
						selectedMarker.hideInfoWindow();
					}
					if (markerOfSelected != null)
					{
						markerOfSelected.showInfoWindow();
						selectedMarker = markerOfSelected;
					}

					listDialog.dismiss();

					// Coordinates are kept as strings on CommonBean; a non-numeric value makes
					// parseDouble throw NumberFormatException.
					double latitude = Double.parseDouble(medicalCenters.get(position).getLatitude());
					double longitude = Double.parseDouble(medicalCenters.get(position).getLongitude());

					targetLatitude = latitude;
					targetLongitude = longitude;

					aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(targetLatitude, targetLongitude)));

					TextHelper.setConcatText(
					        new DecimalFormat("0.00").format(medicalCenters.get(position).getDistance()),
					        "",
					        distanceView);
					nameLabel.setText(medicalCenters.get(position).getName());
					telLabel.setText(TextHelper.newBuilder("").append(medicalCenters.get(position).getTel()).toString());

					endPoint = new PlaceLocation(latitude, longitude, medicalCenters.get(position).getAddress());
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Returning null keeps the map's default window frame, and the body is taken from
	 * getInfoContents.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * Backs the list dialog: each row shows one institution's distance, name and phone, plus a
	 * button that starts navigation to it.
	 */
	public class MedicalAdapter extends BaseAdapter {

		public List<CommonBean> centers;
		public Context context;

		public class ViewHolder {
			public TextView distanceView;
			public TextView nameView;
			public TextView telView;
			public LinearLayout routeButton;
		}

		public MedicalAdapter(Context context, List<CommonBean> serviceCenterList) {
			super();

			this.context = context;
			this.centers = serviceCenterList;
		}

		@Override
		public int getCount() {
			return centers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the CommonBean; the list is read directly wherever
			// a bean is needed.
			return position;
		}

		@Override
        public long getItemId(int position) {
            return position;
        }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
		    /**
             * 列表文本，包括距离、名称和电话
              */
            if(convertView == null)
            {
                // Rows are recycled through the ViewHolder kept as the view's tag, so the lookups
                // run only when a row is first inflated.
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(2131427597, null);

                viewHolder.nameView = (TextView) convertView.findViewById(2131232366);
                viewHolder.telView = (TextView) convertView.findViewById(2131232364);
                viewHolder.distanceView = (TextView) convertView.findViewById(2131232365);
                viewHolder.routeButton = (LinearLayout) convertView.findViewById(2131231585);

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Distance is shown with two decimals, e.g. 1.5 becomes 1.50.
            TextHelper.setConcatText(
                    new DecimalFormat("0.00").format(centers.get(position).getDistance()),
                    "",
                    viewHolder.distanceView);
            viewHolder.nameView.setText(centers.get(position).getName());
            viewHolder.telView.setText(TextHelper.newBuilder("").append(centers.get(position).getTel()).toString());

            // A new listener is set on every bind, so a recycled row navigates to the institution
            // now at its position.
            viewHolder.routeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaceLocation end = new PlaceLocation(
                            Double.parseDouble(centers.get(position).getLatitude()),
                            Double.parseDouble(centers.get(position).getLongitude()),
                            centers.get(position).getAddress());

                    // The chooser opens only once a fix has set startPoint and endPoint has been
                    // set; its destination is this row's institution, not endPoint.
                    if (startPoint != null && endPoint != null)
                    {
                        new NavAppChooserDialog(context, startPoint, end).show();
                    }
                }
            });

            return convertView ;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Every non-null callback stores the fix and shows the locate button, even with a non-zero
		// error code; only error code 0 updates the start point and address.
		if (location != null)
		{
		    myLocation = location;

		    locateButton.setVisibility(View.VISIBLE);

			if (location.getErrorCode() == 0)
			{
			    myLatitude = location.getLatitude();
			    myLongitude = location.getLongitude();
			    // City, district and street are joined without separators; the result labels the
			    // start point and fills the search text.
			    myAddress = location.getCity() + location.getDistrict() + location.getStreet();
		        startPoint = new PlaceLocation(myLatitude, myLongitude, myAddress);

				searchTextView.setText(myAddress);
			    // First-fix work runs only while firstLocation is true: center once, pass the fix
			    // to the map's location layer, add markers and send route queries.
			    if (firstLocation)
			    {
			        if (!mapCentered) {
			            mapCentered = true;
			            aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
			            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLatitude, myLongitude)));
			        }
			        mapListener.onLocationChanged(location);

			        if (aMap != null)
			        {
			            /**
			             * 设置Marker标记的背景
			             */
			            View markView = View.inflate(this, 2131427846, null);
			            ((ImageView)markView.findViewById(2131231322)).setImageResource(2131165891);
			            // One marker bitmap is rendered from the inflated view and shared by every
			            // institution marker.
			            int width = TextHelper.measureWidth(0, 0, markView,
			                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			            Bitmap bitmap = TextHelper.captureDrawing(markView, 0, 0, width);

			            for (int i = 0; i < medicalCenters.size(); ++i)
			            {
			                LatLng markerPosition = new LatLng(Double.parseDouble(medicalCenters.get(i).getLatitude()),
                                Double.parseDouble(medicalCenters.get(i).getLongitude()));

			                markerOptions = new MarkerOptions();
			                // The title carries the bean as JSON; onMarkerClick checks it is
			                // non-empty and getInfoContents parses it back.
			                markerOptions.title(gson.toJson(medicalCenters.get(i)));
			                markerOptions.position(markerPosition);
			                markerOptions.draggable(false);
			                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

			                myLocationMarker = aMap.addMarker(markerOptions);
			                // Each marker scales in from 0 to full size over 1000 ms and is then
			                // stored on its bean, so list and marker-button picks can open its
			                // info window.
			                Animation mapAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
			                mapAnimation.setDuration(1000L);
							myLocationMarker.setAnimation(mapAnimation);
							myLocationMarker.startAnimation();

			                CommonBean bean = medicalCenters.get(i);
			                bean.setMarker(myLocationMarker);

			                medicalCenters.set(i, bean);
			            }
			        }

					// firstLocation is cleared but set back to true below while the list is still
					// empty, so the next fix retries; mapCentered stops that retry from moving the
					// camera.
					firstLocation = false;

					if ((medicalCenters != null) && (medicalCenters.size() > 0))
					{
						for (int i = 0; i < medicalCenters.size(); ++i)
						{
							LatLonPoint start = new LatLonPoint(myLocation.getLatitude(), myLocation.getLongitude());
							LatLonPoint end = new LatLonPoint(Double.valueOf(medicalCenters.get(i).getLatitude()),
                                    Double.valueOf(medicalCenters.get(i).getLongitude()));
							// One driving query per institution from the current fix; the
							// FromAndTo is stored on the bean so onDriveRouteSearched can match
							// the answer to it.
							RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);

							RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
							routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
							medicalCenters.get(i).setFromAndTo(fromAndTo);
                        }
			        }
			        else
			        {
			        	firstLocation = true;
			        }
			    }
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener callback) {
		// The map hands over its listener here; onLocationChanged forwards fixes to it, and
		// deactivate clears it.
		this.mapListener = callback;
	}

	@Override
	public void deactivate() {
		this.mapListener = null;
	}

	@Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Code 1000 with at least one path counts as success: the first path's distance in meters
		// is divided by 1000, e.g. 1500 becomes 1.5, and stored on the institution whose FromAndTo
		// is the same object (==) as the query's.
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {

				String distance = result.getPaths().get(0).getDistance() + "";
				long duration = result.getPaths().get(0).getDuration();
				RouteSearch.FromAndTo fromAndTo = result.getDriveQuery().getFromAndTo();//获取起始点

				for (int i = 0; i < medicalCenters.size(); ++i)
				{
					if (fromAndTo == medicalCenters.get(i).getFromAndTo())
					{
						medicalCenters.get(i).setDistance(Double.parseDouble(distance) / 1000);
					}
				}
			}
		}

		// Sorting and counting run for every answer, failed ones included, so the panel appears
		// when the count reaches the list size even if some distances were never set.
		AppUtilsKt.sortByFields(medicalCenters, true, new String[]{});

		++routesDone;

		if (routesDone == medicalCenters.size())
		{
			// The panel text, endPoint and marker-button target all come from the first entry of
			// the sorted list.
			bottomPanel.setVisibility(View.VISIBLE);

			TextHelper.setConcatText(
			        new DecimalFormat("0.00").format(medicalCenters.get(0).getDistance()),
			        "",
			        distanceView);
			TextHelper.setListSize(medicalCenters, new StringBuilder(), "", routeView);
			TextHelper.setListSize(medicalCenters, TextHelper.newBuilder(""), "", routeInfoView);
			nameLabel.setText(medicalCenters.get(0).getName());
			telLabel.setText(TextHelper.newBuilder("").append(medicalCenters.get(0).getTel()).toString());

			endPoint = new PlaceLocation(
			        Double.parseDouble(medicalCenters.get(0).getLatitude()),
			        Double.parseDouble(medicalCenters.get(0).getLongitude()),
			        medicalCenters.get(0).getAddress());

			targetLatitude = Double.parseDouble(medicalCenters.get(0).getLatitude());
			targetLongitude = Double.parseDouble(medicalCenters.get(0).getLongitude());
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only markers carrying a title become the selection; returning false leaves the map's
		// default click handling in place.
		if (marker.getTitle() != null && !"".equals(marker.getTitle()))
		{
			selectedMarker = marker;
	        selectedMarker.showInfoWindow();
		}
		return false;
	}

	@Override
	public View getInfoContents(Marker marker){
		final View view =getLayoutInflater().inflate(2131427643, null);
		TextView addressTxt=(TextView)view.findViewById(2131232232);
		TextView telTxt=(TextView)view.findViewById(2131232282);
		TextView departTxt=(TextView)view.findViewById(2131232350);
		Button navBtn=(Button)view.findViewById(2131230912);
		// The marker's title JSON is parsed back into a CommonBean for the address, name and phone
		// shown in the window.
		final CommonBean item=(CommonBean) gson.fromJson(marker.getTitle(), new com.google.gson.reflect.TypeToken<CommonBean>(){}.getType());
		
		addressTxt.setText("" + item.getAddress());
		departTxt.setText(TextHelper.newBuilder("").append(item.getName()).toString());
		telTxt.setText("" + item.getTel());
		navBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// The detail screen gets the institution name as "title" and the same JSON parsed
				// as MedicalItem under "medicalInfo", the extras MedicalInfoDetailActivity reads.
				Intent intent=new Intent(MedicalinsuranceActivity.this, MedicalInfoDetailActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("title", item.getName());
				bundle.putSerializable("medicalInfo", gson.fromJson(marker.getTitle(), app.medicalinsurance.ui.MedicalItem.class));
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		});
		
		return view;
	}
	
	/**
	 * 地图点击事件
	 */
	@Override
	public void onTouch(MotionEvent me) {
		// hide info window
		if (me.getAction() == MotionEvent.ACTION_UP)
		{
			// On finger lift the selected marker's open info window is closed, so touching the map
			// dismisses it.
			if (aMap != null && selectedMarker != null)
			{
				if (selectedMarker.isInfoWindowShown())
				{
	        selectedMarker.hideInfoWindow();
				}
			}
		}
	}

}
