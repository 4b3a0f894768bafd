/*
 * Shows nearby tax-service points on an AMap map and lets the user pick one to navigate to.
 * onCreate binds the views, makes the activity the map's location source and starts location
 * updates. The first successful fix in onLocationChanged centres the camera and sends request
 * 100089 with the coordinates. onPostHandle passes the returned "allTaxRun" array to showTaxRuns,
 * which fills taxRunList, shows the first entry in the panel and adds one animated marker per
 * entry, storing each marker on its bean. Marker clicks, the list dialog, the locate buttons and
 * map taps share selectedMarker and selectedIndex: the previous marker is reset to the default
 * image before another is highlighted.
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
import com.pingan.smartcity.iyixing.activities.common.CommonMapDetailActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import app.map.bean.ListBeanBuilder;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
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
 * The activity itself is the map's location source, the location client's listener, the click
 * listener for every view it binds, the marker-click and touch listener and the info-window
 * adapter, so the map and location SDK call back into the methods below.
 */
public class TaxRunMapTestActivity extends BaseActivity implements
        LocationSource, AMapLocationListener, View.OnClickListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapTouchListener {
    /**
     * Used both to parse the response array into beans and to write each bean as JSON into its
     * marker's title, which getInfoContents parses back.
     */
    public com.google.gson.Gson gson;

    // 地图相关
    public MapView mapView;
    public AMap aMap;

    // 定位相关对象
    public AMapLocation lastLocation;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Supplied by the map through activate and cleared by deactivate; onLocationChanged hands it
     * only the first successful fix.
     */
    public LocationSource.OnLocationChangedListener locationListener = null;

    // 界面控件
    public LinearLayout zoomInButton;
    public LinearLayout zoomOutButton;
    public ImageView myLocationButton;
    public RelativeLayout locateLayout;
    public RelativeLayout backLayout;
    public TextView titleView;
    public TextView distanceView;
    public TextView addressView;
    public TextView navigateView;
    public TextView currentAddressView;
    public TextView nameView;
    public TextView telView;
    public TextView emptyView;
    public LinearLayout routeButtonLayout;
    public LinearLayout routeLayout;
    public RelativeLayout infoPanel;
    public ImageView panelToggleButton;

    // 常用变量
    public float downX;
    public float downY;
    /**
     * Coordinates of the entry currently shown in the panel: entry 0 after showTaxRuns, then
     * whichever row the list dialog picks. The locate-layout click recentres on them.
     */
    public double targetLatitude;
    public double targetLongitude;
    /**
     * Latest successful fix, also copied into the application singleton as strings.
     */
    public double currentLatitude;
    public double currentLongitude;
    public boolean moved;
    /**
     * Gates the one-time camera centring and the request 100089 to the first successful fix.
     */
    public boolean firstLocate = true;
    public HttpRequester requestHelper;
    public View.OnClickListener clickListener;
    public String currentAddress;
    /**
     * Both points must be non-null before the route button opens the navigation chooser.
     */
    public PlaceLocation currentPoint;
    public PlaceLocation targetPoint;
    /**
     * Starts empty so the isEmpty check in onClick holds before any response; showTaxRuns replaces
     * the whole list.
     */
    public List<CommonBean> taxRunList;
    /**
     * The marker that currently carries the highlighted image; it is reset to the default image
     * before another marker takes its place.
     */
    public Marker selectedMarker;
    public Marker marker;
    /**
     * Static, so it is shared by all instances of this activity; each marker added in showTaxRuns
     * overwrites it.
     */
    public static MarkerOptions markerOptions;
    public ImagePickDialog dialog;
    public ListView listView;
    public TextView dialogTitleView;
    public TaxRunAdapter adapter;
    /**
     * Index into taxRunList of the entry chosen in the list dialog; 0 until then, matching the
     * first entry showTaxRuns puts in the panel.
     */
    public int selectedIndex = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427436);

        // The request sent through this helper carries the code 100089 that onPostHandle switches
        // on.
        requestHelper = new HttpRequester(this, mHandler);
        // Kept so showTaxRuns can attach the route, list and panel-toggle listeners only once
        // results have arrived.
        clickListener = this;
        gson = new com.google.gson.Gson();
        taxRunList = new ArrayList<>();
        // 地图控件
        myLocationButton = (ImageView) findViewById(2131231342);
        zoomInButton = (LinearLayout) findViewById(2131231545);
        zoomOutButton = (LinearLayout) findViewById(2131231578);
        titleView = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        navigateView = (TextView) findViewById(2131232346);
        currentAddressView = (TextView) findViewById(2131232333);

        distanceView = (TextView) findViewById(2131232290);
        nameView = (TextView) findViewById(2131232342);
        telView = (TextView) findViewById(2131232341);
        addressView = (TextView) findViewById(2131232356);
        emptyView = (TextView) findViewById(2131232350);

        // 布局控件
        routeButtonLayout = (LinearLayout) findViewById(2131231585);
        routeLayout = (LinearLayout) findViewById(2131231595);
        locateLayout = (RelativeLayout) findViewById(2131231969);
        infoPanel = (RelativeLayout) findViewById(2131231971);
        backLayout = (RelativeLayout) findViewById(2131230914);
        mapView = (MapView) findViewById(2131231728);
        panelToggleButton = (ImageView) findViewById(2131231357);
        // 设置监听
        myLocationButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        routeLayout.setOnClickListener(this);
        locateLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // Measures the info panel with unconstrained specs so its measured width and height exist
        // before the first layout pass.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        infoPanel.measure(width, height);

        titleView.setText(getIntent().getStringExtra("title"));
        emptyView.setText("");
        // MapView needs its own onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        // Any failure while setting up the map or the location client is printed and execution
        // carries on to the listener registration below.
        try {
            if (aMap == null) {
                aMap = mapView.getMap();
            }

            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);

            // 本页面作为地图的定位源
            aMap.setLocationSource((LocationSource) this);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setLogoPosition(2);

            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(1);

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(2131165914));
            // An alpha of 0 makes the accuracy circle's stroke and fill fully transparent, so only
            // the location icon is drawn.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            aMap.setMyLocationStyle(myLocationStyle);

            // The client is built on the application context rather than on the activity.
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener((AMapLocationListener) this);
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // A 1000 ms interval with setOnceLocation(false) below gives an update every second
            // until onDestroy stops the client.
            locationOption.setInterval(1000L);
            locationOption.setNeedAddress(true);
            locationOption.setWifiActiveScan(true);
            locationOption.setWifiScan(true);
            locationOption.setMockEnable(true);
            locationOption.setHttpTimeOut(50000L);
            locationOption.setNeedAddress(true);
            locationOption.setLocationCacheEnable(true);
            locationOption.setOnceLocation(false);

            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These listeners are registered outside the try block, after the map has been obtained.
        aMap.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
        aMap.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
        aMap.setOnMapTouchListener((AMap.OnMapTouchListener) this);
    }

    @Override
    public void onDestroy() {
        // Stopping and destroying the client ends the once-a-second updates together with the
        // activity.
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
    public void onBackPressed() {
        // Logs a "moduleOut" record keyed by the "key" intent extra, the same record the back
        // layout writes before finishing.
        RecordManager.getInstance(this).addRecord("moduleOut",
                getIntent().getStringExtra("key"), "");
        super.onBackPressed();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            lastLocation = location;
            myLocationButton.setVisibility(View.VISIBLE);

            // An error code of 0 marks a usable fix; failed fixes only update lastLocation and
            // show the location button.
            if (location.getErrorCode() == 0) {
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
                // Stored as strings by concatenation, e.g. 31.23 becomes "31.23".
                IpApplication.getInstance().latitude = currentLatitude + "";
                IpApplication.getInstance().longitude = currentLongitude + "";

                // City, district and street are joined with no separator; a null part would appear
                // as the text "null".
                currentAddress = location.getCity() + location.getDistrict()
                        + location.getStreet();
                currentPoint = new PlaceLocation(currentLatitude, currentLongitude,
                        currentAddress);
                currentAddressView.setText(currentAddress + "");

                // On the first fix only: zoom to level 16, then centre, then hand the fix to the
                // map's location layer and ask for nearby entries.
                if (firstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                            currentLatitude, currentLongitude)));

                    // 将首次定位结果交给地图的定位图层
                    locationListener.onLocationChanged(location);
                    firstLocate = false;

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("latitude", currentLatitude);
                    map.put("longitude", currentLongitude);
                    map.put("distType", "1");
                    // The reply to code 100089 arrives in onPostHandle and is handed to
                    // showTaxRuns.
                    requestHelper.sendRequest(100089, map);
                }
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener locationListener) {
        // Called by the map after setLocationSource; the listener is kept for onLocationChanged.
        this.locationListener = locationListener;
    }

    @Override
    public void deactivate() {
        this.locationListener = null;
    }

    @Override
    public void onClick(View v) {
        // Each case id matches a view bound in onCreate, so the switch dispatches by which field's
        // view was clicked.
        switch (v.getId()) {
            // Location button: clears the highlight from the selected marker (the field keeps its
            // value) and recentres on the last delivered location.
            case 2131231342:
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                    selectedMarker.setIcon(BitmapDescriptorFactory
                            .fromView(createIconView(2131165881)));
                }
                if (lastLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(),
                            lastLocation.getLongitude())));
                }
                break;

            // Panel toggle: flips the info panel between GONE and VISIBLE and swaps the button
            // background to match.
            case 2131231357:
                if (infoPanel.getVisibility() == View.GONE) {
                    infoPanel.setVisibility(View.VISIBLE);
                    panelToggleButton.setBackgroundResource(2131165887);
                } else {
                    infoPanel.setVisibility(View.GONE);
                    panelToggleButton.setBackgroundResource(2131165888);
                }
                if(selectedMarker != null) {
                    if (selectedMarker.isInfoWindowShown()) {
                        selectedMarker.showInfoWindow();
                        selectedMarker.setIcon(BitmapDescriptorFactory
                                .fromView(createIconView(2131165882)));
                    }
                }
                break;

            // Zooms in one level while below 20; at 19.5 the step still runs and asks for 20.5.
            case 2131231545:
                if (aMap.getCameraPosition().zoom < 20.0F)
                    aMap.moveCamera(CameraUpdateFactory
                            .zoomTo(aMap.getCameraPosition().zoom + 1.0F));
                break;
            // Zooms out one level while above 3; at 3.5 this asks for 2.5.
            case 2131231578:
                if (aMap.getCameraPosition().zoom > 3.0F)
                    aMap.moveCamera(CameraUpdateFactory
                            .zoomTo(aMap.getCameraPosition().zoom - 1.0F));
                break;

            // Behaves the same as the location button: un-highlight, then recentre on
            // lastLocation.
            case 2131231595:
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                    selectedMarker.setIcon(BitmapDescriptorFactory
                            .fromView(createIconView(2131165881)));
                }
                if (lastLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(),
                            lastLocation.getLongitude())));
                }
                break;
            // Back layout: logs the same "moduleOut" record as onBackPressed, then finishes.
            case 2131230914:
                RecordManager.getInstance(TaxRunMapTestActivity.this).addRecord(
                        "moduleOut", getIntent().getStringExtra("key"), "");
                TaxRunMapTestActivity.this.finish();
                break;
            // Route button, wired only in showTaxRuns: opens the navigation chooser from the
            // current place to the panel's entry, and does nothing while either point is unknown.
            case 2131231585:
                if (currentPoint == null || targetPoint == null) {
                } else {
                    new NavAppChooserDialog(this,
                            currentPoint, targetPoint).show();
                }
                break;
            // Locate layout: does nothing until results exist; otherwise recentres on the target
            // coordinates and moves the highlight to the marker stored on entry selectedIndex.
            case 2131231969:
                if (taxRunList.isEmpty()) {
                    break;
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                        targetLatitude, targetLongitude)));
                Marker targetMarker = taxRunList.get(selectedIndex).getMarker();
                // A different previously selected marker also gets its info window hidden; when it
                // is the same marker, it is only re-iconed and then highlighted again below.
                if (selectedMarker != null) {
                    if (targetMarker != null) {
                        if (selectedMarker != targetMarker) {
                            selectedMarker.hideInfoWindow();
                            selectedMarker.setIcon(BitmapDescriptorFactory
                                    .fromView(createIconView(2131165881)));
                        }
                    }
                }
                // Without a stored marker the camera still moves but the highlight stays where it
                // was.
                if (targetMarker != null) {
                    if (selectedMarker != null) {
                        selectedMarker.setIcon(BitmapDescriptorFactory
                                .fromView(createIconView(2131165881)));
                    }
                    selectedMarker = targetMarker;
                    selectedMarker.setIcon(BitmapDescriptorFactory
                            .fromView(createIconView(2131165882)));
                    selectedMarker.showInfoWindow();
                }
                break;
            // List link, wired only in showTaxRuns: opens a dialog listing every entry, titled
            // with the current address text.
            case 2131232346:
                dialog = new ImagePickDialog(this, 2131755177, 2131427459);
                dialog.animationRes = 2131755175;
                dialog.show(true);
                listView = (ListView) dialog.contentView.findViewById(2131231698);
                dialogTitleView = (TextView) dialog.contentView.findViewById(2131232337);
                dialogTitleView.setText("" + currentAddressView.getText());
                adapter = new TaxRunAdapter(this, taxRunList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a row makes it the panel's entry: its index, coordinates,
                        // distance, name, phone and navigation target replace the earlier ones.
                        selectedIndex = position;
                        Marker itemMarker = taxRunList.get(position).getMarker();
                        if (selectedMarker != null && itemMarker != null && selectedMarker != itemMarker) {
                            selectedMarker.hideInfoWindow();
                            selectedMarker.setIcon(BitmapDescriptorFactory
                                    .fromView(createIconView(2131165881)));
                        }
                        dialog.dismiss();
                        // Coordinates arrive as strings; Double.parseDouble throws
                        // NumberFormatException on text that is not a number.
                        targetLatitude = Double.parseDouble(taxRunList.get(position).getLatitude());
                        targetLongitude = Double.parseDouble(taxRunList.get(position).getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                                targetLatitude, targetLongitude)));
                        // The distance is divided by 1000 and shown with two decimals, e.g. 1234
                        // becomes "1.23".
                        distanceView.setText(new DecimalFormat("0.00")
                                .format(taxRunList.get(position).getDistance() / 1000.0) + "");
                        nameView.setText(taxRunList.get(position).getName());
                        telView.setText("" + taxRunList.get(position).getTel());
                        targetPoint = new PlaceLocation(targetLatitude,
                                targetLongitude, taxRunList.get(position)
                                .getAddress());
                        // Markers exist only if showTaxRuns ran with a map; without one the panel
                        // changes but no marker is highlighted.
                        if (itemMarker != null) {
                            if (selectedMarker != null) {
                                selectedMarker
                                        .setIcon(BitmapDescriptorFactory
                                                .fromView(createIconView(2131165881)));
                            }
                            selectedMarker = itemMarker;
                            itemMarker
                                    .setIcon(BitmapDescriptorFactory
                                            .fromView(createIconView(2131165882)));
                            itemMarker.showInfoWindow();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must receive the activity's resume, pause and save-state calls to keep its
        // rendering in step.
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
    public void onPostHandle(int what, Object response, int errCode,
                                String errMsg) {
        // Success codes route request 100089's data to showTaxRuns; failure codes show a toast for
        // the same request.
        super.onPostHandle(what, response, errCode, errMsg);
        if (AppUtilsKt.isSuccessCode(errCode)) {
            switch (what) {
                case 100089:
                    ApiResult result = (ApiResult) response;
                    // The response data is cast to a JSONObject; a missing "allTaxRun" key raises
                    // JSONException, which is printed and leaves taxRunList unchanged.
                    JSONObject object = (JSONObject) result.data;
                    try {
                        showTaxRuns(object.getJSONArray("allTaxRun"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        } else {
            switch (what) {
                case 100089:
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 附近税务信息
     */
    public final void showTaxRuns(JSONArray jsonArray) {
        // Replaces the whole list with freshly parsed beans; each bean gets its marker later in
        // the loop below.
        taxRunList = (List<CommonBean>) gson.fromJson(jsonArray.toString(),
                new com.google.gson.reflect.TypeToken<List<CommonBean>>() {
                }.getType());
        // An empty array leaves the panel untouched and adds no markers, but the listeners at the
        // end are still attached.
        if (taxRunList != null && taxRunList.size() > 0) {
            panelToggleButton.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("0.00");
            double distance = taxRunList.get(0).getDistance() / 1000.0;
            distanceView.setText(df.format(distance) + "");
            // Both views show the number of entries, e.g. "3" for three results.
            addressView.setText("" + taxRunList.size() + "");
            navigateView.setText("" + taxRunList.size() + "");
            nameView.setText(taxRunList.get(0).getName());
            telView.setText("" + taxRunList.get(0).getTel());
            // The first entry becomes the navigation target, so the route button works before any
            // row is picked.
            targetPoint = new PlaceLocation(Double.parseDouble(taxRunList.get(0)
                    .getLatitude()), Double.parseDouble(taxRunList.get(0)
                    .getLongitude()), taxRunList.get(0).getAddress());
            targetLatitude = Double.parseDouble(taxRunList.get(0).getLatitude());
            targetLongitude = Double
                    .parseDouble(taxRunList.get(0).getLongitude());
            // The marker image is built once: inflate the marker layout, set the default image,
            // measure with unconstrained specs (mode 0 is UNSPECIFIED), lay it out at its measured
            // size and capture the drawing cache as a bitmap shared by every marker.
            if (aMap != null) {
                View view = View.inflate(TaxRunMapTestActivity.this,
                        2131427846, null);
                ImageView imageView = (ImageView) view
                        .findViewById(2131231322);
                imageView.setImageResource(2131165881);
                // 将标记视图绘制为位图
                view.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                        View.MeasureSpec.makeMeasureSpec(0, 0));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache();
                Bitmap smallMarker = view.getDrawingCache();
                for (int i = 0; i < taxRunList.size(); i++) {

                    LatLng latLng = new LatLng(Double.parseDouble(taxRunList
                            .get(i).getLatitude()), Double
                            .parseDouble(taxRunList.get(i).getLongitude()));
                    MarkerOptions markerOption = new MarkerOptions();
                    // The title holds the bean as JSON for getInfoContents and is the non-empty
                    // title onMarkerClick requires; it is written before setMarker, so the JSON
                    // holds no marker.
                    markerOption.title(gson.toJson(taxRunList.get(i)));
                    markerOption.position(latLng);
                    markerOption.draggable(false);
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                    markerOptions = markerOption;
                    marker = aMap.addMarker(markerOption);
                    // Each marker grows from scale 0 to full size over 1000 ms.
                    Animation screenAnimation = new ScaleAnimation(
                            0.0F, 1.0F, 0.0F, 1.0F);
                    screenAnimation.setDuration(1000L);

                    marker.setAnimation(screenAnimation);
                    marker.startAnimation();
                    // The marker is stored on its bean so the list dialog and the locate layout
                    // can find it by index.
                    CommonBean b = taxRunList.get(i);
                    b.setMarker(marker);
                    taxRunList.set(i, b);
                }
            }
        }
        // These three listeners are set only here, so those views do nothing until a response has
        // been handled.
        routeButtonLayout.setOnClickListener(clickListener);
        navigateView.setOnClickListener(clickListener);
        panelToggleButton.setOnClickListener(clickListener);
    }

    /**
     * Inflates the marker layout with the given image; callers turn the view into a marker icon
     * with BitmapDescriptorFactory.fromView.
     */
    public final View createIconView(int resId) {
        View view = View.inflate(TaxRunMapTestActivity.this,
                2131427846, null);
        ImageView imageView = (ImageView) view.findViewById(2131231322);
        imageView.setImageResource(resId);
        return view;
    }


    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        // Markers with no title are ignored; both paths return false, leaving the map's default
        // click handling in place.
        if (clickedMarker.getTitle() == null || "".equals(clickedMarker.getTitle())) {
            return false;
        }
        // The previously selected marker goes back to the default image before the clicked one is
        // highlighted and its window shown.
        if(selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165881)));
        }
        selectedMarker = clickedMarker;
        clickedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165882)));
        clickedMarker.showInfoWindow();
        return false;
    }

    @Override
    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                float diff0 = x - downX;
                float diff1 = y - downY;
                // Both axes must move more than 8 px to count as a drag: down at (100,100) and up
                // at (120,103) gives 20 and 3, which counts as a tap.
                if (Math.abs(diff0) > 8 && Math.abs(diff1) > 8) {
                    moved = true;
                }
                // 点击地图（未拖动）时取消选中的标记
                if(!moved) {
                    if (aMap != null) {
                        if (selectedMarker != null) {
                            if (selectedMarker.isInfoWindowShown()) {
                                selectedMarker.hideInfoWindow();
                                selectedMarker.setIcon(BitmapDescriptorFactory
                                        .fromView(createIconView(2131165881)));
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public View getInfoContents(Marker clickedMarker) {//弹窗
        View infoWindow = getLayoutInflater().inflate(
                2131427650, null);
        final TextView addressItemView = (TextView) infoWindow
                .findViewById(2131232232);
        TextView tel = (TextView) infoWindow.findViewById(2131232282);
        TextView name = (TextView) infoWindow.findViewById(2131232350);
        Button button = (Button) infoWindow.findViewById(2131230912);
        final CommonBean bean = (CommonBean) gson.fromJson(clickedMarker.getTitle(),
                new com.google.gson.reflect.TypeToken<CommonBean>() {
                }.getType());
        name.setText("" + bean.getName());
        addressItemView.setText("" + bean.getAddress());
        tel.setText("" + bean.getTel());
        // The button opens the detail screen with the bean under "commonbean", the builder's
        // result under "listbean" and an empty title.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b_brief = new Bundle();
                b_brief.putSerializable("listbean", (Serializable) ListBeanBuilder.getInstance().build(1, bean));
                Intent intent_brief = new Intent(TaxRunMapTestActivity.this,
                        CommonMapDetailActivity.class);
                intent_brief.putExtra("commonbean", bean);
                intent_brief.putExtras(b_brief);
                intent_brief.putExtra("title", "");
                startActivity(intent_brief);
            }
        });
        return infoWindow;
    }

    @Override
    public View getInfoWindow(Marker clickedMarker) {
        return null;
    }

    /**
     * Backs the list dialog with the list reference it was given; rows show name, phone and
     * distance, and each row's route link opens navigation to that row's entry.
     */
    public class TaxRunAdapter extends BaseAdapter {
        public Context context;
        public List<CommonBean> taxRuns;

        public TaxRunAdapter(Context context, List<CommonBean> list) {
            this.context = context;
            this.taxRuns = list;
        }

        @Override
        public int getCount() {
            return taxRuns.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: views are looked up once per inflated row and fetched from
            // the tag on recycling.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(2131427597, null);
                holder.nameView = (TextView) convertView.findViewById(2131232366);
                holder.telView = (TextView) convertView.findViewById(2131232364);
                holder.distanceView = (TextView) convertView.findViewById(2131232365);
                holder.routeLayout = (LinearLayout) convertView.findViewById(2131231585);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            DecimalFormat df = new DecimalFormat("0.00");
            // Same scaling as the panel: the distance divided by 1000 with two decimals.
            String distance = df.format(taxRuns.get(position).getDistance() / 1000.0);
            holder.distanceView.setText(distance + "");
            holder.nameView.setText(taxRuns.get(position).getName());
            holder.telView.setText("" + taxRuns.get(position).getTel());

            holder.routeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes to this row's coordinates; the dialog opens only while
                    // currentPoint and targetPoint are both set.
                    PlaceLocation target = new PlaceLocation(Double.parseDouble(taxRuns
                            .get(position).getLatitude()), Double.parseDouble(taxRuns
                            .get(position).getLongitude()), taxRuns.get(position)
                            .getAddress());
                    if (currentPoint == null || targetPoint == null) {
                    } else {
                        NavAppChooserDialog dialog = new NavAppChooserDialog(context,
                                currentPoint, target);
                        dialog.show();
                    }
                }
            });
            return convertView;
        }
        /**
         * Caches a row's child views so getView skips the lookups when a row is recycled.
         */
        public class ViewHolder {
            public TextView nameView;
            public TextView telView;
            public TextView distanceView;
            public LinearLayout routeLayout;
        }
    }

}
