/*
 * Shows sports venues on an AMap map around the user's live position, with their driving distances
 * and a way to hand a chosen venue to an outside navigation app. onCreate sends request 100038 and
 * starts continuous location updates; onPostHandle turns the reply into the shared parks list. The
 * first location fix that finds parks loaded draws one marker per park and starts one drive-route
 * query per park. Each onDriveRouteSearched callback writes a distance onto its park and counts
 * replies; when the count equals the list size, the info panel shows the first park of the sorted
 * list. Markers, the list dialog and the info windows all read and write parks, selectedMarker and
 * selectedIndex.
 */
package com.pingan.smartcity.iyixing.activities.gymnasium;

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
import com.pingan.smartcity.iyixing.activities.common.CommonMapDetailActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.map.bean.ListBeanBuilder;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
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
 * Acts as its own location source, location listener, click listener, route-search listener,
 * marker-click listener, info-window adapter and map-touch listener, so every map and UI callback
 * below lands on this single instance and shares its fields.
 */
public class GymnasiumActivity extends BaseActivity implements LocationSource, AMapLocationListener, View.OnClickListener, RouteSearch.OnRouteSearchListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapTouchListener {
    public HttpRequester requestHelper;
    public com.google.gson.Gson gson;
    public AMap aMap;
    public MapView mapView;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption clientOption = null;
    public LocationSource.OnLocationChangedListener locationSourceListener = null;
    public static MarkerOptions lastMarkerOptions;
    public ListView dialogListView;
    public ImagePickDialog listDialog;
    public TextView titleView, routeNameView, routeListButton, openTimeView, distanceView, addressView, phoneView, nameView, dialogTitleView;
    public LinearLayout routeButton, locateButton, zoomInButton, zoomOutButton;
    public RelativeLayout infoPanel, markerPanel, backButton;
    public RouteSearch routeSearch;
    /**
     * Last fix from the location client, kept even when its error code is non-zero; the recentre
     * buttons and the route queries read it.
     */
    public AMapLocation myLocation;
    public Marker selectedMarker;
    /**
     * Replaced wholesale by loadParks; markers, route endpoints and distances are later written
     * onto these same bean objects, so the list and the map stay linked through them.
     */
    public List<CommonBean> parks;

    public View.OnClickListener clickListener;
    /**
     * 标记
     */
    public boolean firstLocate = true;
    /**
     * Makes sure the camera is zoomed and centred on the user only once, even when firstLocate is
     * reset and the marker step runs again on a later fix.
     */
    public boolean mapCentered;
    /**
     * Number of drive-route callbacks received so far, successful or not; the summary panel fills
     * only when it reaches parks.size().
     */
    public int routeResultCount;
    // gps定位纬度
    public double currentLatitude;
    // gps定位经度
    public double currentLongitude;
    // 定位地址
    public String currentAddress;

    public ImageView locateIcon;

    public GymnasiumAdapter parkAdapter;

    /**
     * myPoint is the user's last good fix and targetPoint the venue in focus; the navigation
     * chooser opens only when both are set.
     */
    public PlaceLocation myPoint = null;
    public PlaceLocation targetPoint = null;
    /**
     * Where the marker-panel click recentres the map; set from the first sorted park once all
     * routes return, and from the list dialog when a row is picked.
     */
    public double targetLatitude;
    public double targetLongitude;

    /**
     * Touch-down position, compared on touch-up to tell a tap from a drag.
     */
    public float downX, downY;
    public boolean moved;
    public Marker lastMarker;
    /**
     * Position in parks of the venue last picked in the list dialog; the marker-panel click looks
     * up its marker by this index.
     */
    public int selectedIndex = 0;

