/*
 * Shows parking lots as markers on an AMap map around the user's position, and lets the user pick
 * one and open a navigation-app chooser. onCreate sends request 100037 and starts continuous
 * location updates. onPostHandle passes the returned "allParking" array to loadParkings, which
 * fills parkingList. The first successful location fix with a non-empty list adds one marker per
 * lot and starts one driving-route query per lot. Each onDriveRouteSearched sets a lot's distance,
 * and the last one fills the detail panel. Clicks on markers, list rows and buttons share
 * selectedMarker, selectedIndex, targetLatitude/targetLongitude and startPoint/endPoint.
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
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import app.util4.AppUtilsKt;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location source, location listener, click handler, route-search listener,
 * marker-click handler, info-window adapter and map-touch listener, so all these callbacks read
 * and write the same fields below.
 */
public class ParkingActivity extends BaseActivity
        implements LocationSource,
        AMapLocationListener,
        View.OnClickListener,
        RouteSearch.OnRouteSearchListener,
        AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter,
        AMap.OnMapTouchListener {
    /**
     * 地图
     */
    public MapView mapView;
    /**
     * 业务功能类
     */
    public HttpRequester requestHelper;
    /**
     * Assigned from mapView.getMap() in onCreate; most click and location handlers use it without
     * a null check.
     */
    public AMap aMap;
    /**
     * Touch-down position, kept by onTouch so ACTION_UP can measure how far the finger travelled.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * City, district and street of the last successful fix, joined with no separators; shown in
     * addressView and used as startPoint's label.
     */
    public String address;
    public Gson jsonParser;
    /**
     * Holds this activity so loadParkings can attach the nav and list buttons only after parking
     * data has arrived.
     */
    public View.OnClickListener clickListener;
    /*
   * 选中marker
   */
    public Marker selectedMarker;

    /*
     *选中停车场
     */
    public int selectedIndex = 0;

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient locationClient = null;
    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption locationOption = null;
    /**
     * 按钮
     */
    public ImageView locateButton;
    //添加
    public LinearLayout zoomInButton;
    public LinearLayout zoomOutButton;//减少
    /**
     * Callback the map hands over in activate and clears in deactivate; onLocationChanged feeds it
     * the fix so the map draws the my-location icon.
     */
    public LocationSource.OnLocationChangedListener mapListener = null;
    //返回按钮
    public RelativeLayout backButton;
    //类目列表按钮
    public TextView listToggleView;
    //刷新按钮
    public LinearLayout refreshButton;
    /**
     * Set in onTouch: false on touch-down, true on release only if the finger moved more than 8
     * pixels on both axes.
     */
    public boolean moved;
    /**
     * 底部弹出车位列表
     */
    public TextView dialogTitleView;
    public ListView listView;
    /**
     * Built each time the list dialog opens, over the parkingList instance current at that moment.
     */
    public ParkingAdapter parkingAdapter;




    /**
     * 算路相关
     */
    public double targetLongitude;
    /**
     * Coordinates of the lot the detail panel currently shows; the marker-locate button moves the
     * camera here.
     */
    public double targetLatitude;
    /**
     * Created in onCreate with this activity as its listener; results come back through
     * onDriveRouteSearched.
     */
    public RouteSearch routeSearch;

    public  TextView titleView;
    public    TextView routeInfoView;
    public  TextView distanceView;
    public  TextView aboveSpaceView;
    public  TextView underSpaceView;
    public TextView addressView;
    public  TextView nameView;
    public  LinearLayout navButton;
    public  LinearLayout routeButton;
    public RelativeLayout locateMarkerButton;
    public RelativeLayout detailPanel;

    /**
     * The order matters here: the views are looked up first, then mapView.onCreate runs with the
     * saved state before getMap, and the map listeners are registered last. Exceptions in the two
     * try blocks are printed and swallowed.
     */
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(2131427407);
        requestHelper = new HttpRequester(this, mHandler);
        clickListener = this;
        try {
            jsonParser = new Gson();
            // Starts empty so later code can read parkingList before the server response replaces
            // it in loadParkings.
            parkingList = new ArrayList<CommonBean>();
            routeSearch = new RouteSearch(this);
            locateButton = ((ImageView) findViewById(2131231342));
            zoomInButton = ((LinearLayout) findViewById(2131231545));
            zoomOutButton = ((LinearLayout) findViewById(2131231578));
            titleView = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
            listToggleView = (TextView) findViewById(2131232346);
            addressView=(TextView)findViewById(2131232333);
            distanceView=(TextView)findViewById(2131232290);
            nameView=(TextView)findViewById(2131232342);
            aboveSpaceView=(TextView)findViewById(2131232341);
            underSpaceView=(TextView)findViewById(2131232343);
            routeInfoView=(TextView)findViewById(2131232356);
            refreshButton = (LinearLayout) findViewById(2131231561);
            navButton=(LinearLayout)findViewById(2131231585);
            routeButton=(LinearLayout)findViewById(2131231595);
            locateMarkerButton=(RelativeLayout)findViewById(2131231969);
            detailPanel=(RelativeLayout)findViewById(2131231971);

            backButton = ((RelativeLayout) findViewById(2131230914));
            mapView = ((MapView) findViewById(2131231728));

            // The nav and list-toggle buttons get no listener here; loadParkings attaches them
            // once parking data exists.
            locateButton.setOnClickListener(this);
            zoomInButton.setOnClickListener(this);
            zoomOutButton.setOnClickListener(this);
            // 设置算路结果回调
            routeSearch.setRouteSearchListener(this);
            routeButton.setOnClickListener(this);
            locateMarkerButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            refreshButton.setOnClickListener(this);


            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
            detailPanel.measure(widthMeasureSpec, heightMeasureSpec);
            detailPanel.getMeasuredHeight();

            titleView.setText(getIntent().getStringExtra("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // AMap needs its MapView to get the saved-state Bundle before getMap and drawing; the
        // later onResume, onPause, onSaveInstanceState and onDestroy forward to it in the same
        // way.
        mapView.onCreate(arg0);

        HashMap<String, String> params = new HashMap<>();
        // Sent with no parameters. The answer arrives asynchronously in onPostHandle under the
        // same tag, 100037.
        requestHelper.sendRequest(100037, params);

        try {
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            // The built-in zoom and my-location controls are turned off because this screen uses
            // its own locate and zoom buttons, handled in onClick.
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            // With a location source set and my-location enabled, the map calls activate with its
            // callback, which is stored in mapListener.
            aMap.setLocationSource((LocationSource) ParkingActivity.this);
           aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setLogoPosition(2);
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(1);

            // 设置定位图标，即当前位置图标

            MyLocationStyle locationStyle = new MyLocationStyle();
            locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(2131165914));
            // A fully transparent stroke and fill hide the accuracy circle, so only the custom
            // icon marks the user.
            locationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置透明色
            locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            aMap.setMyLocationStyle(locationStyle);
            // 初始化定位
            locationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            locationClient.setLocationListener((AMapLocationListener) this);
            //初始化AMapLocationClientOption对象
            locationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Requests a fix every 1000 ms, continuously because setOnceLocation is false, so
            // onLocationChanged keeps firing until onDestroy stops the client.
            locationOption.setInterval(1000L);
            locationOption.setNeedAddress(true);
            locationOption.setWifiActiveScan(true);
            locationOption.setWifiScan(true);
            locationOption.setMockEnable(false);
            // Network timeout of 50000 ms for location requests; setNeedAddress(true) is needed so
            // getCity, getDistrict and getStreet return values.
            locationOption.setHttpTimeOut(50000L);
            locationOption.setNeedAddress(true);
            locationOption.setLocationCacheEnable(true);
            locationOption.setOnceLocation(false);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These sit outside the try block, so they run even when the map setup above threw.
        aMap.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
        aMap.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
        aMap.setOnMapTouchListener((AMap.OnMapTouchListener) this);
    }

    @Override
    public void deactivate() {
        // Once cleared, onLocationChanged must not reach the line that calls mapListener until
        // activate supplies a new callback.
        mapListener = null;
    }

    @Override
    public void onBackPressed() {
        // Adds a "moduleOut" record with the launching intent's "key" extra before leaving; the
        // back-button case in onClick adds the same record.
        RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Cases match the ids the buttons were looked up with in onCreate and loadParkings; the
        // list-toggle case also builds the dialog and its row handler.
        switch (v.getId()) {
            case 2131231342: //定位图标
                // Hides any open info window, then recentres on the last fix; if no fix has
                // arrived yet, only the hiding happens.
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                }
                if (currentLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())));
                }
                break;
            case 2131231561:
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                break;
            case 2131230914:
                RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
                finish();
                break;
            // Zoom-out moves down one level only while the zoom is above 3. For example, 3.5
            // becomes 2.5, but 3.0 stays put.
            case 2131231578:
                // 获取放大缩小等级 大于3才能缩
                if (aMap.getCameraPosition().zoom > 3.0f) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom - 1.0f));
                }
                break;
            case 2131231545: // 地图放大
                // Zoom-in moves up one level only while the zoom is below 20, so 19.5 becomes 20.5
                // and 20.0 stays put.
                if (aMap.getCameraPosition().zoom < 20.0f) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom + 1.0f));
                }


                break;
            case 2131231585:
                // Needs both a start from a successful fix and an end set by onDriveRouteSearched
                // or a list-row click; otherwise the click does nothing.
                if(startPoint==null || endPoint==null){
                    break;
                }
                NavAppChooserDialog dialog=new NavAppChooserDialog(this,startPoint,endPoint);
                dialog.show();
                break;
            case 2131231595:
                // Same action as the locate button: hide the open info window and recentre on the
                // last fix.
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                }
                if (currentLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())));
                }
                break;
            case 2131231969:
                // Returns early on an empty list, because parkingList.get(selectedIndex) below
                // would throw.
                if (parkingList.isEmpty()) {
                    break;
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(targetLatitude,targetLongitude)));
            // selectedIndex is 0 until a list row is clicked, so by default this opens the marker
            // of the first entry, the one the detail panel shows after the last route result.
            final Marker marker = parkingList.get(selectedIndex).getMarker();
            //选中的点不是当前选中的点时 收起原来的信息框
            if (selectedMarker != null && marker!=null && selectedMarker != marker) {
                selectedMarker.hideInfoWindow();
            }
            //展开信息框
            if (marker != null) {
                // The marker is null for lots that loaded after the first-fix marker pass, so
                // those only move the camera.
                marker.showInfoWindow();
                selectedMarker = marker;}
                break;
            case 2131232346:
                // 弹出底部列表框
                bottomDialog = new ImagePickDialog(this, 2131755177,
                            2131427459);
                // A new dialog is built on every click. Its list and title views come from the
                // dialog's contentView, so they exist only after show.
                bottomDialog.animationRes = 2131755175;
                bottomDialog.show(true);
                listView = (ListView) bottomDialog.contentView
                        .findViewById(2131231698);
                dialogTitleView = (TextView) bottomDialog.contentView
                        .findViewById(2131232337);
                    dialogTitleView.setText("" + addressView.getText());
                parkingAdapter =new ParkingAdapter(this, parkingList);
                    listView.setAdapter(parkingAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The row position is stored so the marker-locate button can reopen
                            // this row's marker later.
                            selectedIndex=position;
                            final Marker marker = parkingList.get(position).getMarker();
                            //选中的点不是当前选中的点时 收起原来的信息框
                                if (selectedMarker != null && marker!=null && selectedMarker != marker) {
                                    selectedMarker.hideInfoWindow();
                                }
                                //关闭list dialog
                                bottomDialog.dismiss();
                            //更换信息
                               double latitude = Double.parseDouble(parkingList.get(position).getLatitude());
                               // Coordinates are stored as strings and parsed here; they become
                               // the new target for the locate button and for navigation.
                               double longitude = Double.parseDouble(parkingList.get(position).getLongitude());
                                targetLatitude=latitude;
                              targetLongitude=longitude;
                            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(targetLatitude, targetLongitude)));
                               // Distance is in kilometres, as set by onDriveRouteSearched, and
                               // formatted to two places: 2.3456 shows as "2.35". A lot with no
                               // route result shows its unset value.
                               distanceView.setText(new StringBuilder("")
                                     .append(new DecimalFormat("0.00").format(parkingList.get(position).getDistance()))
                                     .append("").toString());
                            nameView.setText(parkingList.get(position).getName());
                            aboveSpaceView.setText(new StringBuilder("")
                                .append(nonEmpty(parkingList.get(position).getAboveSpace()))
                               .toString());
                            underSpaceView.setText(new StringBuilder("").append(nonEmpty(parkingList.get(position).getUnderSpace()))
                                .toString());
                            // endPoint becomes this lot, so the nav button in the detail panel now
                            // routes to it.
                            endPoint= new PlaceLocation(latitude, longitude,parkingList.get(position).getAddress());
                        if (marker != null) {
                                marker.showInfoWindow();
                                selectedMarker = marker;}
                        }
                    });
                    break;

            default:
                break;

        }
    }

    /**
     * The location client is stopped before it is destroyed, which ends the one-second update loop
     * started in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onPostHandle(int tag, Object result, int responseCode, String method) {
        super.onPostHandle(tag, result, responseCode, method);
        // Only tag 100037 is handled. On success its data must be a JSONObject with an
        // "allParking" array, and a JSONException is printed and ignored.
        if (AppUtilsKt.isSuccessCode(responseCode)) {
            Gson mParser = new Gson();
            if (tag == 100037) {
                ApiResult apiResult = (ApiResult) result;
                JSONObject object = (JSONObject) apiResult.data;
                try {
                    JSONArray array = object.getJSONArray("allParking");
                    loadParkings(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (tag == 100037) {
                // On a failure code for the parking request, a short toast is shown and
                // parkingList keeps its previous contents.
                Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Replaces parkingList with a new list parsed from the array, so markers and route queries
     * attached to the old list stay with the old objects. It then enables the nav and list
     * buttons.
     */
    public final void loadParkings(JSONArray array) {
         // Gson needs a TypeToken here to keep the List<CommonBean> element type at runtime.
         parkingList=(List<CommonBean>) jsonParser.fromJson(array.toString(), new com.google.gson.reflect.TypeToken<List<CommonBean>>() {
        }.getType());
        for (int i = 0; i < parkingList.size(); i++) {
            parkingList.get(i).setLatitude(parkingList.get(i).getLatitude());
            parkingList.get(i).setLongitude(parkingList.get(i).getLongitude());
            LatLng markerLatLng = new LatLng(Double.parseDouble(parkingList.get(i).getLatitude()),
                    Double.parseDouble(parkingList.get(i).getLongitude()));
        }

        // These listeners are attached only once a response has been parsed, so the list dialog
        // cannot open before data exists.
        navButton.setOnClickListener(clickListener);
        listToggleView.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle arg0) {
        super.onSaveInstanceState(arg0);
        mapView.onSaveInstanceState(arg0);
    }

    /**
     * Static, so the last marker options built survive across instances of this activity.
     */
    public static MarkerOptions lastMarkerOptions;

    /**
     * The most recently added parking marker; each bean also keeps its own marker through
     * setMarker.
     */
    public Marker currentMarker;
    public AMapLocation currentLocation;
    public double currentLatitude;
    public double currentLongitude;
    /**
     * True until the first successful fix that finds parking data; it is set back to true when the
     * list is still empty, so a later fix tries again.
     */
    public boolean firstLocate = true;
    /**
     * Makes the zoom-to-16 and recentre happen only once, even when firstLocate is set back to
     * true.
     */
    public boolean mapCentered;
    /*
     *所有停车场的集合
     */
    public List<CommonBean> parkingList;
    public ImagePickDialog bottomDialog;
    /**
     * The user's position, set on each successful fix, and used as the start of every navigation
     * request.
     */
    public PlaceLocation startPoint = null;
    /**
     * The lot chosen for navigation; the nav button does nothing while it is null.
     */
    public PlaceLocation endPoint = null;

    /**
     * 根据定位结果移动地图位置
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Every non-null fix is stored and reveals the locate button, even a failed one.
        // Coordinates, address and startPoint are updated only when the error code is 0.
        if (amapLocation != null) {
            currentLocation = amapLocation;
            locateButton.setVisibility(View.VISIBLE);
            if (amapLocation.getErrorCode() == 0) {
                currentLatitude = amapLocation.getLatitude();
                currentLongitude = amapLocation.getLongitude();

                // The position is also written as strings into the shared application object, for
                // use outside this screen.
                IpApplication.getInstance().latitude = currentLatitude + "";
                IpApplication.getInstance().longitude = currentLongitude + "";


                address = amapLocation.getCity() + amapLocation.getDistrict()
                        + amapLocation.getStreet();
                startPoint=new PlaceLocation(currentLatitude, currentLongitude,address);

                addressView.setText(address);
                // The first-fix work below feeds the map's location callback, adds markers and
                // starts route queries. Later fixes only refresh the address and startPoint.
                if (firstLocate) {
                    if (!mapCentered) {
                        mapCentered = true;
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongitude)));
                    }
                    mapListener.onLocationChanged(amapLocation);
                    if (aMap != null) {
                        // A layout is inflated, measured with an unconstrained spec, laid out and
                        // then captured from its drawing cache, so all markers can share one
                        // bitmap icon.
                        View customView = View.inflate(this, 2131427846, null);
                        ((ImageView) customView.findViewById(2131231322)).setImageResource(2131165875);
                        int width = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int height = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        // 将标记布局绘制成图片
                        customView.measure(width, height);
                        customView.layout(0, 0, customView.getMeasuredWidth(), customView.getMeasuredHeight());
                        customView.buildDrawingCache();
                        Bitmap bitmap = customView.getDrawingCache();
                        // Runs only over what parkingList holds now; if the server response has
                        // not arrived yet, no markers are added here.
                        for (int i = 0; i < parkingList.size(); i++) {
                            LatLng markerLatLng = new LatLng(Double.parseDouble(parkingList.get(i).getLatitude()),
                                    Double.parseDouble(parkingList.get(i).getLongitude()));
                            MarkerOptions markerOption = new MarkerOptions();
                            // The marker title holds the whole bean as JSON. getInfoContents
                            // parses it back to fill the info window, and onMarkerClick ignores
                            // markers with no title.
                            markerOption.title(jsonParser.toJson(parkingList.get(i)));
                            markerOption.position(markerLatLng);
                            markerOption.draggable(false);
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                            lastMarkerOptions = markerOption;
                            currentMarker = aMap.addMarker(markerOption);
                            // Each marker grows from scale 0 to 1 over 1000 ms when it appears.
                            Animation animationSet = new ScaleAnimation(0f, 1f, 0f, 1f);
                            animationSet.setDuration(1000L);
                            currentMarker.setAnimation(animationSet);
                            currentMarker.startAnimation();
                            CommonBean bean = parkingList.get(i);
                            // Links the bean to its marker, so list-row clicks and the
                            // marker-locate button can open it.
                            bean.setMarker(currentMarker);
                            parkingList.set(i, bean);
                        }
                    }
                    // Cleared before the route queries start. An empty list sets it back to true
                    // in the else branch, so the next fix repeats this block.
                    firstLocate = false;
                    if (parkingList != null && parkingList.size() > 0) {
                        for (int i = 0; i < parkingList.size(); i++) {
                            // One async driving query is sent per lot, from the current fix to
                            // that lot. The FromAndTo instance is kept on the bean so
                            // onDriveRouteSearched can match each result to its lot.
                            LatLonPoint startPoint = new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude());
                            LatLonPoint endPoint = new LatLonPoint(
                                    Double.valueOf(parkingList.get(i).getLatitude()),
                                    Double.valueOf(parkingList.get(i).getLongitude()));
                            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
                            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null,"");
                            routeSearch.calculateDriveRouteAsyn(query);
                            parkingList.get(i).setFromAndTo(fromAndTo);
                        }
                    } else {
                        firstLocate = true;
                    }

                }
            }
        }
    }

    /**
     * Called by the map once setLocationSource and setMyLocationEnabled are in place; the callback
     * lets onLocationChanged draw the user's position.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener callback) {
        mapListener = callback;
    }

    /**
     * Returning null makes the map use its default window frame and fill it from getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * Each row shows a lot's name, above-ground spaces and distance, and has a button that opens
     * the navigation chooser for that row's lot.
     */
    public class ParkingAdapter extends BaseAdapter {
        public Context mContext;
        public List<CommonBean> markerList;

        /**
         * Keeps the list reference it is given, so it shows whatever that list holds when a row is
         * drawn.
         */
        public ParkingAdapter(Context context, List<CommonBean> list) {
            mContext = context;
            markerList = list;
        }

        @Override
        public int getCount() {
            return markerList.size();
        }

        /**
         * Returns the position itself rather than the bean.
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
            View view = convertView;
            // A new row is inflated and its views cached in a ViewHolder only when no recycled
            // view is offered; recycled rows reuse the holder from their tag.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(2131427606, null);
                holder.nameView = (TextView) view.findViewById(2131232366);
                holder.spaceView = (TextView) view.findViewById(2131232364);
                holder.distanceView = (TextView) view.findViewById(2131232365);
                holder.navigateButton = (LinearLayout) view.findViewById(2131231585);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Same kilometre format as the detail panel, e.g. 1.5 shows as "1.50".
            holder.distanceView.setText(new StringBuilder("")
                    .append(new DecimalFormat("0.00").format(markerList.get(position).getDistance()))
                    .append("").toString());
            holder.nameView.setText(markerList.get(position).getName());
            holder.spaceView.setText(new StringBuilder("")
                    .append(nonEmpty(markerList.get(position).getAboveSpace()))
                    .toString());
            // A new listener is set on each bind, so a recycled row always navigates to the
            // position it currently shows.
            holder.navigateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                double stop_latitude = Double.parseDouble(markerList.get(position).getLatitude());
                double stop_longitude = Double.parseDouble(markerList.get(position).getLongitude());

                PlaceLocation to = new PlaceLocation(stop_latitude, stop_longitude,markerList.get(position).getAddress());
                // Opens the chooser only after both activity-level points exist, but it routes
                // from startPoint to this row's lot, not to endPoint.
                if(startPoint != null && endPoint != null){
                NavAppChooserDialog dialog=new NavAppChooserDialog(mContext,startPoint,to);
                dialog.show();}
                }
            });

            return view;
        }
        /**
         * Caches the row's child views so getView does not call findViewById again on recycled
         * rows.
         */
        public class ViewHolder {
            public TextView nameView;
            public TextView spaceView;
            public TextView distanceView;
            public LinearLayout navigateButton;
        }
    }

    /**
     * 地图触摸事件：点击地图（未拖动）时收起已展开的信息框
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Treats a touch as a tap unless both dx and dy are over 8 pixels. A tap on the map hides
        // the open info window, so a purely horizontal drag also counts as a tap.
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int action=motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                moved=false;
                touchDownX=x;
                touchDownY=y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                float dx=x-touchDownX;
                float dy=y-touchDownY;
                float dx_abs=Math.abs(dx);
                float dy_abs=Math.abs(dy);
                // Example: dx 20 and dy 3 leaves moved false, because both offsets must exceed 8.
                if(dx_abs > 8 && dy_abs > 8){
                    moved=true;
                }
                if(!moved){
                    if(aMap!=null){
                        if(selectedMarker!=null){
                            if(selectedMarker.isInfoWindowShown()){
                                selectedMarker.hideInfoWindow();
                            }
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the bean from the marker's JSON title, set in onLocationChanged, and shows its name
     * and address in a newly inflated view.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoWindow=this.getLayoutInflater().inflate(2131427647, null);
        TextView nameView=(TextView)infoWindow.findViewById(2131232350);
        TextView addressView=(TextView)infoWindow.findViewById(2131232232);
        CommonBean bean=(CommonBean) jsonParser.fromJson(marker.getTitle(), new com.google.gson.reflect.TypeToken<CommonBean>() {
        }.getType());
        nameView.setText(new StringBuilder("").append(bean.getName()).toString());
        addressView.setText(""+bean.getAddress());
        return infoWindow;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without a title are not parking markers; returning false leaves them to the
        // map's default handling.
        if(marker.getTitle()==null || "".equals(marker.getTitle())){
            return false;
        }
        // Remembers the clicked marker so a later map tap, list pick or locate click can hide its
        // window. Returning false also lets the map's default click handling run.
        this.selectedMarker=marker;
        selectedMarker.showInfoWindow();
        return false;
    }

    /**
     * Called once for each query sent in onLocationChanged. It sets the matching lot's distance,
     * re-sorts the list, and after the last result fills the detail panel from entry 0.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

        // Only code 1000 with at least one path updates a distance. Failed results still count
        // towards arrivedCount, so the panel is still filled once all queries have answered.
        if(errorCode==1000){
            if(result!=null && result.getPaths()!=null && result.getPaths().size()>0){
                // The first path's length is in metres and is divided by 1000 below: 2350 becomes
                // 2.35 km.
                String distance = result.getPaths().get(0).getDistance()+"";
                long duration=result.getPaths().get(0).getDuration();
                RouteSearch.FromAndTo fromAndTo = result.getDriveQuery().getFromAndTo();
                // Matches by reference: a lot is updated only when the result's FromAndTo is the
                // very instance stored on it in onLocationChanged.
                for(int i=0; i<parkingList.size();i++){
                    if(fromAndTo==parkingList.get(i).getFromAndTo()){
                        parkingList.get(i).setDistance(Double.parseDouble(distance)/1000);
                    }
                }
            }
        }
        // The list is re-sorted after every result, so list order and entry 0 can change until the
        // last answer arrives.
        AppUtilsKt.sortByFields(parkingList, true, new String[]{});
        arrivedCount++;

        // Reaches equality only when the number of results equals the list size, for example 5
        // results for 5 lots. If loadParkings replaces the list with a different size, the two may
        // never match.
        if(arrivedCount==parkingList.size()){
            detailPanel.setVisibility(View.VISIBLE);
            //距离
            distanceView.setText(new StringBuilder("")
                    .append(new DecimalFormat("0.00").format(parkingList.get(0).getDistance()))
                    .append("").toString());
            //类目
            routeInfoView.setText(new StringBuilder().append(parkingList.size()).append("").toString());
            // The list-toggle label shows the number of lots, the same count as routeInfoView.
            listToggleView.setText(new StringBuilder("")
                    .append(parkingList.size())
                    .append("")
                    .toString());
            //名称
            nameView.setText(parkingList.get(0).getName());
            aboveSpaceView.setText(new StringBuilder("")
                    .append(nonEmpty(parkingList.get(0).getAboveSpace()))
                    .toString());
            underSpaceView.setText(new StringBuilder("").append(nonEmpty(parkingList.get(0).getUnderSpace()))
                    .toString());
            // Entry 0 becomes the default navigation target and the locate-marker target, matching
            // selectedIndex's default of 0.
            endPoint= new PlaceLocation(Double.parseDouble(parkingList.get(0).getLatitude()),
                    Double.parseDouble(parkingList.get(0).getLongitude()),
                    parkingList.get(0).getAddress());
            targetLatitude=Double.parseDouble(parkingList.get(0).getLatitude());
            targetLongitude=Double.parseDouble(parkingList.get(0).getLongitude());
        }
    }
    /**
     * Counts route results of any outcome since the queries were sent; it is never reset in this
     * class.
     */
    public int arrivedCount=0;
    /**
     * Turns null into "" so the StringBuilder callers never show the text "null"; other strings
     * pass through unchanged.
     */
    public final String nonEmpty(String longOrLatStr) {
        return longOrLatStr == null || "".equals(longOrLatStr) ? "" : longOrLatStr;
    }

    /**
     * Only driving queries are sent in this class, so the walk, ride and bus callbacks stay empty.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }
}
