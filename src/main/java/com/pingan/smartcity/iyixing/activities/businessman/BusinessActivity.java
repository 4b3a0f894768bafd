/*
 * Shows business locations on a map around the user's position, with a bottom panel for one entry
 * and a list dialog of all entries. onCreate sends request 100039 and starts continuous location
 * updates, and onPostHandle parses the reply into businessList. The first error-free fix that
 * finds a non-empty list adds one animated marker per business and starts one async driving-route
 * query per business. onDriveRouteSearched writes each route distance back into its bean, and once
 * the callback count equals the list size it fills the bottom panel from entry 0. Each marker
 * carries its bean as JSON in its title, which getInfoContents decodes; marker clicks, list picks
 * and map taps share selectedMarker, selectedIndex and selectedPoint.
 */
package com.pingan.smartcity.iyixing.activities.businessman;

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
import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.activities.common.CommonMapDetailActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import app.util4.AppUtilsKt;
import app.util2.TextHelper;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.map.bean.ListBeanBuilder;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessActivity extends BaseActivity implements LocationSource, AMapLocationListener,
View.OnClickListener, RouteSearch.OnRouteSearchListener
, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapTouchListener {
    /**
     * Sends request 100039 from onCreate; onPostHandle reacts to replies carrying that id.
     */
    public HttpRequester requestManager;

    public MapView mapView;
    public AMap aMap;

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    /**
     * Listener the map hands over in activate and clears in deactivate; onLocationChanged passes a
     * fix to it only inside the first-locate branch.
     */
    public LocationSource.OnLocationChangedListener mapPresenter = null;

    public ImageView locateImage;
    public LinearLayout zoomInLayout;
    public LinearLayout zoomOutLayout;

    public TextView titleText;

    /**
     * Set only from fixes whose error code is 0, then copied into the application-wide latitude
     * and longitude strings.
     */
    public double currentLatitude;
    public double currentLongitude;
    public String currentAddress;
    /**
     * Navigation origin, null until the first error-free fix; both navigation handlers return
     * early while it is null.
     */
    public PlaceLocation currentPoint = null;
    /**
     * Navigation destination, set from entry 0 once every route callback has arrived, or from a
     * pick in the list dialog.
     */
    public PlaceLocation selectedPoint = null;
    public TextView listText;
    public TextView addressText;
    public TextView distanceText;
    public TextView nameText;
    public TextView telText;
    public LinearLayout navigationLayout;

    /**
     * Holds every non-null fix, even one with a nonzero error code; the locate buttons center on
     * it and route queries start from it.
     */
    public AMapLocation lastLocation;
    /**
     * Static and rebuilt for each marker in onLocationChanged, so it only ever holds the options
     * of the last marker added.
     */
    public static MarkerOptions markerOptions;
    public Marker currentMarker;
    public View.OnClickListener clickListener;

    public TextView routeText;
    public TextView placeholderText;

    public LinearLayout searchLayout;
    public LinearLayout hintLayout;

    public RelativeLayout selectedLayout;
    public RelativeLayout bottomInfoLayout;
    public RelativeLayout backLayout;

    public RouteSearch routeSearch;
    public Gson jsonParser;
    /**
     * Counts drive-route callbacks of any outcome; the bottom panel is filled when it reaches
     * businessList.size().
     */
    public int routeResultCount;

    /**
     * Starts empty and is replaced in setBusinessList; beans later gain their Marker in
     * onLocationChanged and their FromAndTo when their route query is sent.
     */
    public List<CommonBean> businessList;

    public ImagePickDialog listDialog;
    public ListView listView;
    public TextView dialogTitleText;
    public BusinessListAdapter adapter;

    /**
     * Marker whose info window was shown last; clicks, list picks and map taps hide it before
     * showing another.
     */
    public Marker selectedMarker = null;
    /**
     * Index into businessList that the selectedLayout click recenters on; it stays 0 until a row
     * is picked in the list dialog.
     */
    public int selectedIndex = 0;

    public LinearLayout locateLayout;

    /**
     * Touch-down point compared with the touch-up point in onTouch to tell a tap from a drag.
     */
    public float touchDownX;
    public float touchDownY;
    public boolean isMoved;

    /**
     * True until a fix arrives while businessList is non-empty; it is reset to true when the list
     * is still empty, so the next fix retries.
     */
    public boolean isFirstLocate = true;
    /**
     * Makes the zoom-and-center step run once, even when the first-locate branch runs again
     * because the list was empty.
     */
    public boolean mapCentered;

    /**
     * Rows for the list dialog, each showing one business's distance, name and phone with its own
     * navigate button.
     */
    public class BusinessListAdapter extends BaseAdapter {
        public Context context;
        public List<CommonBean> businesses;

        public BusinessListAdapter(Context context, List<CommonBean> businesses) {
            this.context = context;
            this.businesses = businesses;
        }

        @Override
        public int getCount() {
            return businesses.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself rather than the bean at it.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder holder = null;
            // A fresh row is inflated and its views cached in a ViewHolder tag; a recycled row
            // reuses the cached views, so every field is rebound below.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_business_list, null);
                holder.nameView = (TextView) view.findViewById(R.id.name_text);
                holder.telView = (TextView) view.findViewById(R.id.tel_text);
                holder.distanceView = (TextView) view.findViewById(R.id.distance_text);
                holder.navigateButton = (LinearLayout) view.findViewById(R.id.navigation_btn);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Two fixed decimals, so a distance of 1.5 km shows as 1.50.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            TextHelper.setConcatText(decimalFormat.format(businesses.get(position).getDistance()), "", holder.distanceView);
            holder.nameView.setText(businesses.get(position).getName());
            holder.telView.setText(TextHelper.newBuilder("").append(businesses.get(position).getTel()).toString());
            holder.navigateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Destination built from this row's own coordinates and address; it shadows
                    // the activity field of the same name.
                    PlaceLocation selectedPoint = new PlaceLocation(Double.parseDouble(businesses.get(position).getLatitude()), Double.parseDouble(businesses.get(position).getLongitude()), businesses.get(position).getAddress());

                    // The dialog opens only once a location fix exists and the activity already
                    // holds a selected point.
                    if (currentPoint == null || BusinessActivity.this.selectedPoint == null)
                        return;
                    NavAppChooserDialog navAppChooserDialog = new NavAppChooserDialog(context, currentPoint, selectedPoint);
                    navAppChooserDialog.show();
                }
            });

            return view;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView telView;
            public TextView distanceView;
            public LinearLayout navigateButton;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // Replies to requests sent through this requester arrive in onPostHandle.
        requestManager = new HttpRequester(this, mHandler);
        clickListener = this;
        try {
            jsonParser = new Gson();
            businessList = new ArrayList<CommonBean>();
            routeSearch = new RouteSearch(this);
            locateImage = (ImageView) findViewById(R.id.imgLocate);
            zoomInLayout = (LinearLayout) findViewById(R.id.layoutZoomIn);
            zoomOutLayout = (LinearLayout) findViewById(R.id.layoutZoomOut);
            titleText = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
            listText = (TextView) findViewById(R.id.listText);
            addressText = (TextView) findViewById(R.id.destinationText);
            distanceText = (TextView) findViewById(R.id.distanceText);
            nameText = (TextView) findViewById(R.id.nameText);
            telText = (TextView) findViewById(R.id.telText);
            routeText = (TextView) findViewById(R.id.labelText);
            placeholderText = (TextView) findViewById(R.id.text_placeName);
            searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
            hintLayout = (LinearLayout) findViewById(R.id.hintLayout);
            navigationLayout = (LinearLayout) findViewById(R.id.navigation_btn);
            locateLayout = (LinearLayout) findViewById(R.id.location_btn);

            selectedLayout = (RelativeLayout) findViewById(R.id.selectedLayout);
            bottomInfoLayout = (RelativeLayout) findViewById(R.id.bottomInfoLayout);
            backLayout = (RelativeLayout) findViewById(R.id.title_left_layout);

            mapView = (MapView) findViewById(R.id.mapView);

            locateImage.setOnClickListener(this);
            zoomInLayout.setOnClickListener(this);
            zoomOutLayout.setOnClickListener(this);
            // 设置路线搜索结果的监听
            routeSearch.setRouteSearchListener(this);
            locateLayout.setOnClickListener(this);
            selectedLayout.setOnClickListener(this);
            backLayout.setOnClickListener(this);
            hintLayout.setOnClickListener(this);
            searchLayout.setOnClickListener(this);
            // Unconstrained measure specs make getMeasuredHeight report the panel's natural height
            // before any layout pass.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            bottomInfoLayout.measure(w, h);
            int height = bottomInfoLayout.getMeasuredHeight();

            titleText.setText(getIntent().getStringExtra("title"));
            placeholderText.setText("");

        } catch (Exception e) {
            e.printStackTrace();
        }


        // MapView needs the activity lifecycle passed on; this call and the matching ones in
        // onResume, onPause, onSaveInstanceState and onDestroy keep it in step.
        mapView.onCreate(savedInstanceState);

        HashMap<String, Object> map = new HashMap<>();
        // Asynchronous, with no parameters, so the list may arrive before or after the first
        // location fix; onLocationChanged handles either order.
        requestManager.sendRequest(100039, map);

        if (aMap == null) {
            aMap = mapView.getMap();

        }

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Registering as LocationSource makes the map call activate with the listener that
        // onLocationChanged feeds.
        aMap.setLocationSource((LocationSource) this);

        aMap.getUiSettings().setRotateGesturesEnabled(false);

        aMap.getUiSettings().setLogoPosition(2);

        aMap.setMyLocationEnabled(true);

        aMap.setMyLocationType(1);

        // Custom location icon with a fully transparent outline and accuracy fill, so only the
        // icon shows.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.amap_delicon15));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            locationClient.setLocationListener((AMapLocationListener) this);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One fix every 1000 ms, with a 50000 ms network timeout.
            locationOption.setInterval(1000);
            locationOption.setNeedAddress(true);
            locationOption.setWifiActiveScan(true);
            locationOption.setWifiScan(true);
            locationOption.setMockEnable(false);
            locationOption.setHttpTimeOut(50000);

            locationOption.setNeedAddress(true);

            locationOption.setLocationCacheEnable(true);
            // Continuous updates are what let the first-locate branch run again while the business
            // list is still empty.
            locationOption.setOnceLocation(false);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Marker clicks, info-window contents and raw map touches all come back to this activity.
        aMap.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);

        aMap.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
        aMap.setOnMapTouchListener((AMap.OnMapTouchListener) this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same as location_btn below: hide any open info window, then center on the last fix
            // if there is one.
            case R.id.imgLocate: {
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                }
                if (lastLocation != null) {
                    final LatLng ll = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
                }
                break;
            }
            case R.id.layoutZoomIn:
                // The limit is checked before the step, so a zoom of 19.5 requests 20.5.
                if (aMap.getCameraPosition().zoom < 20) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom + 1.0f));
                }
                break;
            case R.id.layoutZoomOut:
                // Likewise, a zoom of 3.5 requests 2.5.
                if (aMap.getCameraPosition().zoom > 3) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom - 1.0f));
                }
                break;
            case R.id.location_btn:
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                }
                if (lastLocation != null) {
                    final LatLng ll = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
                }
                break;
            case R.id.navigation_btn:
                // Needs both a fix (currentPoint) and a chosen destination (selectedPoint).
                if (currentPoint == null || selectedPoint == null)
                    return;
                NavAppChooserDialog dialog = new NavAppChooserDialog(this, currentPoint, selectedPoint);
                dialog.show();
                break;
            case R.id.title_left_layout:
                // Logs "moduleOut" with the caller's "key" extra before closing, the same as
                // onBackPressed.
                RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
                finish();
                break;
            case R.id.searchLayout:
                Bundle bundle1 = new Bundle();
                // Hands the whole list to the search screen as a parcelable list.
                bundle1.putParcelableArrayList("businesslist", (ArrayList) businessList);
                Intent intent1 = new Intent(this, SearchBusinessActivity.class);
                intent1.putExtra("title", "");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.hintLayout:
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                break;
            // This view only gets its listener in setBusinessList, so the dialog can open only
            // after the list has loaded.
            case R.id.listText:
                listDialog = new ImagePickDialog(this, R.style.listDialog, R.layout.image_pick_dialog);
                listDialog.animationRes = R.style.actionSheetInLeft;
                listDialog.show(true);
                listView = (ListView) listDialog.contentView.findViewById(R.id.dialog_gridview);
                dialogTitleText = (TextView) listDialog.contentView.findViewById(R.id.dialogTitle);
                dialogTitleText.setText(addressText.getText() + "");
                adapter = new BusinessListAdapter(this, businessList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        selectedIndex = i;
                        CommonBean bean = businessList.get(i);
                        Marker marker = bean.getMarker();
                        // The old window is hidden only when another marker is about to show;
                        // picking the same marker again leaves it open.
                        if (selectedMarker != null && marker != null && selectedMarker != marker) {
                            selectedMarker.hideInfoWindow();
                        }
                        listDialog.dismiss();

                        double latitude = Double.parseDouble(businessList.get(i).getLatitude());
                        double longitude = Double.parseDouble(businessList.get(i).getLongitude());
                        // Stored so the selectedLayout click can recenter on this business later.
                        selectedLatitude = latitude;
                        selectedLongitude = longitude;
                        final LatLng ll = new LatLng(selectedLatitude, selectedLongitude);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(ll));

                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        TextHelper.setConcatText(decimalFormat.format(businessList.get(i).getDistance()), "", distanceText);
                        nameText.setText(businessList.get(i).getName());
                        telText.setText(TextHelper.newBuilder("").append(businessList.get(i).getTel()).toString());
                        selectedPoint = new PlaceLocation(latitude, longitude, businessList.get(i).getAddress());

                        // The marker is null until the first-locate branch has placed markers, so
                        // only the camera and panel change before then.
                        if (marker != null) {
                            marker.showInfoWindow();
                            selectedMarker = marker;
                        }
                    }
                });
                break;
            case R.id.selectedLayout:
                // Until route completion or a list pick sets them, these coordinates are 0.0.
                final LatLng latLng = new LatLng(selectedLatitude, selectedLongitude);
                aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                Marker marker = businessList.get(selectedIndex).getMarker();
                if (selectedMarker != null && marker != null && selectedMarker != marker) {
                    selectedMarker.hideInfoWindow();
                }
                if (marker != null) {
                    marker.showInfoWindow();
                    selectedMarker = marker;
                }
                break;
        }
    }

    /**
     * Destination coordinates used by the selectedLayout click, kept next to selectedPoint.
     */
    public double selectedLatitude;
    public double selectedLongitude;

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // Only a callback with code 1000 and at least one path updates a distance; any other
        // callback still counts below.
        if (i == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {

                // Distance of the first path in metres, divided by 1000 below, so 2350 becomes
                // 2.35 km.
                String distance = driveRouteResult.getPaths().get(0).getDistance() + "";
                long time = driveRouteResult.getPaths().get(0).getDuration();
                RouteSearch.FromAndTo fromAndTo = driveRouteResult.getDriveQuery().getFromAndTo();
                for (int j = 0; j < businessList.size(); j++) {
                    // Reference comparison: a bean matches only when the result's FromAndTo is the
                    // very object stored in it when the query was sent.
                    if (fromAndTo == businessList.get(j).getFromAndTo()) {
                        businessList.get(j).setDistance(Double.parseDouble(distance) / 1000);
                    }
                }
            }
        }
        // Runs on every callback, including ones that updated nothing.
        AppUtilsKt.sortByFields(businessList, true);
        routeResultCount++;
        // With 5 businesses, the first four callbacks return here and the fifth fills the panel;
        // if any callback never arrives, the panel stays hidden.
        if (routeResultCount != businessList.size()) {
            return;
        }
        bottomInfoLayout.setVisibility(View.VISIBLE);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        TextHelper.setConcatText(decimalFormat.format(businessList.get(0).getDistance()), "", distanceText);
        TextHelper.setListSize(businessList, new StringBuilder(), "", routeText);
        TextHelper.setListSize(businessList, TextHelper.newBuilder(""), "", listText);
        nameText.setText(businessList.get(0).getName());
        telText.setText(TextHelper.newBuilder("").append(businessList.get(0).getTel()).toString());
        // Entry 0 becomes the navigation destination and the recenter target for selectedLayout.
        selectedPoint = new PlaceLocation(Double.parseDouble(businessList.get(0).getLatitude()), Double.parseDouble(businessList.get(0).getLongitude()), businessList.get(0).getAddress());
        selectedLatitude = Double.parseDouble(businessList.get(0).getLatitude());
        selectedLongitude = Double.parseDouble(businessList.get(0).getLongitude());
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
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix with an error code still updates lastLocation and shows the locate icon, but
        // nothing else.
        if (amapLocation != null) {
            lastLocation = amapLocation;
            locateImage.setVisibility(View.VISIBLE);
            if (amapLocation.getErrorCode() == 0) {
                currentLatitude = amapLocation.getLatitude();
                currentLongitude = amapLocation.getLongitude();
                IpApplication.getInstance().latitude = TextHelper.appendDouble(new StringBuilder(), currentLatitude, "");
                IpApplication.getInstance().longitude = TextHelper.appendDouble(new StringBuilder(), currentLongitude, "");
                // Address text is city, district and street joined with no separator.
                currentAddress = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();
                currentPoint = new PlaceLocation(currentLatitude, currentLongitude, currentAddress);
                addressText.setText(currentAddress);

                if (isFirstLocate) {
                    if (!mapCentered) {
                        mapCentered = true;
                        // Zoom is set first, then the camera centers on the fix; mapCentered keeps
                        // this from repeating.
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
                        final LatLng ll = new LatLng(currentLatitude, currentLongitude);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
                    }
                    AMapLocation location = amapLocation;
                    // Passes the fix to the map's own location layer, which draws the custom icon.
                    mapPresenter.onLocationChanged(location);
                    AMap map = aMap;
                    if (map != null) {
                        // One bitmap is drawn from the marker layout and shared by every marker.
                        View mInfoWindow = View.inflate(this, R.layout.marker_position, null);
                        ImageView iv = (ImageView) mInfoWindow.findViewById(R.id.iv_mark);
                        iv.setImageResource(R.drawable.shopping_mall);
                        View view2 = mInfoWindow;
                        Bitmap view2Bmp = TextHelper.captureDrawing(view2, 0, 0,
                                TextHelper.measureWidth(0, 0, view2, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)));
                        for (int i = 0; i < businessList.size(); i++) {
                            LatLng position = new LatLng(Double.parseDouble(businessList.get(i).getLatitude()), Double.parseDouble
                                    (businessList.get(i).getLongitude()));
                            markerOptions = new MarkerOptions();
                            // The bean's JSON is stored as the title; getInfoContents decodes it,
                            // and onMarkerClick only reacts to markers with a non-empty title.
                            markerOptions.title(jsonParser.toJson(businessList.get(i)));
                            markerOptions.position(position);
                            markerOptions.draggable(false);
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(view2Bmp));
                            currentMarker = map.addMarker(markerOptions);
                            // Each marker grows from scale 0 to 1 over 1000 ms.
                            Animation animation = new ScaleAnimation(0, 1, 0, 1);
                            animation.setDuration(1000);
                            currentMarker.setAnimation(animation);
                            currentMarker.startAnimation();
                            CommonBean bean = businessList.get(i);
                            bean.setMarker(currentMarker);
                            businessList.set(i, bean);
                        }
                    }

                    // Cleared before the check so a non-empty list ends first-locate handling; an
                    // empty list sets it back for the next fix.
                    this.isFirstLocate = false;
                    if (businessList != null && businessList.size() > 0) {
                        //然后进行算法设置起点和终点，调用计算路线方法。
                        for (int i = 0; i < businessList.size(); i++) {
                            RouteSearch.FromAndTo fromAndTo = null;
                            // The origin is the fix just stored in lastLocation.
                            LatLonPoint from = new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
                            LatLonPoint to = new LatLonPoint(Double.valueOf(businessList.get(i).getLatitude()), Double.valueOf(businessList.get(i).getLongitude()));
                            fromAndTo = new RouteSearch.FromAndTo(from, to);
                            // Driving query with no waypoints, avoid areas or avoid road; the
                            // result arrives later in onDriveRouteSearched.
                            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0,
                                    null, null, "");
                            routeSearch.calculateDriveRouteAsyn(query);
                            // Stored on the bean so the callback can tell which business a result
                            // belongs to.
                            businessList.get(i).setFromAndTo(fromAndTo);
                        }
                    } else {
                        this.isFirstLocate = true;
                    }
                }
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null leaves the window frame to the map, which then asks getInfoContents for
        // the contents.
        return null;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        View mInfoWindow = getLayoutInflater().inflate(R.layout.infowindow_mark, null);
        TextView nameText = (TextView) mInfoWindow.findViewById(R.id.text_placeName);
        TextView addressText = (TextView) mInfoWindow.findViewById(R.id.text_address);
        TextView telText = (TextView) mInfoWindow.findViewById(R.id.text_tele);
        TextView contentText = (TextView) mInfoWindow.findViewById(R.id.text_desc);
        Button button = (Button) mInfoWindow.findViewById(R.id.btnDetail);
        // Rebuilds the bean from the JSON title written in onLocationChanged.
        final CommonBean commonBean = jsonParser.fromJson(marker.getTitle(), new TypeToken<CommonBean>() {
        }.getType());
        nameText.setText(TextHelper.newBuilder("").append(commonBean.getName()).toString());
        addressText.setText(commonBean.getAddress() + "");
        telText.setText(commonBean.getTel() + "");
        contentText.setText(commonBean.getContent() + "");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives the bean both as the "commonbean" extra and wrapped
                // in a "listbean" bundle entry.
                bundle.putSerializable("listbean", (Serializable) ListBeanBuilder.getInstance().build(0, commonBean));
                Intent intent1 = new Intent(BusinessActivity.this, CommonMapDetailActivity.class);
                intent1.putExtra("commonbean", commonBean);
                intent1.putExtra("title", "");
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
        });
        return mInfoWindow;
    }

    public final void setBusinessList(JSONArray array) {
        // Replaces the list outright with the beans Gson builds from the JSON array.
        businessList = jsonParser.fromJson(array.toString(), new TypeToken<List<CommonBean>>() {
        }.getType());
        for (int i = 0; i < businessList.size(); i++) {
            businessList.get(i).setLatitude(businessList.get(i).getLatitude());
            businessList.get(i).setLongitude(businessList.get(i).getLongitude());
            // Double.parseDouble throws NumberFormatException for a coordinate that is not a
            // number, before the listeners below are set.
            LatLng point = new LatLng(Double.parseDouble(businessList.get(i).getLatitude()), Double.parseDouble(businessList.get(i).getLongitude()));

        }

        // These two clicks are enabled only now, since both rely on a loaded list.
        navigationLayout.setOnClickListener(clickListener);
        listText.setOnClickListener(clickListener);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }


    @Override
    public void onPostHandle(int msgid, Object data, int ret, String err) {
        super.onPostHandle(msgid, data, ret, err);
        // Only message 100039 is handled here; other ids go to the base class alone.
        if (AppUtilsKt.isSuccessCode(ret)) {
            if (msgid == 100039) {
                ApiResult result = (ApiResult) data;
                JSONObject object = (JSONObject) result.data;

                try {
                    // Reads the "allBusinessMan" array from the reply's data object; a missing key
                    // is caught and only printed.
                    setBusinessList(object.getJSONArray("allBusinessMan"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (msgid == 100039) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker selectMarker) {
        // Markers without a title are ignored; business markers always carry their JSON.
        if (selectMarker.getTitle() != null && !"".equals
                (selectMarker.getTitle())) {
            selectedMarker = selectMarker;
            selectMarker.showInfoWindow();
        }
        // Returning false leaves the event unconsumed, so the map still does its default handling.
        return false;
    }


    @Override
    public void deactivate() {
        mapPresenter = null;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener presenter) {
        mapPresenter = presenter;
    }

    /**
     * A tap on empty map closes the open info window, while a drag leaves it.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoved = false;
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                float moveOffsetX = x - touchDownX;
                float moveOffsetY = y - touchDownY;
                float clickDistance = 8f;
                // A move counts as a drag only if both axes exceed 8 px: dx 20 and dy 3 is still a
                // tap and hides the window.
                if (Math.abs(moveOffsetX) > clickDistance
                        && Math.abs(moveOffsetY) > clickDistance) {
                    isMoved = true;
                }
                if (!isMoved && aMap != null && selectedMarker != null) {
                    if (selectedMarker.isInfoWindowShown()) {
                        selectedMarker.hideInfoWindow();
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Logs "moduleOut" with the "key" extra, the same as the title bar's back button.
        RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
        super.onBackPressed();
    }
}
