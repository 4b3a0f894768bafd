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
import f.b.a.a.a.j_2;
import app.util.s3;
import app.util.y3;
import f.b.a.d.g_2;
import map.model.parcel.i_2;
import map.model.parcel.p;
import f.j.a.e_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingActivity extends BaseActivity
        implements g_2,
        f.b.a.b.b,
        View.OnClickListener,
        RouteSearch.b,
        f.b.a.d.a.l_2,
        f.b.a.d.a.c_2,
        f.b.a.d.a.k_2 {
    /**
     * 地图
     */
    public MapView mapView;
    /**
     * 业务功能类
     */
    public HttpRequester requestHelper;
    public f.b.a.d.a aMap;
    public float touchDownX;
    public float touchDownY;
    public String address;
    public e_2 jsonParser;
    public View.OnClickListener clickListener;
    /*
   * 选中marker
   */
    public p selectedMarker;

    /*
     *选中停车场
     */
    public int selectedIndex = 0;

    /**
     * 声明AMapLocationClient类对象
     */
    public f.b.a.b.a locationClient = null;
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
    public g_2.a mapListener = null;
    //返回按钮
    public RelativeLayout backButton;
    //类目列表按钮
    public TextView listToggleView;
    //刷新按钮
    public LinearLayout refreshButton;
    public boolean moved;
    /**
     * 底部弹出车位列表
     */
    public TextView dialogTitleView;
    public ListView listView;
    public ParkingAdapter parkingAdapter;




    /**
     * 算路相关
     */
    public double targetLongitude;
    public double targetLatitude;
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

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(2131427407);
        requestHelper = new HttpRequester(this, mHandler);
        clickListener = this;
        try {
            jsonParser = new e_2();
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

            locateButton.setOnClickListener(this);
            zoomInButton.setOnClickListener(this);
            zoomOutButton.setOnClickListener(this);
            // 设置算路结果回调
            f.b.a.f.g.a searchHandler = routeSearch.a;
            if (searchHandler != null) {
                ((j_2) searchHandler).a = this;
            }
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

        mapView.a(arg0);

        HashMap<String, String> params = new HashMap<>();
        requestHelper.sendRequest(100037, params);

        try {
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            aMap.b().c(false);
            aMap.b().a(false);
            aMap.a((g_2) ParkingActivity.this);
           aMap.b().b(false);
            aMap.b().a(2);
            aMap.a(true);
            aMap.a(1);

            // 设置定位图标，即当前位置图标

            MyLocationStyle locationStyle = new MyLocationStyle();
            locationStyle.a = i_2.a(2131165914);
            locationStyle.e = Color.argb(0, 0, 0, 0);// 设置透明色
            locationStyle.d = Color.argb(0, 0, 0, 0);
            aMap.a(locationStyle);
            // 初始化定位
            locationClient = new f.b.a.b.a(getApplicationContext());
            //设置定位回调监听
            locationClient.a((f.b.a.b.b) this);
            //初始化AMapLocationClientOption对象
            locationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            locationOption.h = AMapLocationClientOption.b.Hight_Accuracy;
            locationOption.a(1000L);
            locationOption.e = true;
            locationOption.f_3 = true;
            locationOption.g = true;
            locationOption.d = false;
            locationOption.b_3 = 50000L;
            locationOption.e = true;
            locationOption.l = true;
            locationOption.c = false;
            //给定位客户端对象设置定位参数
            locationClient.a(locationOption);
            //启动定位
            locationClient.c();
        } catch (Exception e) {
            e.printStackTrace();
        }

        aMap.a((f.b.a.d.a.l_2) this);
        aMap.a((f.b.a.d.a.c_2) this);
        aMap.a((f.b.a.d.a.k_2) this);
    }

    @Override
    public void i() {
        mapListener = null;
    }

    @Override
    public void onBackPressed() {
        RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131231342: //定位图标
                if (selectedMarker != null) {
                    selectedMarker.g();
                }
                aMap.a(y3.a(new LatLng(currentLocation.q, currentLocation.r)));
                break;
            case 2131231561:
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                break;
            case 2131230914:
                RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
                finish();
                break;
            case 2131231578:
                // 获取放大缩小等级 大于3才能缩
                if (aMap.a().b > 3.0f) {
                    aMap.a(y3.a(aMap.a().b - 1.0f));
                }
                break;
            case 2131231545: // 地图放大
                if (aMap.a().b < 20.0f) {
                    aMap.a(y3.a(aMap.a().b + 1.0f));
                }


                break;
            case 2131231585:
                if(startPoint==null || endPoint==null){
                    break;
                }
                NavAppChooserDialog dialog=new NavAppChooserDialog(this,startPoint,endPoint);
                dialog.show();
                break;
            case 2131231595:
                if (selectedMarker != null) {
                    selectedMarker.g();
                }
                aMap.a(y3.a(new LatLng(currentLocation.q, currentLocation.r)));
                break;
            case 2131231969:
                aMap.a(y3.a(new LatLng(targetLatitude,targetLongitude)));
            final p marker = parkingList.get(selectedIndex).getMarker();
            //选中的点不是当前选中的点时 收起原来的信息框
            if (selectedMarker != null && marker!=null && selectedMarker != marker) {
                selectedMarker.g();
            }
            //展开信息框
            if (marker != null) {
                marker.i();
                selectedMarker = marker;}
                break;
            case 2131232346:
                // 弹出底部列表框
                bottomDialog = new ImagePickDialog(this, 2131755177,
                            2131427459);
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
                            selectedIndex=position;
                            final p marker = parkingList.get(position).getMarker();
                            //选中的点不是当前选中的点时 收起原来的信息框
                                if (selectedMarker != null && marker!=null && selectedMarker != marker) {
                                    selectedMarker.g();
                                }
                                //关闭list dialog
                                bottomDialog.dismiss();
                            //更换信息
                               double latitude = Double.parseDouble(parkingList.get(position).getLatitude());
                               double longitude = Double.parseDouble(parkingList.get(position).getLongitude());
                                targetLatitude=latitude;
                              targetLongitude=longitude;
                            aMap.a(y3.a(new LatLng(targetLatitude, targetLongitude)));
                               distanceView.setText(new StringBuilder("")
                                     .append(new DecimalFormat("0.00").format(parkingList.get(position).getDistance()))
                                     .append("").toString());
                            nameView.setText(parkingList.get(position).getName());
                            aboveSpaceView.setText(new StringBuilder("")
                                .append(nonEmpty(parkingList.get(position).getAboveSpace()))
                               .toString());
                            underSpaceView.setText(new StringBuilder("").append(nonEmpty(parkingList.get(position).getUnderSpace()))
                                .toString());
                            endPoint= new PlaceLocation(latitude, longitude,parkingList.get(position).getAddress());
                        if (marker != null) {
                                marker.i();
                                selectedMarker = marker;}
                        }
                    });
                    break;

            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.a();
        if (locationClient != null) {
            locationClient.b();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.b();
    }

    @Override
    public void onPostHandle(int tag, Object result, int responseCode, String method) {
        super.onPostHandle(tag, result, responseCode, method);
        if (AppUtilsKt.isSuccessCode(responseCode)) {
            e_2 mParser = new e_2();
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
                Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
            }

        }
    }

    public final void loadParkings(JSONArray array) {
         parkingList=(List<CommonBean>) jsonParser.a(array.toString(), new f.j.a.f0.a<List<CommonBean>>() {
        }.b);
        for (int i = 0; i < parkingList.size(); i++) {
            parkingList.get(i).setLatitude(parkingList.get(i).getLatitude());
            parkingList.get(i).setLongitude(parkingList.get(i).getLongitude());
            LatLng markerLatLng = new LatLng(Double.parseDouble(parkingList.get(i).getLatitude()),
                    Double.parseDouble(parkingList.get(i).getLongitude()));
        }

        navButton.setOnClickListener(clickListener);
        listToggleView.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.c();
    }
    @Override
    public void onSaveInstanceState(Bundle arg0) {
        super.onSaveInstanceState(arg0);
        mapView.b(arg0);
    }

    public static MarkerOptions lastMarkerOptions;

    public p currentMarker;
    public AMapLocation currentLocation;
    public double currentLatitude;
    public double currentLongitude;
    public boolean firstLocate = true;
    /*
     *所有停车场的集合
     */
    public List<CommonBean> parkingList;
    public ImagePickDialog bottomDialog;
    public PlaceLocation startPoint = null;
    public PlaceLocation endPoint = null;

    /**
     * 根据定位结果移动地图位置
     */
    @Override
    public void a(AMapLocation amapLocation) {
        if (amapLocation != null) {
            currentLocation = amapLocation;
            locateButton.setVisibility(View.VISIBLE);
            if (amapLocation.m == 0) {
                currentLatitude = amapLocation.q;
                currentLongitude = amapLocation.r;

                IpApplication.getInstance().latitude = currentLatitude + "";
                IpApplication.getInstance().longitude = currentLongitude + "";


                address = amapLocation.b + amapLocation.c
                        + amapLocation.j;
                startPoint=new PlaceLocation(currentLatitude, currentLongitude,address);

                addressView.setText(address);
                if (firstLocate) {
                    aMap.a(y3.a(16f));
                    aMap.a(y3.a(new LatLng(currentLatitude, currentLongitude)));
                    ((s3) mapListener).a(amapLocation);
                    if (aMap != null) {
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
                        for (int i = 0; i < parkingList.size(); i++) {
                            LatLng markerLatLng = new LatLng(Double.parseDouble(parkingList.get(i).getLatitude()),
                                    Double.parseDouble(parkingList.get(i).getLongitude()));
                            MarkerOptions markerOption = new MarkerOptions();
                            markerOption.c = jsonParser.a(parkingList.get(i));
                            markerOption.a(markerLatLng);
                            markerOption.h = false;
                            markerOption.a(i_2.a(bitmap));
                            lastMarkerOptions = markerOption;
                            currentMarker = aMap.a(markerOption);
                            f.b.a.d.o.e0.a animationSet = new f.b.a.d.o.e0.d_2(0f, 1f, 0f, 1f);
                            animationSet.a(1000L);
                            currentMarker.a(animationSet);
                            currentMarker.j();
                            CommonBean bean = parkingList.get(i);
                            bean.setMarker(currentMarker);
                            parkingList.set(i, bean);
                        }
                    }
                    firstLocate = false;
                    if (parkingList != null && parkingList.size() > 0) {
                        for (int i = 0; i < parkingList.size(); i++) {
                            LatLonPoint startPoint = new LatLonPoint(currentLocation.q, currentLocation.r);
                            LatLonPoint endPoint = new LatLonPoint(
                                    Double.valueOf(parkingList.get(i).getLatitude()),
                                    Double.valueOf(parkingList.get(i).getLongitude()));
                            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
                            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null,"");
                            routeSearch.a(query);
                            parkingList.get(i).setFromAndTo(fromAndTo);
                        }
                    } else {
                        firstLocate = true;
                    }

                }
            }
        }
    }

    @Override
    public void a(g_2.a callback) {
        mapListener = callback;
    }

    @Override
    public View a(p marker) {
        return null;
    }

    public class ParkingAdapter extends BaseAdapter {
        public Context mContext;
        public List<CommonBean> markerList;

        public ParkingAdapter(Context context, List<CommonBean> list) {
            mContext = context;
            markerList = list;
        }

        @Override
        public int getCount() {
            return markerList.size();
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
            ViewHolder holder = null;
            View view = convertView;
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
            holder.distanceView.setText(new StringBuilder("")
                    .append(new DecimalFormat("0.00").format(markerList.get(position).getDistance()))
                    .append("").toString());
            holder.nameView.setText(markerList.get(position).getName());
            holder.spaceView.setText(new StringBuilder("")
                    .append(nonEmpty(markerList.get(position).getAboveSpace()))
                    .toString());
            holder.navigateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                double stop_latitude = Double.parseDouble(markerList.get(position).getLatitude());
                double stop_longitude = Double.parseDouble(markerList.get(position).getLongitude());

                PlaceLocation to = new PlaceLocation(stop_latitude, stop_longitude,markerList.get(position).getAddress());
                if(startPoint != null && endPoint != null){
                NavAppChooserDialog dialog=new NavAppChooserDialog(mContext,startPoint,to);
                dialog.show();}
                }
            });

            return view;
        }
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
    public void a(MotionEvent motionEvent) {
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
                if(dx_abs > 8 && dy_abs > 8){
                    moved=true;
                }
                if(!moved){
                    if(aMap!=null){
                        if(selectedMarker!=null){
                            if(selectedMarker.h()){
                                selectedMarker.g();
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

    @Override
    public View b(p marker) {
        View infoWindow=this.getLayoutInflater().inflate(2131427647, null);
        TextView nameView=(TextView)infoWindow.findViewById(2131232350);
        TextView addressView=(TextView)infoWindow.findViewById(2131232232);
        CommonBean bean=(CommonBean) jsonParser.a(marker.d(), new f.j.a.f0.a<CommonBean>() {
        }.b);
        nameView.setText(new StringBuilder("").append(bean.getName()).toString());
        addressView.setText(""+bean.getAddress());
        return infoWindow;
    }

    @Override
    public boolean c(p marker) {
        if(marker.d()==null || "".equals(marker.d())){
            return false;
        }
        this.selectedMarker=marker;
        selectedMarker.i();
        return false;
    }

    @Override
    public void a(DriveRouteResult result, int errorCode) {

        if(errorCode==1000){
            if(result!=null && result.d!=null && result.d.size()>0){
                String distance = result.d.get(0).a+"";
                long duration=result.d.get(0).b;
                RouteSearch.FromAndTo fromAndTo = result.e.a;
                for(int i=0; i<parkingList.size();i++){
                    if(fromAndTo==parkingList.get(i).getFromAndTo()){
                        parkingList.get(i).setDistance(Double.parseDouble(distance)/1000);
                    }
                }
            }
            AppUtilsKt.sortByPermission(parkingList, true, new String[]{});
            arrivedCount++;

            if(arrivedCount==parkingList.size()){
                detailPanel.setVisibility(View.VISIBLE);
                //距离
                distanceView.setText(new StringBuilder("")
                        .append(new DecimalFormat("0.00").format(parkingList.get(0).getDistance()))
                        .append("").toString());
                //类目
                routeInfoView.setText(new StringBuilder().append(parkingList.size()).append("").toString());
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
                endPoint= new PlaceLocation(Double.parseDouble(parkingList.get(0).getLatitude()),
                        Double.parseDouble(parkingList.get(0).getLongitude()),
                        parkingList.get(0).getAddress());
                targetLatitude=Double.parseDouble(parkingList.get(0).getLatitude());
                targetLongitude=Double.parseDouble(parkingList.get(0).getLongitude());
            }
        }
    }
    public int arrivedCount=0;
    public final String nonEmpty(String longOrLatStr) {
        return longOrLatStr == null || "".equals(longOrLatStr) ? "" : longOrLatStr;
    }

    @Override
    public void a(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void a(RideRouteResult result, int rCode) {

    }

    @Override
    public void a(BusRouteResult busRouteResult, int i) {

    }
}
