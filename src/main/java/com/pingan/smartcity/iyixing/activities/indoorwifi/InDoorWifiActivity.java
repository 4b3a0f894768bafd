/*
 * Shows nearby Wi-Fi hotspots as markers on an AMap map and lets the user filter them by distance,
 * list them, select one and open a navigation chooser to it. onCreate wires the views and the map,
 * then starts a repeating location client. The first successful fix in onLocationChanged centres
 * the map and sends request 100098. onPostHandle passes the returned "allWifiLocation" array to
 * loadWifiLocations, which parses it into wifiList, fills the info card from the first entry and
 * adds one marker per hotspot. wifiList, filteredList, selectedMarker, selectedIndex and
 * startPoint/endPoint are the state that the click, marker, list-dialog and touch handlers all
 * read and update.
 */
package com.pingan.smartcity.iyixing.activities.indoorwifi;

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

import app.util4.AppUtilsKt;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.dialog.wheel.OnItemSelectedListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for location updates, the map's location source, view clicks,
 * marker clicks, info-window content and map touches, so every callback below shares the same
 * fields.
 */
public class InDoorWifiActivity extends BaseActivity implements LocationSource,
        AMapLocationListener,
        View.OnClickListener,
        AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter,
        AMap.OnMapTouchListener {
    public ListView wifiListView;
    public TextView dialogTitleView;//列表弹框标题
    public WifiListAdapter wifiAdapter;
    public MapView mapView;
    public AMap aMap;
    public TextView floorText;//当前筛选距离
    public TextView distanceLabel;//距离文字
    public TextView titleView;//标题
    public TextView distanceText;//项目与当前位置的距离
    public TextView nameText;//项目名称
    public TextView remarkText;//项目备注
    public TextView countText;//附近项目数
    public TextView addressText;//地址
    public TextView hintText;//热点名称
    public LinearLayout routeLayout;//导航到这里
    public LinearLayout filterButton;//筛选结果列表
    public LinearLayout emptyLayout;//空布局
    public LinearLayout floorButton;//筛选距离按钮
    public LinearLayout locateLayout;//定位当前位置按钮
    public ImageView locateButton;//定位当前位置按钮
    public LinearLayout zoomInButton;//放大
    public LinearLayout zoomOutButton;//缩小
    public ImageView togglePanelButton;//切换面板
    public RelativeLayout infoCard;//地点信息
    public RelativeLayout panelLayout;//浮动面板
    public RelativeLayout backLayout;//返回
    public TextView refreshButton;//显示全部热点列表


    /**
     * Written only when a fix has error code 0, so it stays 0.0 until the first successful fix.
     */
    public double myLatitude;//纬度
    public double myLongitude;//经度
    public String myAddress;//详细地址
    public double selectedLatitude;//选中项目的纬度
    public double selectedLongitude;//选中项目的经度
    /**
     * Holds the newest callback even when its error code is non-zero; the two locate buttons
     * centre the map on it.
     */
    public AMapLocation lastLocation;

    //设置定位监听
    public AMapLocationClient locationClient = null;
    //初始化定位参数
    public AMapLocationClientOption locationOption = null;
    /**
     * Supplied by the map through activate and cleared by deactivate; onLocationChanged forwards
     * the first fix through it, so that call needs activate to have run first.
     */
    public LocationSource.OnLocationChangedListener locationSourceListener = null;

    /**
     * Gates the one-time work in onLocationChanged (zoom, centring and the hotspot request), so
     * later fixes only refresh the coordinates and the address.
     */
    public boolean firstFix = true;//是否第一次定位

    /**
     * Holds the wheel's current entry while the distance dialog is open; the map and list are
     * filtered by it only when the dialog's finish button is pressed.
     */
    public String selectedFloor = "";//选中的筛选距离

    public HttpRequester requestHelper;
    //全部wifi热点
    public List<CommonBean> wifiList;
    //按距离筛选后的热点列表
    public List<CommonBean> filteredList;
    /**
     * Index into wifiList, not into whichever list the dialog showed; 0 matches the first hotspot
     * that loadWifiLocations puts on the info card.
     */
    public int selectedIndex = 0;//列表中选中的热点位置
    //导航
    public PlaceLocation startPoint = null, endPoint = null;

    //底部弹框
    public ImagePickDialog floorDialog;
    /**
     * Kilometre thresholds "1" to "5", used both as the wheel's items and, parsed as doubles, by
     * filterByDistance.
     */
    public List<String> floorNames;//滚轮数据 筛选距离列表
    public Gson gson;
    //View.OnClickListener 公共点击事件
    public View.OnClickListener clickListener;
    public Marker tempMarker;
    /**
     * The one marker drawn with the highlighted icon; each handler that selects another marker
     * first puts the normal icon back on this one.
     */
    public Marker selectedMarker;
    public ImageLoader imageLoader;
    /**
     * Pointer position at ACTION_DOWN, compared with ACTION_UP in onTouch to tell a tap from a
     * drag.
     */
    public float touchDownX, touchDownY;
    public boolean moved;

    /**
     * Expects the array from the hotspot response; relies on gson, floorNames and clickListener,
     * all of which onCreate sets up before any location fix can trigger the request.
     */
    public final void loadWifiLocations(JSONArray locationArray) {
        wifiList = (List<CommonBean>) gson.fromJson(locationArray.toString(), new com.google.gson.reflect.TypeToken<List<CommonBean>>() {
        }.getType());
        // Gson yields null for a JSON null, and an empty array leaves the card, the markers and
        // the filter untouched.
        if (wifiList != null && wifiList.size() > 0) {
            //按默认距离筛选
            filterByDistance(floorNames.get(0));
            togglePanelButton.setVisibility(View.VISIBLE);//信息点详情显示
            // Distances are divided by 1000 and shown with two decimals, so a distance of 1234 is
            // shown as "1.23".
            distanceText.setText(new DecimalFormat("0.00").format(wifiList.get(0).getDistance() / 1000.0) + "");//项目与当前位置的距离
            nameText.setText(wifiList.get(0).getName());//项目名称
            remarkText.setText(wifiList.get(0).getRemark());//项目备注
            endPoint = new PlaceLocation(Double.parseDouble(wifiList.get(0).getLatitude()), Double.parseDouble(wifiList.get(0).getLongitude()), wifiList.get(0).getAddress());//导航弹框终点
            this.selectedLatitude = Double.parseDouble(wifiList.get(0).getLatitude());//选中的点纬度
            this.selectedLongitude = Double.parseDouble(wifiList.get(0).getLongitude());//选中的点经度

            if (aMap != null) {
                // One marker bitmap is drawn here, by measuring and laying out the inflated view
                // at its natural size and reading its drawing cache, and then shared by every
                // marker added in the loop.
                View customView = View.inflate(InDoorWifiActivity.this, 2131427846, null);
                ImageView iconImage = customView.findViewById(2131231322);
                iconImage.setImageResource(2131165889);
                customView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                customView.layout(0, 0, customView.getMeasuredWidth(), customView.getMeasuredHeight());
                customView.buildDrawingCache();
                Bitmap offscreen = customView.getDrawingCache();
                for (int i=0;i<wifiList.size() ; i++) {
                    LatLng  latLng=new LatLng(Double.parseDouble(wifiList.get(i).getLatitude()),Double.parseDouble(wifiList.get(i).getLongitude()));
                    //通过LatLng对象创建marker选项
                   MarkerOptions markerOptions=new MarkerOptions();
                   // The marker title carries the hotspot serialized as JSON; getInfoContents
                   // parses it back, and onMarkerClick treats a marker with no title as one that
                   // was not made here.
                   markerOptions.title(gson.toJson(wifiList.get(i)));
                   markerOptions.position(latLng);
                        markerOptions.draggable(false);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(offscreen));
                        // Keeps the static reference pointing at the options of the last marker
                        // added.
                        lastMarkerOptions =markerOptions;
                        //添加Marker 并返回marker对象
                        tempMarker=  aMap.addMarker(markerOptions);
                        //标记出现动画
                        Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
                        // 设置动画时间为 1000ms
                        animation.setDuration(1000L);
                        tempMarker.setAnimation(animation);
                        //开始动画
                        tempMarker.startAnimation();

                        // The bean is the same object filteredList already holds, so attaching the
                        // marker here also gives the filtered entries their markers, although
                        // filterByDistance ran before the loop.
                        CommonBean bean=wifiList.get(i);
                        bean.setMarker(tempMarker);//与marker 建立映射
                        wifiList.set(i,bean);
                }

            }
        }
        // These five buttons get their click handler only here, so they do nothing until the first
        // hotspot response has been loaded.
        routeLayout.setOnClickListener(clickListener);//导航到这里
        filterButton.setOnClickListener(clickListener);//筛选结果列表
        floorButton.setOnClickListener(clickListener);//距离筛选
        refreshButton.setOnClickListener(clickListener);//全部热点列表
        togglePanelButton.setOnClickListener(clickListener);//面板折叠
    }



    @Override
    public void onPostHandle(int msgId, Object obj, int hasError, String msg) {
        super.onPostHandle(msgId, obj, hasError, msg);
        // On failure, only request 100098 is handled, with a short toast.
        if (AppUtilsKt.isSuccessCode(hasError)) {//处理成功
            // The same id that onLocationChanged uses when it sends the request.
            if (msgId == 100098) {//获取附近热点列表
                JSONObject jsonObject = (JSONObject) ((ApiResult) obj).data;
                try {
                    // A response without the "allWifiLocation" key throws JSONException, which is
                    // only printed, so no markers or list are built.
                    JSONArray wifiLocationArray = jsonObject.getJSONArray("allWifiLocation");
                    //加载Wifi热点数据
                    loadWifiLocations(wifiLocationArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {//处理失败
            if (msgId == 100098) {//热点列表失败
                Toast.makeText(InDoorWifiActivity.this, "", Toast.LENGTH_SHORT).show();

            }
        }

    }

    //监听返回按钮
    @Override
    public void onBackPressed() {
        //关闭应用记录应用使用时长
        RecordManager recordManager = RecordManager.getInstance(this);
        // The "key" extra from the launching intent names the module in the "moduleOut" record;
        // the back button in onClick writes the same record before finishing.
        String moduleId = getIntent().getStringExtra("key");
        recordManager.addRecord("moduleOut", moduleId, "");
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The ids are the ones onCreate looks up: the distance button, the two locate buttons,
        // route, zoom in and out, the filtered and full list buttons, the panel toggle, the info
        // card and back.
        switch (view.getId()) {
            // Distance button: a fresh bottom dialog holds a wheel over floorNames; the finish
            // button applies the choice and cancel leaves the filter as it was.
            case 2131231592://选择筛选距离
                //弹出底部滚轮选择框
                floorDialog = new ImagePickDialog(InDoorWifiActivity.this, 2131755176, 2131427740);
                // Reset with the wheel at position 0, so confirming without scrolling picks "1".
                selectedFloor = floorNames.get(0);
                floorDialog.animationRes = 2131755175;
                floorDialog.dimAmount = 0.4f;
                floorDialog.show(true);
                LoopView floorLoopView = (LoopView)floorDialog.contentView.findViewById(2131231686);
                TextView cancelTv = (TextView)floorDialog.contentView.findViewById(2131232271);
                TextView finishTv = (TextView) floorDialog.contentView.findViewById(2131232281);
                //设置原始数据
                floorLoopView.setLast("");
                floorLoopView.setItems(floorNames);
                floorLoopView.setInitPosition(0);
                floorLoopView.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        selectedFloor = floorNames.get(index);
                    }
                });
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        floorDialog.dismiss();
                    }
                });
                //确定选择的距离
                finishTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Applies the pick to both the label and filteredList; e.g. choosing "3"
                        // keeps hotspots closer than 3000.
                        floorDialog.dismiss();
                        floorText.setText(selectedFloor);
                        filterByDistance(selectedFloor);
                    }
                });
                break;
            // Locate button: clears the highlight and info window of the selected marker, then
            // recentres on the last fix if there has been one.
            case 2131231342:
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165889)));
                }
                if (lastLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
                }
                break;
            // The locate layout behaves exactly like the locate button above.
            case 2131231595:
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165889)));
                }
                if (lastLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
                }
                break;
            // Opens the navigation chooser from the current position to the card's hotspot; it
            // does nothing until both a successful fix and a loaded hotspot have set the two
            // points.
            case 2131231585:
                if (startPoint != null && endPoint != null) {
                    NavAppChooserDialog navAppDialog = new NavAppChooserDialog(InDoorWifiActivity.this, startPoint, endPoint);
                    navAppDialog.show();
                }
                break;
            // Zoom in one level while the current zoom is below 20, e.g. 16 becomes 17.
            case 2131231545:
                //地图缩放级别3-20 缩小-放大
                if (aMap.getCameraPosition().zoom < 20.0F) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom + 1.0F));
                }
                break;
            // Zoom out one level while the current zoom is above 3.
            case 2131231578:
                if (aMap.getCameraPosition().zoom > 3.0F) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom - 1.0F));
                }
                break;
            // Lists only the hotspots inside the chosen distance; the button is shown only when
            // more than one of them qualifies.
            case 2131231575://弹出列表
                showWifiListDialog(filteredList);

                break;
            // Lists every hotspot that was loaded, whatever the distance filter.
            case 2131232332:
                showWifiListDialog(wifiList);
                break;
            // Flips the panel between shown and hidden and swaps the toggle's background to match.
            case 2131231357://折叠或展开面板
                if (panelLayout.getVisibility() == View.GONE) {
                    panelLayout.setVisibility(View.VISIBLE);
                    togglePanelButton.setBackgroundResource(2131165887);
                } else {
                    panelLayout.setVisibility(View.GONE);
                    togglePanelButton.setBackgroundResource(2131165888);
                }
                // If the selected marker's window is showing, it is shown again and given the
                // highlighted icon once more.
                if (selectedMarker!=null && selectedMarker.isInfoWindowShown()){
                    //显示热点标题悬浮框
                    selectedMarker.showInfoWindow();
                    //设置选中marker图标
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165890)));
                }
                break;
            // Info card: centres on the selected hotspot and highlights its marker; an empty
            // wifiList means nothing has been loaded, so nothing happens.
            case 2131231969://定位到选中的热点
                if (wifiList.isEmpty()) {
                    break;
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedLatitude, selectedLongitude)));
                Marker marker = wifiList.get(selectedIndex).getMarker();
                // A different marker was selected before, so its window and highlight are removed.
                if (selectedMarker != null && marker != null && selectedMarker != marker) {
                    selectedMarker.hideInfoWindow();
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165889)));
                }
                // The hotspot's marker becomes the selection; a bean without a marker leaves the
                // old selection in place.
                if (marker != null) {
                    if (selectedMarker != null) {
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165889)));
                    }
                    selectedMarker = marker;
                    marker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165890)));
                    marker.showInfoWindow();
                }
                break;
            // Back button: writes the same "moduleOut" record as onBackPressed, then finishes.
            case 2131230914://返回
                //关闭应用记录应用使用时长
                RecordManager recordManager = RecordManager.getInstance(this);
                String moduleId = getIntent().getStringExtra("key");
                recordManager.addRecord("moduleOut", moduleId, "");
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427388);
        requestHelper = new HttpRequester(this, mHandler);
        // loadWifiLocations attaches this activity as the click handler through this field.
        clickListener = this;
        gson = new Gson();
        imageLoader = ImageLoader.getInstance();
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(config);
        wifiList = new ArrayList<>();
        filteredList = new ArrayList<>();
        floorNames = new ArrayList<>();
        // The clickable ones among these ids are the same ids that onClick switches on.
        locateButton = findViewById(2131231342);
        zoomInButton = findViewById(2131231545);
        zoomOutButton = findViewById(2131231578);
        titleView = findViewById(cn.jpush.client.android.R.id.text_title);
        addressText = findViewById(2131232333);
        distanceText = findViewById(2131232290);
        nameText = findViewById(2131232342);
        remarkText = findViewById(2131232341);
        countText = findViewById(2131232356);
        hintText = findViewById(2131232350);
        routeLayout = findViewById(2131231585);
        locateLayout = findViewById(2131231595);
        infoCard = findViewById(2131231969);
        panelLayout = findViewById(2131231971);
        backLayout = findViewById(2131230914);
        mapView = findViewById(2131231728);
        //toolbar
        togglePanelButton = findViewById(2131231357);
        distanceLabel = findViewById(2131232413);
        floorText = findViewById(2131232379);
        refreshButton = findViewById(2131232332);
        filterButton = findViewById(2131231575);
        floorButton = findViewById(2131231592);
        emptyLayout = findViewById(2131231587);
        //点击事件
        locateButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        locateLayout.setOnClickListener(this);
        infoCard.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        panelLayout.measure(widthMeasureSpec, heightMeasureSpec);
        //标题
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        hintText.setText("");
        //筛选距离(公里)
        floorNames.add("1");
        floorNames.add("2");
        floorNames.add("3");
        floorNames.add("4");
        floorNames.add("5");
        //默认筛选距离
        selectedFloor = floorNames.get(0);
        floorText.setText(selectedFloor);
        // 创建地图
        mapView.onCreate(savedInstanceState);
        try {
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            //设置地图默认的ui控件
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            // The map's own location layer then receives positions from this activity, through the
            // listener handed over in activate.
            aMap.setLocationSource((LocationSource) this);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setLogoPosition(2);
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(1);

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(2131165914));// 设置定位图标
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 透明色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 透明色
            aMap.setMyLocationStyle(myLocationStyle);
            //初始化定位
            locationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            locationClient.setLocationListener((AMapLocationListener) this);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Repeats every 1000 ms, since setOnceLocation(false) below keeps the client running
            // until onDestroy stops it.
            locationOption.setInterval(1000L);
            // Addresses are needed because onLocationChanged joins the city, district and street
            // into the displayed address and the route start.
            locationOption.setNeedAddress(true);
            locationOption.setWifiActiveScan(true);

            locationOption.setWifiScan(true);
            locationOption.setMockEnable(true);
            locationOption.setHttpTimeOut(50000L);
            locationOption.setNeedAddress(true);
            locationOption.setLocationCacheEnable(true);
            locationOption.setOnceLocation(false);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        } catch (
                Exception e) {
            e.printStackTrace();
        }

        //标记点击、信息窗口、地图触摸监听
        aMap.setOnMarkerClickListener((AMap.OnMarkerClickListener) this);
        aMap.setInfoWindowAdapter((AMap.InfoWindowAdapter) this);
        aMap.setOnMapTouchListener((AMap.OnMapTouchListener) this);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers with a null or empty title are left alone; neither branch consumes the click, as
        // both return false.
        if (marker.getTitle() == null || "".equals(marker.getTitle())) {
            return false;
        } else {
            // The previous selection gets the normal icon back before this marker gets the
            // highlighted one.
            if (selectedMarker != null) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165889)));
            }
            selectedMarker = marker;
            marker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165890)));
            marker.showInfoWindow();

            return false;
        }
    }

    /**
     * 信息窗口内容，显示热点名称和备注
     *
     * @param marker 被选中的Marker
     */
    @Override
    public View getInfoContents(final Marker marker) {
        View info = getLayoutInflater().inflate(2131427640, null);
        TextView nameText = (TextView) info.findViewById(2131232350);
        TextView remarkText = (TextView) info.findViewById(2131232385);
        // Rebuilds the hotspot from the JSON stored as the marker's title when loadWifiLocations
        // added it.
        CommonBean wifiInfo = (CommonBean) gson.fromJson(marker.getTitle(), new com.google.gson.reflect.TypeToken<CommonBean>() {}.getType());
        nameText.setText(new StringBuilder("")
                .append(wifiInfo.getName())
                .toString());
        remarkText.setText("" + wifiInfo.getRemark());
        return info;
    }
    /**
     * 信息窗口，不自定义
     *
     * @param marker 被选中的Marker
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null leaves the window frame to the map, which then asks getInfoContents for
        // the inner view.
        return null;
    }

    @Override
    public void deactivate() {
        // After this the map gets no more positions forwarded.
        locationSourceListener = null;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener mapEventCallback) {
        locationSourceListener = mapEventCallback;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {/**定位回调监听*/
        if (aMapLocation != null) {
            // Stored and the locate button shown even when the fix reports an error.
            lastLocation = aMapLocation;
            locateButton.setVisibility(View.VISIBLE);
            //可在其中解析amapLocation获取相应内容。
            if (aMapLocation.getErrorCode() == 0) {
                myLatitude = aMapLocation.getLatitude();
                myLongitude = aMapLocation.getLongitude();
                IpApplication.getInstance().latitude = String.valueOf(myLatitude);
                IpApplication.getInstance().longitude = String.valueOf(myLongitude);
                // Joined with no separator, e.g. city, district and street run together in one
                // string.
                myAddress = aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet();
                startPoint = new PlaceLocation(myLatitude, myLongitude, myAddress);
                addressText.setText(myAddress + "");
                // Runs for the first error-free fix only, because firstFix is set false inside.
                if (firstFix) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLatitude, myLongitude)));
                    //依据定位的结果，为地图定位
                    locationSourceListener.onLocationChanged(aMapLocation);
                    firstFix = false;
                    //执行这里，才是开始请求数据
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("latitude", myLatitude);
                    param.put("longitude", myLongitude);
                    param.put("distType", "1");
                    requestHelper.sendRequest(100098, param);

                }

            }
        }
    }

    /**
     * Receives either wifiList or filteredList; the adapter keeps that same list, and a row click
     * updates the info card, the camera, the route end and the highlighted marker.
     */
    public final void showWifiListDialog(final List<CommonBean> list) {
        floorDialog = new ImagePickDialog(InDoorWifiActivity.this, 2131755177, 2131427459);
        floorDialog.animationRes = 2131755175;
        floorDialog.show(true);
        wifiListView = (ListView) floorDialog.contentView.findViewById(2131231698);
        dialogTitleView = (TextView) floorDialog.contentView.findViewById(2131232337);
        // The dialog title repeats the current address text.
        dialogTitleView.setText("" + addressText.getText());
        wifiAdapter = new WifiListAdapter(InDoorWifiActivity.this, list);
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //设置选择的热点
                selectedIndex = wifiList.indexOf(list.get(position));
                Marker tempMarker =list.get(position).getMarker();
                // Clears the old selection only when both markers exist and differ.
                if (selectedMarker != null && tempMarker!=null) {
                    if (selectedMarker != tempMarker) {
                        selectedMarker.hideInfoWindow();
                        //还原marker图标
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165889)));
                    }
                }
                floorDialog.dismiss();
                // Coordinates are kept as strings in the bean and parsed here; a value that is not
                // a number throws NumberFormatException.
                double latitude = Double.parseDouble(list.get(position).getLatitude());
                double longitude = Double.parseDouble(list.get(position).getLongitude());
                selectedLatitude = latitude;
                selectedLongitude = longitude;
                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedLatitude, selectedLongitude)));
                distanceText.setText(new DecimalFormat("0.00").format(list.get(position).getDistance() / 1000.0) + "");
                nameText.setText(list.get(position).getName());
                remarkText.setText(list.get(position).getRemark());
                endPoint = new PlaceLocation(latitude, longitude, list.get(position).getAddress());
                // A hotspot without a marker still updates the card and the camera but keeps the
                // old highlight.
                if (tempMarker!=null){
                    if (selectedMarker != null) {
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165889)));
                    }
                    //显示热点及标题悬浮框及变换marker
                    selectedMarker = tempMarker;
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165890)));
                    selectedMarker.showInfoWindow();
                }

            }
        });
    }

    /**
     * 按距离过滤
     *
     * @param threshold 距离(公里)
     */
    public final void filterByDistance(String threshold) {
        // An empty threshold changes nothing, not even the list.
        if (!"".equals(threshold)) {
            int originSize = wifiList.size();
            filteredList.clear();
            for (int i = 0; i < originSize; i++) {
                // Strict comparison against kilometres times 1000: with "2", a distance of 1999.9
                // is kept and 2000 is dropped.
                if (wifiList.get(i).getDistance() < Double.parseDouble(threshold) * 1000.0) {
                    filteredList.add(wifiList.get(i));
                }
            }
            int filteredSize = filteredList.size();
            // With at least one match the card and the distance label are shown; the list button
            // appears only for two or more.
            if (filteredSize > 0) {
                infoCard.setVisibility(View.VISIBLE);
                distanceLabel.setVisibility(View.VISIBLE);
                if (filteredSize > 1) {
                    filterButton.setVisibility(View.VISIBLE);
                } else {
                    filterButton.setVisibility(View.GONE);
                }
                emptyLayout.setVisibility(View.GONE);
                countText.setText("" + filteredSize);
                countText.setTextColor(Color.parseColor(""));
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                infoCard.setVisibility(View.GONE);
                distanceLabel.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);
                countText.setText("");
                countText.setTextColor(Color.parseColor(""));
            }
        }
    }

    /**
     * 创建 Marker 展示自定义View
     *
     * @param drawableId 背景资源
     * @return marker 图标View
     */
    public final View createIconView(int drawableId) {
        // Marker icons are drawn from this view; one drawable id is used for markers that are not
        // selected and another for the selected one.
        View customView = View.inflate(this, 2131427846, null);
        ImageView iconImage = customView.findViewById(2131231322);
        iconImage.setImageResource(drawableId);
        return customView;
    }

    //Activity 生命周期
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Map and location client are released only if they were created.
        if (mapView != null) {
            //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
            mapView.onDestroy();
        }
        // Stops the repeating updates started in onCreate before the client is destroyed.
        if (locationClient != null) {
            //停止定位
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // Keeps the map view paused and resumed together with the activity.
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        //重新绘制加载地图
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state into the same bundle that onCreate later passes back to
        // it.
        mapView.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
    }


    /**
     * 列表适配器 wifi数据
     */

    public class WifiListAdapter extends BaseAdapter {

        public Context context;
        public List<CommonBean> items;

        /**
         * items is the caller's list itself, so the rows follow whatever that list holds.
         */
        public WifiListAdapter(Context context, List<CommonBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the hotspot, so callers read the bean from items or
            // the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            View  view;
            // A new row is inflated and its views are cached in a ViewHolder tag; a recycled row
            // reuses the cached views.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(2131427597, null);
                mViewHolder =new ViewHolder();
                mViewHolder.nameText = (TextView) view.findViewById(2131232366);
                mViewHolder.remarkText = (TextView) view.findViewById(2131232364);
                mViewHolder.distanceText = (TextView) view.findViewById(2131232365);
                mViewHolder.routeButton = (LinearLayout) view.findViewById(2131231585);
                view.setTag(mViewHolder);
            } else {
                view = convertView;
                mViewHolder = (ViewHolder) view.getTag();
            }

            // Same kilometre format as the info card, e.g. 850 becomes "0.85".
            mViewHolder.distanceText.setText(new DecimalFormat("0.00").format(items.get(position).getDistance() / 1000.0) + "");
            mViewHolder.nameText.setText(items.get(position).getName());
            mViewHolder.remarkText.setText(items.get(position).getRemark());
            // A new listener is set each time the row is bound, so a recycled row routes to its
            // current hotspot.
            mViewHolder.routeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaceLocation endPoint = new PlaceLocation(Double.parseDouble(items.get(position).getLatitude()), Double.parseDouble(items.get(position).getLongitude()),items.get(position).getAddress());
                    // Requires the activity's startPoint and endPoint to be set, but the route's
                    // destination is this row's own hotspot.
                    if (InDoorWifiActivity.this.startPoint != null && InDoorWifiActivity.this.endPoint != null) {
                        NavAppChooserDialog navAppDialog = new NavAppChooserDialog(context, InDoorWifiActivity.this.startPoint, endPoint);
                        navAppDialog.show();
                    }
                }
            });

            return view;
        }
        /**
         * Caches a row's child views so getView skips findViewById on reuse.
         */
        public class ViewHolder {
            public  TextView nameText;
            public  TextView remarkText;
            public  TextView distanceText;
            public LinearLayout routeButton;

        }

    }
     /**
      * Static, so the options of the last marker added stay referenced across instances of the
      * activity.
      */
     public static  MarkerOptions lastMarkerOptions;
    /**
     * 地图触摸事件回调
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {

        float moveX = motionEvent.getX();
        float moveY = motionEvent.getY();

        // DOWN records the start; UP decides whether the gesture was a tap.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touchDownX = moveX;
                touchDownY = moveY;
                break;

            case MotionEvent.ACTION_UP:
                float dX = moveX - touchDownX;
                float dY = moveY - touchDownY;
                // Counts as moved only when both axes exceed 8 pixels.
                if ((Math.abs(dX) > 8f) && (Math.abs(dY) > 8f)) {
                    moved = true;
                }

                // A tap on the map hides the selected marker's info window and restores its normal
                // icon; selectedMarker still keeps its reference.
                if (!moved && aMap != null) {
                    if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
                        selectedMarker.hideInfoWindow();
                        //还原marker图标
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createIconView(2131165889)));
                    }
                }
        }
    }
}
