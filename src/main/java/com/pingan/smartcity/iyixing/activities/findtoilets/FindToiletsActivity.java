/*
 * Displays toilets from one server request as markers on an AMap view and keeps a bottom panel and
 * a list dialog showing one chosen toilet. onCreate wires the views, configures the map and a
 * continuous location client, and sends request 100041; onPostHandle passes its "allWc" array to
 * loadToilets, which fills the shared toilets list. The first successful fix found with a
 * non-empty list in onLocationChanged adds one marker per toilet and starts one driving route
 * search per toilet. onDriveRouteSearched writes each route length back into the list and, once as
 * many callbacks as toilets have arrived, fills the panel from index 0. Marker clicks, map taps,
 * the focus button and list picks decide which marker's info window is open, and the navigate
 * controls open a chooser dialog from myPosition to a target.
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
import com.pingan.smartcity.iyixing.activities.common.ImageDetailActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;
import com.pingan.smartcity.iyixing.utils.view.MyGridView;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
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
 * The activity is its own map location source, location listener, click listener, route search
 * listener, marker click listener, info window adapter and map touch listener, so most of the map
 * SDK's callbacks land on methods of this one object.
 */
public class FindToiletsActivity extends BaseActivity implements LocationSource, AMapLocationListener, View.OnClickListener, RouteSearch.OnRouteSearchListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapTouchListener {
    public TextView detailText;
    public TextView chargeText;
    public TextView routeText;
    public TextView titleText;
    public TextView addressText;
    public TextView distanceText;
    public TextView nameText;
    public TextView openTimeText;
    public ImageView locateButton;
    public LinearLayout zoomInButton;
    public LinearLayout zoomOutButton;
    public ImagePickDialog toiletDialog;
    public MapView mapView;
    public LinearLayout navigateLayout;
    public AMap aMap;
    public LinearLayout locationLayout;
    public RelativeLayout focusMarkerLayout;
    public RelativeLayout routeInfoLayout;
    public RelativeLayout backLayout;
    public ListView listView;

    public View.OnClickListener clickListener;
    public Gson gson;
    public AMapLocation location;
    public HttpRequester requestHelper;
    public ToiletAdapter toiletAdapter;

    public ImageLoader imageLoader;
    public RouteSearch routeSearch;

    /**
     * Single list shared by markers, route results, the panel and the list dialog; loadToilets
     * replaces it with a new list, and the other methods index into it, so an index is only
     * meaningful against the current list and its current order.
     */
    public List<CommonBean> toilets;
    /**
     * Marker whose info window was last opened, kept so it can be hidden when the map is tapped,
     * the user recenters, or another toilet is chosen.
     */
    public Marker selectedMarker;
    public Marker toiletMarker;
    public TextView dialogTitle;
    /**
     * Static, so it is shared by every instance of the activity and still holds the options of the
     * last toilet marker added after this instance is gone.
     */
    public static MarkerOptions lastMarkerOptions;
    public double myLatitude;
    public double myLongitude;

    public String currentAddress;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    public LocationSource.OnLocationChangedListener locationListener = null;
    /**
     * Stays true until markers and route queries have been created for a non-empty toilets list;
     * it is set back to true when the list is still empty, so a later fix retries.
     */
    public boolean firstLocate = true;
    /**
     * Ensures the first-fix zoom and centering happen only once, even when the first-locate work
     * is retried.
     */
    public boolean mapCentered;
    /**
     * Camera target for the focus button, set from index 0 after all routes return or from the row
     * picked in the list dialog.
     */
    public double targetLatitude;
    public double targetLongitude;