    /**
     * Wires up the views, sends the venue request and configures the map and the location client;
     * marker, info-window and touch listeners are registered last, after the map object exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427382);
        requestHelper = new HttpRequester(this, mHandler);
        clickListener = this;
        try {
            gson = new com.google.gson.Gson();
            parks = new ArrayList<CommonBean>();
            routeSearch = new RouteSearch(this);
            locateIcon=(ImageView)findViewById(2131231342);
            zoomInButton=(LinearLayout)findViewById(2131231545);
            zoomOutButton=(LinearLayout)findViewById(2131231578);
            titleView = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
            routeListButton = (TextView) findViewById(2131232346);
            addressView = (TextView) findViewById(2131232333);
            distanceView = (TextView) findViewById(2131232290);
            nameView = (TextView) findViewById(2131232342);
            openTimeView = (TextView) findViewById(2131232341);
            routeNameView = (TextView) findViewById(2131232356);
            phoneView = (TextView) findViewById(2131232350);
            routeButton = (LinearLayout) findViewById(2131231585);
            locateButton = (LinearLayout) findViewById(2131231595);
            markerPanel = (RelativeLayout) findViewById(2131231969);
            infoPanel = (RelativeLayout) findViewById(2131231971);
            backButton = (RelativeLayout) findViewById(2131230914);
            mapView = (MapView) findViewById(2131231728);
            locateIcon.setOnClickListener(this);
            zoomInButton.setOnClickListener(this);
            zoomOutButton.setOnClickListener(this);
            routeSearch.setRouteSearchListener(this);
            locateButton.setOnClickListener(this);
            markerPanel.setOnClickListener(this);
            backButton.setOnClickListener(this);
            // Measures infoPanel with unbounded specs so it has a measured size before it is ever
            // laid out.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            infoPanel.measure(w, h);
            infoPanel.getMeasuredHeight();
            titleView.setText(getIntent().getStringExtra("title"));
            phoneView.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The MapView must receive onCreate before getMap and the other map calls below, and it
        // gets the matching lifecycle calls in onResume, onPause, onSaveInstanceState and
        // onDestroy.
        mapView.onCreate(savedInstanceState);
        // The reply to this request comes back through onPostHandle under the same code 100038.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("body", gson.toJson(params));
        requestHelper.sendRequest(100038, params);
        try {
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            // With this set, the map calls activate with a listener, which onLocationChanged
            // forwards each fix to so the map's own location dot moves.
            aMap.setLocationSource((LocationSource) this);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setLogoPosition(2);
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(1);
            // 地图位置显示
            MyLocationStyle style = new MyLocationStyle();
            style.myLocationIcon(BitmapDescriptorFactory.fromResource(2131165914));
            // Alpha 0 makes the accuracy circle's outline and fill invisible, so only the custom
            // location icon is drawn.
            style.strokeColor(Color.argb(0, 0, 0, 0));
            style.radiusFillColor(Color.argb(0, 0, 0, 0));
            aMap.setMyLocationStyle(style);
            // 定位
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener((AMapLocationListener) this);
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式
            // High accuracy, a fix every 1000 ms with addresses, and setOnceLocation(false), so
            // updates keep coming; that repeat is what lets a later fix draw markers if the venue
            // reply arrives after the first one.
            clientOption.setInterval(1000L);
            clientOption.setNeedAddress(true);
            clientOption.setWifiActiveScan(true);
            clientOption.setWifiScan(true);
            clientOption.setMockEnable(false);
            clientOption.setHttpTimeOut(50000L);
            clientOption.setNeedAddress(true);
            clientOption.setLocationCacheEnable(true);
            clientOption.setOnceLocation(false);
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        aMap.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
        aMap.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
        aMap.setOnMapTouchListener((AMap.OnMapTouchListener) this);
    }

    /**
     * Deserialises the JSON array into CommonBean objects and replaces parks. Until this runs, the
     * route and list buttons have no click listener, so neither can act on an empty list.
     */
    public final void loadParks(JSONArray jsonArray) {
        parks = gson.fromJson(jsonArray.toString(), new com.google.gson.reflect.TypeToken<List<CommonBean>>() {
        }.getType());
        for (int i = 0; i < parks.size(); i++) {
            parks.get(i).setLatitude(parks.get(i).getLatitude());
            parks.get(i).setLongitude(parks.get(i).getLongitude());
            new LatLng(Double.parseDouble(parks.get(i).getLatitude()), Double.parseDouble(parks.get(i).getLongitude()));
        }
        routeButton.setOnClickListener(clickListener);
        routeListButton.setOnClickListener(clickListener);
    }