    /**
     * Endpoints for NavAppChooserDialog; myPosition is null until a fix with error code 0 arrives
     * and targetPosition until a toilet is chosen, and the navigate handlers return early while
     * either is missing.
     */
    public PlaceLocation myPosition = null;
    public PlaceLocation targetPosition = null;
    /**
     * Number of driving route callbacks received so far, counted whether or not the search
     * succeeded.
     */
    public int routeCount;
    /**
     * Index into toilets of the toilet picked in the list dialog, read by the focus button; it
     * starts at 0, the first element after sorting.
     */
    public int routeCountInit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.find_toilet_activity);

        // Requests sent through this helper come back to onPostHandle, which tells them apart by
        // request type.
        requestHelper = new HttpRequester(this, mHandler);
        clickListener = this;

        try {
            gson = new Gson();
            imageLoader = ImageLoader.getInstance();
            // The shared ImageLoader is initialised with the default configuration before
            // ImageAdapter can call displayImage on it.
            com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this);
            imageLoader.init(config);

            toilets = new ArrayList<CommonBean>();

            routeSearch = new RouteSearch(this);

            locateButton = (ImageView) findViewById(R.id.iv_location);
            zoomInButton = (LinearLayout) findViewById(R.id.iv_zoom_in);
            zoomOutButton = (LinearLayout) findViewById(R.id.iv_zoom_out);
            titleText = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);

            routeText = (TextView) findViewById(R.id.toilet_route_bt);
            addressText = (TextView) findViewById(R.id.current_location);
            distanceText = (TextView) findViewById(R.id.toilet_distance);
            nameText = (TextView) findViewById(R.id.toilet_name);
            openTimeText = (TextView) findViewById(R.id.toilet_open_time);
            detailText = (TextView) findViewById(R.id.route_detail);
            chargeText = (TextView) findViewById(R.id.toilet_charge);
            navigateLayout = (LinearLayout) findViewById(R.id.navigate_layout);
            locationLayout = (LinearLayout) findViewById(R.id.ll_location);
            focusMarkerLayout = (RelativeLayout) findViewById(R.id.iv_focus_marker);
            routeInfoLayout = (RelativeLayout) findViewById(R.id.rl_route_info);
            backLayout = (RelativeLayout) findViewById(R.id.rl_back);
            mapView = (MapView) findViewById(R.id.amap_map_view);

            locateButton.setOnClickListener(this);
            zoomInButton.setOnClickListener(this);
            zoomOutButton.setOnClickListener(this);
            // route search results are delivered to this activity
            routeSearch.setRouteSearchListener(this);
            locationLayout.setOnClickListener(this);
            focusMarkerLayout.setOnClickListener(this);
            backLayout.setOnClickListener(this);

            // Measuring with UNSPECIFIED specs of size 0 lets the route panel compute its natural
            // size even though it is not laid out yet.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);// 通知控件自己测量宽度
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);// 通知空间自己测量高度
            routeInfoLayout.measure(width, height);
            routeInfoLayout.getMeasuredHeight();
            titleText.setText(getIntent().getStringExtra("title"));
            chargeText.setText("");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The MapView must get onCreate with the saved state before getMap is used; onResume,
        // onPause, onSaveInstanceState and onDestroy forward the other lifecycle events.
        mapView.onCreate(savedInstanceState);

        // The same request code 100041 is checked in onPostHandle to route the response to
        // loadToilets; parameters are sent as string pairs.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("latitude", 32.124 + "");
        map.put("longitude", "");
        map.put("distType", "1");
        requestHelper.sendRequest(100041, map);


        // getMap is only called when no map instance is held yet.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // With the activity as location source, the map calls activate to hand over the listener
        // that onLocationChanged forwards fixes to, and deactivate to take it back.
        aMap.setLocationSource((LocationSource) this);

        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setLogoPosition(2);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));

        // Alpha 0 on the stroke and on the fill hides the accuracy circle, so only the gps_point
        // icon marks the user.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));

        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        aMap.setMyLocationStyle(myLocationStyle);
        try {

            //*********初始化定位**********//
            locationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            locationClient.setLocationListener((AMapLocationListener) this);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Fixes arrive every 1000 ms and setOnceLocation(false) keeps them coming, so
            // onLocationChanged runs repeatedly and the one-time work must be gated by
            // firstLocate.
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
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Marker clicks, info window contents and raw map touches are all handled by this
        // activity.
        aMap.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
        aMap.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
        aMap.setOnMapTouchListener((AMap.OnMapTouchListener) this);
    }

    public float downX;
    public float downY;
    public boolean moved;

    /**
     * Treats a down and up pair as a tap unless the finger moved more than 8 pixels on both axes;
     * for example a 20 pixel horizontal and 3 pixel vertical drag still counts as a tap and hides
     * the open info window.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                float dx = x - downX;
                float dy = y - downY;
                if (Math.abs(dx) > 8 && Math.abs(dy) > 8) {
                    moved = true;
                }

                if (!moved && aMap != null) {
                    if (selectedMarker != null) {
                        if(selectedMarker.isInfoWindowShown()){
                            selectedMarker.hideInfoWindow();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returning null keeps the map's default info window frame, with getInfoContents supplying
     * what goes inside it.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.info_window_layout, null);
        MyGridView imageGrid = (MyGridView) view.findViewById(R.id.gridview_image);
        TextView infoName = (TextView) view.findViewById(R.id.toilet_window_name);
        TextView address = (TextView) view.findViewById(R.id.toilet_window_address);
        TextView charge = (TextView) view.findViewById(R.id.toilet_window_charge);
        Button routeBt = (Button) view.findViewById(R.id.toilet_window_bt);

        final CommonBean toilet = gson.fromJson(marker.getTitle(),
                new com.google.gson.reflect.TypeToken<CommonBean>() {
                }.getType());
        ImageAdapter adapter = new ImageAdapter(this, toilet.getImage());
        imageGrid.setAdapter(adapter);
        infoName.setText("" + toilet.getName());
        address.setText("" + toilet.getAddress());
        charge.setText("" + toilet.getCharge());

        // The route button needs a current fix; the target is parsed from the toilet's latitude
        // and longitude strings with its address as the place name.
        routeBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                if (myPosition == null) {
                    return;
                }
                new NavAppChooserDialog(FindToiletsActivity.this, myPosition, new PlaceLocation(Double.parseDouble(toilet.getLatitude()), Double.parseDouble(toilet.getLongitude()), toilet.getAddress())).show();
            }
        });

        final CommonBean bean = toilet;
        // Any image in the grid opens ImageDetailActivity with the toilet's whole image list under
        // an empty extra key, with no transition animation.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindToiletsActivity.this, ImageDetailActivity.class);
                intent.putStringArrayListExtra("", (ArrayList<String>) bean.getImage());
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        return view;
    }

    /**
     * 点击marker事件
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
     * Dropping the listener means later fixes can no longer be forwarded to the map.
     */
    @Override
    public void deactivate() {
        locationListener = null;
    }

    @Override
    public void onBackPressed() {
        // Logs a "moduleOut" record with the intent's "key" extra before leaving, the same as the
        // back button in onClick.
        RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
                finish();
                break;
            // The location button and the location bar behave the same: close the open info window
            // and move the camera to the last stored fix, doing nothing to the camera before any
            // fix arrives.
            case R.id.iv_location:
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                }
                if (location != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
                break;
            case R.id.navigate_layout:
                if (myPosition == null || targetPosition == null) {
                    return;
                }
                new NavAppChooserDialog(FindToiletsActivity.this, myPosition, targetPosition).show();
                break;
            case R.id.ll_location:
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                }
                if (location != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
                break;
            // Zoom changes one level per click within limits; at zoom 20 zoom in does nothing, and
            // at zoom 3 zoom out does nothing.
            case R.id.iv_zoom_in:
                if (aMap.getCameraPosition().zoom < 20) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom + 1));
                }
                break;
            case R.id.iv_zoom_out:
                if (aMap.getCameraPosition().zoom > 3) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom - 1));
                }
                break;
            // Moves to the current target and opens the info window of the toilet at
            // routeCountInit; the previous window is hidden only when it belongs to a different
            // marker, so the same marker is not hidden and reopened.
            case R.id.iv_focus_marker:
                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(targetLatitude, targetLongitude)));
                Marker focusMarker = toilets.get(routeCountInit).getMarker();
                if (selectedMarker != null) {
                    if (focusMarker != null && selectedMarker != focusMarker) {
                        selectedMarker.hideInfoWindow();
                    }
                }
                if (focusMarker != null) {
                    focusMarker.showInfoWindow();
                    selectedMarker = focusMarker;
                }
                break;

            // A new dialog and adapter are built on every click, so the list always shows the
            // current toilets list in its current sorted order.
            case R.id.toilet_route_bt:
                toiletDialog = new ImagePickDialog(this, R.style.common_dialog, R.layout.toilet_layout);
                toiletDialog.animationRes = R.style.PopupAnimation;
                toiletDialog.show(true);
                listView = (ListView) toiletDialog.contentView.findViewById(R.id.toilet_listview);
                dialogTitle = (TextView) toiletDialog.contentView.findViewById(R.id.toilet_list_title);
                dialogTitle.setText("" + addressText.getText());
                toiletAdapter = new ToiletAdapter(this, toilets);
                listView.setAdapter(toiletAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        routeCountInit = position;
                        Marker marker = toilets.get(position).getMarker();
                        if (selectedMarker != null) {
                            if (marker != null && selectedMarker != marker) {
                                selectedMarker.hideInfoWindow();
                            }
                        }
                        toiletDialog.dismiss();
                        double latitude = Double.parseDouble(toilets.get(position).getLatitude());
                        double longitude = Double.parseDouble(toilets.get(position).getLongitude());
                        targetLatitude = latitude;
                        targetLongitude = longitude;
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(targetLatitude, targetLongitude)));
                        TextHelper.setConcatText(new DecimalFormat("0.00").format(toilets.get(position).getDistance()),"", distanceText);
                        nameText.setText(toilets.get(position).getName());
                        openTimeText.setText("" + toilets.get(position).getOpenTime());

                        targetPosition = new PlaceLocation(latitude, longitude, toilets.get(position).getAddress());
                        if (marker != null) {
                            marker.showInfoWindow();
                            selectedMarker = marker;
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the toilets list with the parsed array, then enables the navigate and list buttons,
     * which therefore do nothing until toilet data has arrived.
     */
    public final void loadToilets(JSONArray array) {
        toilets = gson.fromJson(array.toString(), new com.google.gson.reflect.TypeToken<List<CommonBean>>(){}.getType());
        for (int i = 0; i < toilets.size(); i++) {
            toilets.get(i).setLatitude(toilets.get(i).getLatitude());
            toilets.get(i).setLongitude(toilets.get(i).getLongitude());
            new LatLng(Double.parseDouble(toilets.get(i).getLatitude()), Double.parseDouble(toilets.get(i).getLongitude()));
        }
        navigateLayout.setOnClickListener(clickListener);
        routeText.setOnClickListener(clickListener);
    }

    /**
     * Location updates are stopped before the client is destroyed, after the map view has been
     * released.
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
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }

    /**
     * Failures only show a toast for the toilet request; on success the response's data must be a
     * JSONObject holding an "allWc" array, and a missing array is printed and leaves the current
     * list in place.
     */
    @Override
    public void onPostHandle(int reqType, Object data, int errorStatus,
                             String errorMsg) {
        super.onPostHandle(reqType, data, errorStatus, errorMsg);
        if (!AppUtilsKt.isSuccessCode(errorStatus)) {
            if (reqType == 100041) {
                Toast.makeText(FindToiletsActivity.this, "", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        new Gson();
        if (reqType == 100041) {
            JSONObject json = (JSONObject) ((ApiResult) data).data;
            try {
                loadToilets(json.getJSONArray("allWc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        //获取定位结果
        if (null != location) {
            this.location = location;
            locateButton.setVisibility(View.VISIBLE);
            if (location.getErrorCode() == 0) {
                myLatitude = location.getLatitude();
                myLongitude = location.getLongitude();
                IpApplication.getInstance().latitude = TextHelper.appendDouble(new StringBuilder(), myLatitude, "");
                IpApplication.getInstance().longitude = TextHelper.appendDouble(new StringBuilder(), myLongitude, "");
                // The address shown and passed to navigation is city, district and street joined
                // with no separator.
                currentAddress = location.getCity() + location.getDistrict() + location.getStreet();
                myPosition = new PlaceLocation(myLatitude, myLongitude, currentAddress);
                addressText.setText(currentAddress);
                // First-locate work: center once at zoom 16, forward the fix to the map, add the
                // toilet markers, then start the route searches.
                if (firstLocate) {
                    if (!mapCentered) {
                        mapCentered = true;
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLatitude, myLongitude)));
                    }
                    // Fixes are forwarded to the map's location listener only inside this
                    // first-locate branch.
                    locationListener.onLocationChanged(location);
                    if (aMap != null) {
                        // The marker icon is drawn once from the route_marker_icon layout into a
                        // bitmap and reused for every toilet marker.
                        View view = View.inflate(this, R.layout.route_marker_icon, null);

                        ImageView markerBg = (ImageView) view.findViewById(R.id.marker_background);
                        markerBg.setImageResource(R.drawable.bus_marker);
                        Bitmap captured = TextHelper.captureDrawing(view, 0, 0, TextHelper.measureWidth(0, 0, view, View.MeasureSpec.makeMeasureSpec(0, 0)));
                        for (int i = 0; i < toilets.size(); i++) {
                            LatLng latLng = new LatLng(Double.parseDouble(toilets.get(i).getLatitude()), Double.parseDouble(toilets.get(i).getLongitude()));
                            MarkerOptions lastMarkerOptions=new MarkerOptions();
                            // The title carries the whole toilet as JSON, which onMarkerClick and
                            // getInfoContents rely on.
                            lastMarkerOptions.title(gson.toJson(toilets.get(i)));
                            lastMarkerOptions.position(latLng);
                            lastMarkerOptions.draggable(false);
                            lastMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(captured));
                            FindToiletsActivity.lastMarkerOptions = lastMarkerOptions;
                            toiletMarker = aMap.addMarker(FindToiletsActivity.lastMarkerOptions);
                            // Each marker grows from scale 0 to 1 over 1000 ms, and the marker is
                            // stored back on its toilet so the focus button and list picks can
                            // open it.
                            Animation markerAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
                            markerAnimation.setDuration(1000L);
                            toiletMarker.setAnimation(markerAnimation);
                            toiletMarker.startAnimation();
                            CommonBean toilet = toilets.get(i);
                            toilet.setMarker(toiletMarker);
                            toilets.set(i, toilet);
                        }
                    }
                    firstLocate = false;
                    if (toilets != null && toilets.size() > 0) {
                        // one driving route query per toilet; results arrive in a(DriveRouteResult, int)
                        for (int i = 0; i < toilets.size(); i++) {
                            // Each FromAndTo is kept on its toilet so the route callback can find
                            // which toilet a result belongs to.
                            LatLonPoint fromPoint = new LatLonPoint(this.location.getLatitude(), this.location.getLongitude());
                            LatLonPoint toPoint = new LatLonPoint(Double.valueOf(toilets.get(i).getLatitude()).doubleValue(), Double.valueOf(toilets.get(i).getLongitude()).doubleValue());
                            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, toPoint);
                            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                            routeSearch.calculateDriveRouteAsyn(query);
                            toilets.get(i).setFromAndTo(fromAndTo);
                        }
                    } else {
                        firstLocate = true;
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
    public void onDriveRouteSearched(DriveRouteResult result, int resultCode) {
        if (resultCode == 1000) {
            if (result != null) {
                if (result.getPaths() != null
                        && result.getPaths().size() > 0) {
                    String distanceFromRoute = result.getPaths().get(0).getDistance() + "";
                    long time = result.getPaths().get(0).getDuration();
                    RouteSearch.FromAndTo fromAndTo = result.getDriveQuery().getFromAndTo();
                    for (int i = 0; i < toilets.size(); i++) {
                        if (fromAndTo == toilets.get(i).getFromAndTo()) {
                            toilets.get(i).setDistance(Double.parseDouble(distanceFromRoute) / 1000);
                        }
                    }
                }
            }
        }
        // The list is re-sorted after every callback, so the element at index 0 may change until
        // the last route returns.
        AppUtilsKt.sortByFields(toilets, true, new String[]{});
        // Failed searches are counted too, so with three toilets the third callback, in whatever
        // order they arrive, fills the panel from index 0.
        routeCount++;
        if (routeCount == toilets.size()) {
            routeInfoLayout.setVisibility(View.VISIBLE);
            TextHelper.setConcatText(new DecimalFormat("0.00").format(toilets.get(0).getDistance()),"", distanceText);
            TextHelper.setListSize(toilets, new StringBuilder(),"", detailText);
            TextHelper.setListSize(toilets, TextHelper.newBuilder(""),"", routeText);
            nameText.setText(toilets.get(0).getName());
            openTimeText.setText("" + toilets.get(0).getOpenTime());
            // The toilet at index 0 becomes the navigation and focus target until a row is picked
            // in the list dialog.
            targetPosition = new PlaceLocation(Double.parseDouble(toilets.get(0).getLatitude()), Double.parseDouble(toilets.get(0).getLongitude()), toilets.get(0).getAddress());
            targetLatitude = Double.parseDouble(toilets.get(0).getLatitude());
            targetLongitude = Double.parseDouble(toilets.get(0).getLongitude());
        }
    }

    /**
     * Only driving queries are issued, so the bus, ride and walk callbacks have nothing to handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int resultCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int resultCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int resultCode) {

    }

    /**
     * Adapter
     */
    public class ImageAdapter extends BaseAdapter {
        public Context context;
        public List<String> imageUrls;

        public ImageAdapter(Context context, List<String> imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        /**
         * getItem returns the position itself rather than the image path.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            if (convertView == null) {
                holder = new ImageViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.window_image_list_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.toilet_window_img_item);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // Null or empty paths skip loading; other paths go through ServerAddress.apply, with a
            // placeholder while loading, on failure and for an empty URI, memory and disk caching,
            // and RGB_565 at 2 bytes per pixel.
            if (imageUrls.get(position) != null && !imageUrls.get(position).equals("")) {
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.showImageOnLoading(R.drawable.tixian_card);
                builder.showImageOnFail(R.drawable.tixian_card);
                builder.showImageForEmptyUri(R.drawable.tixian_card);
                builder.cacheInMemory(true);
                builder.cacheOnDisk(true);
                builder.bitmapConfig(Bitmap.Config.RGB_565);
                DisplayImageOptions options = builder.build();
                imageLoader.displayImage(ServerAddress.apply(imageUrls.get(position)), holder.imageView, options);
            }

            return convertView;
        }

        public class ImageViewHolder {
            public ImageView imageView;
        }
    }

    /**
     * Adapter
     */
    public class ToiletAdapter extends BaseAdapter {
        public Context context;
        public List<CommonBean> toilets;

        public ToiletAdapter(Context context, List<CommonBean> toilets) {
            this.context = context;
            this.toilets = toilets;
        }

        @Override
        public int getCount() {
            return toilets.size();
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
            if (convertView == null) {
                holder = new ToiletViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.toilet_list_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.toilet_item_name);
                holder.openTimeText = (TextView) convertView.findViewById(R.id.toilet_item_open_time);
                holder.distanceText = (TextView) convertView.findViewById(R.id.toilet_item_distance);
                holder.navigateButton = (LinearLayout) convertView.findViewById(R.id.navigate_layout);
                convertView.setTag(holder);
            } else {
                holder = (ToiletViewHolder) convertView.getTag();
            }


            // Distance is formatted with two decimals, so 0.5 km is shown as "0.50".
            TextHelper.setConcatText(new DecimalFormat("0.00").format(toilets.get(position).getDistance()),"", holder.distanceText);
            holder.nameText.setText(toilets.get(position).getName());
            holder.openTimeText.setText("" + toilets.get(position).getOpenTime());
            // The row's navigate button builds a target from this row, but does nothing until both
            // the user's fix and the activity-wide target exist.
            holder.navigateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    PlaceLocation targetPosition = new PlaceLocation(Double.parseDouble(toilets.get(position).getLatitude()), Double.parseDouble(toilets.get(position).getLongitude()), toilets.get(position).getAddress());
                    if (myPosition == null || FindToiletsActivity.this.targetPosition == null) {
                        return;
                    }
                    new NavAppChooserDialog(context, myPosition, targetPosition).show();
                }
            });
            return convertView;
        }

        public class ToiletViewHolder {
            public TextView nameText;
            public TextView openTimeText;
            public TextView distanceText;
            public LinearLayout navigateButton;
        }
    }

}