    /**
     * Handles request replies: on success for 100038 the data object's allSportsPark array goes to
     * loadParks; a JSON error is printed and leaves parks unchanged.
     */
    @Override
    public void onPostHandle(int apiName, Object object, int resultCode, String message) {
        super.onPostHandle(apiName, object, resultCode, message);
        if (AppUtilsKt.isSuccessCode(resultCode)) {
            new com.google.gson.Gson();
            if (apiName == 100038) {
                try {
                    JSONObject responseBody = (JSONObject) ((ApiResult) (object)).data;
                    JSONArray parksResponser = responseBody.getJSONArray("allSportsPark");
                    loadParks(parksResponser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (apiName == 100038) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // Releases the map view and stops the location client so no further fixes arrive after the
        // screen is gone.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * Stores the map's listener so onLocationChanged can feed fixes to the map; deactivate clears
     * it.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationSourceListener = listener;
    }

    @Override
    public void deactivate() {
        locationSourceListener = null;
    }

    /**
     * Runs on every fix. Successful fixes update the shared coordinates, the address text and
     * myPoint; the marker and route work below runs only while firstLocate is true.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            myLocation = aMapLocation;
            // aMapLocation.q纬度，aMapLocation.r经度
            locateIcon.setVisibility(View.VISIBLE);
            // An error code of 0 marks a usable fix; other fixes are still kept in myLocation and
            // show the locate icon, but update nothing else.
            if (aMapLocation.getErrorCode() == 0) {// 定位成功回调信息，设置相关消息
                currentLatitude = aMapLocation.getLatitude();
                currentLongitude = aMapLocation.getLongitude();
                IpApplication.getInstance().latitude = "" + currentLatitude;
                IpApplication.getInstance().longitude = "" + currentLongitude;
                // The address is city, district and street joined with no separator, and it also
                // becomes the list dialog's title text.
                currentAddress = aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet();
                myPoint = new PlaceLocation(currentLatitude, currentLongitude, currentAddress);
                addressView.setText(currentAddress);
                // The first usable fix draws the markers and starts the route searches; later
                // fixes only move the location dot.
                if (firstLocate) {
                    if (!mapCentered) {
                        mapCentered = true;
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongitude)));
                    }
                    locationSourceListener.onLocationChanged(aMapLocation);
                    AMap map = aMap;
                    if (map != null) {
                        View markerView;
                        ImageView parkIcon;
                        Bitmap bitmap;
                        LatLng markerLatlng;
                        MarkerOptions markerOption;
                        // Inflates one marker layout and renders it to a bitmap through the
                        // drawing cache; that one bitmap is the icon for every park marker.
                        markerView = View.inflate(this, 2131427846, null);
                        parkIcon = (ImageView) markerView.findViewById(2131231322);
                        parkIcon.setImageResource(2131165870);
                        // 将标记视图绘制为位图
                        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                        markerView.buildDrawingCache();
                        bitmap = markerView.getDrawingCache();
                        for (int i = 0; i < parks.size(); i++) {
                            markerLatlng=new LatLng(Double.parseDouble(parks.get(i).getLatitude()), Double.parseDouble(parks.get(i).getLongitude()));
                            markerOption=new MarkerOptions();
                            // The park is serialised to JSON as the marker title, and
                            // getInfoContents parses it back to fill the info window.
                            markerOption.title(gson.toJson(parks.get(i)));
                            markerOption.position(markerLatlng);
                            markerOption.draggable(false);
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                            lastMarkerOptions = markerOption;
                            lastMarker = map.addMarker(markerOption);
                            // Each marker grows from scale 0 to 1 over 1000 ms as it is added.
                            Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
                            animation.setDuration(1000L);
                            lastMarker.setAnimation(animation);
                            lastMarker.startAnimation();
                            CommonBean bean = parks.get(i);
                            // Keeps the marker on its bean so the list dialog and the marker panel
                            // can show or hide that park's info window.
                            bean.setMarker(lastMarker);
                            parks.set(i, bean);
                        }
                    }
                    firstLocate = false;
                    // If no parks are loaded yet, firstLocate goes back to true so the next fix
                    // (about a second later) retries; with parks present, it stays false and this
                    // block runs once.
                    if (parks!=null&&parks.size()>0) {
                        for (int i = 0; i < parks.size(); i++) {
                            // One asynchronous drive query per park, from the current fix to the
                            // park; each reply arrives separately in onDriveRouteSearched.
                            LatLonPoint searchLatlonPoint = new LatLonPoint(myLocation.getLatitude(), myLocation.getLongitude());
                            LatLonPoint searchLatlonPointTest = new LatLonPoint(Double.valueOf(parks.get(i).getLatitude()).doubleValue(), Double.valueOf(parks.get(i).getLongitude()).doubleValue());
                            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                                    searchLatlonPoint, searchLatlonPointTest);
                            // Built with mode argument 0, no waypoints, no avoid areas and an
                            // empty avoid-road string.
                            RouteSearch.DriveRouteQuery routeQuery = new RouteSearch.DriveRouteQuery(
                                    fromAndTo, 0,
                                    null, null, "");
                            routeSearch.calculateDriveRouteAsyn(routeQuery);
                            // The same FromAndTo object goes onto the park, so the reply can be
                            // matched back to its park by reference.
                            parks.get(i).setFromAndTo(fromAndTo);
                        }
                    } else {
                        firstLocate = true;
                    }
                }
            }
        }
    }

    /**
     * Dispatches every click registered with this activity by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back records a moduleOut entry with the intent's key before finishing, the same as
            // onBackPressed.
            case 2131230914://点击返回
                RecordManager.getInstance(this).addRecord("moduleOut",getIntent().getStringExtra("key"),"");
                finish();
                break;
            // Opens a dialog listing the parks in their current order, titled with the current
            // address; picking a row moves the focus to that park.
            case 2131232346://点击选择添加对话框

                listDialog = new ImagePickDialog(GymnasiumActivity.this,2131755177,2131427459);
                listDialog.animationRes = 2131755175;
                listDialog.show(true);
                dialogListView = (ListView) listDialog.contentView.findViewById(2131231698);
                dialogTitleView = (TextView) listDialog.contentView.findViewById(2131232337);
                dialogTitleView.setText(""+addressView.getText());
                parkAdapter = new GymnasiumAdapter(this, parks);
                dialogListView.setAdapter(parkAdapter);
                dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        // The index is into the shared parks list in its current order; a later
                        // sort changes which park this index points to.
                        selectedIndex = position;
                        Marker tempMarker = parks.get(position).getMarker();
                        if (selectedMarker != null && tempMarker != null && selectedMarker != tempMarker) {
                            selectedMarker.hideInfoWindow();
                        }
                        listDialog.dismiss();
                        double lat = Double.parseDouble(parks.get(position).getLatitude());
                        double lon = Double.parseDouble(parks.get(position).getLongitude());
                        targetLatitude = lat;
                        targetLongitude = lon;
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(targetLatitude, targetLongitude)));
                        // Distance is in kilometres with two decimals, for example 2500 metres
                        // stored as 2.5 shows as "2.50".
                        distanceView.setText(new DecimalFormat("0.00").format(parks.get(position).getDistance()) + "");
                        nameView.setText(parks.get(position).getName());
                        openTimeView.setText("" + parks.get(position).getOpenTime());
                        targetPoint = new PlaceLocation(lat, lon, parks.get(position).getAddress());
                        if (tempMarker != null) {
                            tempMarker.showInfoWindow();
                            selectedMarker = tempMarker;
                        }
                    }
                });
                break;
            // Recentres on the target coordinates and moves the open info window to the marker of
            // the park at selectedIndex.
            case 2131231969://点击定位到指定公园
                if (parks.isEmpty()) {
                    break;
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(targetLatitude, targetLongitude)));
                Marker tempMarker = parks.get(selectedIndex).getMarker();
                if (selectedMarker != null && tempMarker != null && selectedMarker != tempMarker) {
                    selectedMarker.hideInfoWindow();
                }
                if (tempMarker != null) {
                    tempMarker.showInfoWindow();
                    selectedMarker = tempMarker;
                }
                break;
            // Hands the user's point and the focused venue to the navigation app chooser; nothing
            // happens before both points exist.
            case 2131231585://点击调起第三方地图
                if (myPoint != null && targetPoint != null) {
                    NavAppChooserDialog dialog = new NavAppChooserDialog(GymnasiumActivity.this, myPoint, targetPoint);
                    dialog.show();
                }
                break;
            // Closes any open info window and recentres on the last fix, whether or not that fix
            // succeeded.
            case 2131231595://点击重新定位
                if(selectedMarker!=null){
                    selectedMarker.hideInfoWindow();
                }
                if (myLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
                }
                break;
            case 2131231342://点击重新显示定位点
                if(selectedMarker!=null){
                    selectedMarker.hideInfoWindow();
                }
                if (myLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
                }
                break;
            // Zoom in by one level only while below 20; zoom out by one level only while above 3.
            // For example, zoom 19.5 passes the check and becomes 20.5.
            case 2131231545:
                if(aMap.getCameraPosition().zoom<20.0F){
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom + 1.0F));
                }
                break;
            case 2131231578:
                if(aMap.getCameraPosition().zoom>3.0F){
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom - 1.0F));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records one route reply. A reply counts toward routeResultCount even when its code is not
     * 1000 or it has no paths; that park then keeps its previous distance.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int i) {
        if (i == 1000) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                // The first path's distance in metres goes through a string and is divided by
                // 1000, for example 3200 becomes 3.2.
                String distance = result.getPaths().get(0).getDistance()
                        + "";
                long duration = result.getPaths().get(0).getDuration();
                RouteSearch.FromAndTo ft = result.getDriveQuery().getFromAndTo();
                for (int i1 = 0; i1 < parks.size(); i1++) {
                    // Matches by reference identity against the FromAndTo stored on each park in
                    // onLocationChanged.
                    if (ft == parks.get(i1).getFromAndTo()) {
                        parks.get(i1).setDistance(
                                Double.parseDouble(distance) / 1000.0);
                    }
                }
            }
        }
        // The list is sorted through AppUtilsKt.sortByFields after every reply, so positions in
        // parks can shift between callbacks.
        AppUtilsKt.sortByFields(parks, true, new String[]{});
        routeResultCount += 1;
        // When the count reaches the list size, the panel shows the park now at position 0 along
        // with the park count, and that park becomes the navigation target and the recentre point.
        if (routeResultCount == parks.size()) {
            infoPanel.setVisibility(View.VISIBLE);
            distanceView.setText(new DecimalFormat("0.00").format(parks.get(0).getDistance()) + "");
            routeNameView.setText(parks.size() + "");
            routeListButton.setText(parks.size() + "");
            nameView.setText(parks.get(0).getName());
            openTimeView.setText("" + parks.get(0).getOpenTime());
            targetPoint = new PlaceLocation(Double.parseDouble(parks.get(0).getLatitude()), Double.parseDouble(parks.get(0).getLongitude()), parks.get(0).getAddress());
            targetLatitude = Double.parseDouble(parks.get(0).getLatitude());
            targetLongitude = Double.parseDouble(parks.get(0).getLongitude());
        }
    }


    /**
     * Adds the same moduleOut record as the back button before the default back handling.
     */
    @Override
    public void onBackPressed() {
        RecordManager.getInstance(this).addRecord("moduleOut",getIntent().getStringExtra("key"),"");
        super.onBackPressed();
    }

    /**
     * Builds the dialog rows from the list it is given, which is the activity's parks list at the
     * moment the dialog opens.
     */
    public class GymnasiumAdapter extends BaseAdapter {

        public Context context;
        public List<CommonBean> parks;

        public GymnasiumAdapter(Context context, List<CommonBean> parks) {
            this.context = context;
            this.parks = parks;
        }

        @Override
        public int getCount() {
            return parks.size();
        }

        /**
         * Returns the position itself, not the bean; callers read parks directly.
         */
        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Inflates a row only when no recycled view is passed in, and caches its child views in a
         * ViewHolder tag; each call then rebinds the texts and the route listener for this
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(2131427597, null);
                holder.nameView = (TextView) convertView.findViewById(2131232366);
                holder.openTimeView = (TextView) convertView.findViewById(2131232364);
                holder.distanceView = (TextView) convertView.findViewById(2131232365);
                holder.routeButton = (LinearLayout) convertView.findViewById(2131231585);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.distanceView.setText(new DecimalFormat("0.00").format(parks.get(position).getDistance()) + "");
            holder.nameView.setText(parks.get(position).getName());
            holder.openTimeView.setText("" + parks.get(position).getOpenTime());
            // The row's button navigates to this row's park, but only once the activity already
            // has both myPoint and its own targetPoint set.
            holder.routeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    PlaceLocation targetPoint = new PlaceLocation(Double.parseDouble(parks.get(position).getLatitude()), Double.parseDouble(parks.get(position).getLongitude()), parks.get(position).getAddress());
                    if (myPoint != null && GymnasiumActivity.this.targetPoint != null) {
                        NavAppChooserDialog dialog = new NavAppChooserDialog(context, myPoint, targetPoint);
                        dialog.show();
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView nameView, openTimeView, distanceView;
            public LinearLayout routeButton;
        }
    }

    /**
     * Only markers with a non-empty title, meaning the park markers, become selected; returning
     * false leaves the map's default marker handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTitle() != null && !"".equals(marker.getTitle())) {
            selectedMarker = marker;
            marker.showInfoWindow();
        }
        return false;
    }

    /**
     * Builds the info-window body from the marker's JSON title: name, address, operating project
     * and phone, plus a button that opens the detail screen.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoView = getLayoutInflater().inflate(
                2131427639, null);
        TextView addressView = (TextView) infoView.findViewById(2131232232);
        TextView projectView = (TextView) infoView.findViewById(2131232282);
        TextView phoneView = (TextView) infoView.findViewById(2131232363);
        TextView nameView = (TextView) infoView.findViewById(2131232350);
        Button detailButtton = (Button) infoView.findViewById(2131230912);
        final CommonBean bean = gson.fromJson(marker.getTitle(), new com.google.gson.reflect.TypeToken<CommonBean>() {
        }.getType());
        nameView.setText("" + bean.getName());
        addressView.setText("" + bean.getAddress());
        projectView.setText("" + bean.getOperatingProject());
        phoneView.setText("" + bean.getTel());
        detailButtton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passes the bean both directly and as a list bean built by ListBeanBuilder with
                // argument 2, together with an empty title.
                Bundle bundle = new Bundle();
                bundle.putSerializable("listbean", (Serializable) ListBeanBuilder.getInstance().build(2, bean));
                Intent intent = new Intent(GymnasiumActivity.this, CommonMapDetailActivity.class);
                intent.putExtra("commonbean", bean);
                intent.putExtras(bundle);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });
        return infoView;
    }

    /**
     * Treats a touch as a tap unless it moves more than 8 pixels on both axes; a tap on the map
     * closes the selected marker's info window.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        float x;
        float y;
        x = motionEvent.getX();
        y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                float offsetX = x - downX;
                float offsetY = y - downY;
                // Both offsets must exceed 8 to count as a drag, so a move of (12, 3) still counts
                // as a tap and closes the info window.
                if (Math.abs(offsetX) > 8.0F && Math.abs(offsetY) > 8.0F) {
                    moved = true;
                }
                if (!moved && aMap != null) {
                    if (selectedMarker != null) {
                        if (selectedMarker.isInfoWindowShown()) {
                            selectedMarker.hideInfoWindow();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returning null here makes the map use getInfoContents inside its default window frame.
     */
    @Override
    public View getInfoWindow(Marker arg0) {
        return null;
    }

    /**
     * Only drive routes are requested, so the bus, walk and ride callbacks do nothing.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult arg0, int arg1) {

    }

}
