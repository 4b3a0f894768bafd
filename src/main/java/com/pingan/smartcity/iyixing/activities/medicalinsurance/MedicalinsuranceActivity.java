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
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
import app.util2.TextHelper;
import sorting.ListSorter;

import f.b.a.a.a.j_2;
import app.util.s3;
import app.util.y3;
import f.b.a.d.g_2;
import map.model.parcel.i_2;
import map.model.parcel.p;
import f.j.a.e_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MedicalinsuranceActivity extends BaseActivity
        implements g_2,
        f.b.a.b.b,
        View.OnClickListener,
        RouteSearch.b,
        f.b.a.d.a.l_2,
        f.b.a.d.a.c_2,
        f.b.a.d.a.k_2 {

	@Override
	public void onPause() {
		super.onPause();
		mapView.b();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.a();
		}
		if (locationClient != null) {
			locationClient.b();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.b(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.c();
	}

	/**
	 * 定位客户端
	 */
	public f.b.a.b.a locationClient = null;
	/**
	 * 客户端选项
	 */
	public AMapLocationClientOption locationOption = null;
	/**
	 * 地图事件
	 */
	public g_2.a mapListener = null;
	/**
	 * 是否为首次定位
	 */
	public boolean firstLocation = true;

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
	public p selectedMarker;
	public static MarkerOptions markerOptions;
	public p myLocationMarker;
	public double myLatitude, myLongitude;

	public ListView listView;
	public MedicalAdapter listAdapter;
	public e_2 gson;
	public String myAddress;
	public View.OnClickListener clickListener;

	/**
	 * 驾车规划开始点
	 */
	public PlaceLocation startPoint = null;
	/**
	 * 驾车规划结束点
	 */
	public PlaceLocation endPoint = null;

	public double targetLatitude, targetLongitude;

	public LinearLayout zoomInButton, zoomOutButton, routeButton, listButton, recenterButton;
	public RelativeLayout bottomPanel, backLayout, markerButton;
	public ImageView locateButton;

	public MapView mapView;
	public f.b.a.d.a aMap;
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

	public int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2131427394);

		clickListener=this;

		try
		{
			gson = new e_2();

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
			f.b.a.f.g.a searchImpl = routeSearch.a;
			if (searchImpl != null)
			{
				((j_2) searchImpl).a = this;
			}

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

		mapView.a(savedInstanceState);

		try
		{
			if (aMap == null)
			{
				aMap = mapView.getMap();
			}

			aMap.b().c(false);
			aMap.b().a(false);
			aMap.a((g_2) this);
			aMap.b().b(false);
			aMap.b().a(2);
			aMap.a(true);
			aMap.a(1);

			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.a = i_2.a(2131165914);
			// Stop system blue circle
			myLocationStyle.e = Color.argb(0, 0, 0, 0);
			myLocationStyle.d = Color.argb(0, 0, 0, 0);
			aMap.a(myLocationStyle);

			locationClient = new f.b.a.b.a(this.getApplicationContext());
			locationClient.a((f.b.a.b.b) this);
			locationOption = new AMapLocationClientOption();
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
			locationClient.a(locationOption);
			locationClient.c();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		aMap.a((f.b.a.d.a.l_2) this);
		aMap.a((f.b.a.d.a.c_2) this);
		aMap.a((f.b.a.d.a.k_2) this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case 2131230914:
			finish();
			break;
		case 2131231595:
			if (selectedMarker != null)
			{
				selectedMarker.g();
			}
			aMap.a(y3.a(new LatLng(myLocation.q, myLocation.r)));
			break;
		case 2131231602:
			Bundle bundle=new Bundle();
			bundle.putParcelableArrayList("medicalInfoList",(ArrayList<? extends Parcelable>) medicalCenters);
			Intent intent = new Intent(MedicalinsuranceActivity.this, SearchMedicalActivity.class);
			intent.putExtra("title", "");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 2131231585:
			if (startPoint != null && endPoint != null)
			{
			    PlaceLocation start = startPoint;
			    PlaceLocation end = endPoint;
			    new NavAppChooserDialog(this, start, end).show();
			}
			break;
		case 2131231969:
			aMap.a(y3.a(new LatLng(targetLatitude, targetLongitude)));
			p markerOfSelected = medicalCenters.get(selectedIndex).getMarker();
			if (selectedMarker != null && markerOfSelected != null && selectedMarker != markerOfSelected)
			{
				selectedMarker.g();
			}
			if (markerOfSelected != null)
			{
				markerOfSelected.i();
				selectedMarker = markerOfSelected;
			}
			break;
		case 2131231545:
			if (aMap.a().b < 20)
			{
				aMap.a(y3.a(aMap.a().b + 1));
			}
			break;
		case 2131231578:
			if (aMap.a().b > 3)
			{
				aMap.a(y3.a(aMap.a().b - 1));
			}
			break;
		case 2131231342:
			if (selectedMarker != null)
			{
				selectedMarker.g();
			}
			aMap.a(y3.a(new LatLng(myLocation.q, myLocation.r)));
			break;
		case 2131232346:
			listDialog = new ImagePickDialog(MedicalinsuranceActivity.this, 2131755177, 2131427459);
			listDialog.animationStyle = 2131755175;
			listDialog.show(true);

			listView = (ListView) listDialog.dialog.findViewById(2131231698);
			dialogTitleView = (TextView) listDialog.dialog.findViewById(2131232337);
			dialogTitleView.setText(searchTextView.getText() + "");
			listAdapter = new MedicalAdapter(this, medicalCenters);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					selectedIndex = position;

					p markerOfSelected = medicalCenters.get(position).getMarker();
					if (selectedMarker != null && markerOfSelected != null && selectedMarker != markerOfSelected)
					{
						selectedMarker.g();
					}
					if (markerOfSelected != null)
					{
						markerOfSelected.i();
						selectedMarker = markerOfSelected;
					}

					listDialog.dismiss();

					double latitude = Double.parseDouble(medicalCenters.get(position).getLatitude());
					double longitude = Double.parseDouble(medicalCenters.get(position).getLongitude());

					targetLatitude = latitude;
					targetLongitude = longitude;

					aMap.a(y3.a(new LatLng(targetLatitude, targetLongitude)));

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

	@Override
	public View a(p marker) {
		return null;
	}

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

            TextHelper.setConcatText(
                    new DecimalFormat("0.00").format(centers.get(position).getDistance()),
                    "",
                    viewHolder.distanceView);
            viewHolder.nameView.setText(centers.get(position).getName());
            viewHolder.telView.setText(TextHelper.newBuilder("").append(centers.get(position).getTel()).toString());

            viewHolder.routeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaceLocation end = new PlaceLocation(
                            Double.parseDouble(centers.get(position).getLatitude()),
                            Double.parseDouble(centers.get(position).getLongitude()),
                            centers.get(position).getAddress());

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
	public void a(AMapLocation location) {
		if (location != null)
		{
		    myLocation = location;

		    locateButton.setVisibility(View.VISIBLE);

			if (location.m == 0)
			{
			    myLatitude = location.q;
			    myLongitude = location.r;
			    myAddress = location.b + location.c + location.j;
		        startPoint = new PlaceLocation(myLatitude, myLongitude, myAddress);

				searchTextView.setText(myAddress);
			    if (firstLocation)
			    {
			        aMap.a(y3.a(16.0F));
			        aMap.a(y3.a(new LatLng(myLatitude, myLongitude)));
			        ((s3) mapListener).a(location);

			        if (aMap != null)
			        {
			            /**
			             * 设置Marker标记的背景
			             */
			            View markView = View.inflate(this, 2131427846, null);
			            ((ImageView)markView.findViewById(2131231322)).setImageResource(2131165891);
			            int width = TextHelper.measureWidth(0, 0, markView,
			                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			            Bitmap bitmap = TextHelper.captureDrawing(markView, 0, 0, width);

			            for (int i = 0; i < medicalCenters.size(); ++i)
			            {
			                LatLng markerPosition = new LatLng(Double.parseDouble(medicalCenters.get(i).getLatitude()),
                                Double.parseDouble(medicalCenters.get(i).getLongitude()));

			                markerOptions = new MarkerOptions();
			                markerOptions.c = gson.a(medicalCenters.get(i));
			                markerOptions.a(markerPosition);
			                markerOptions.h = false;
			                markerOptions.a(i_2.a(bitmap));

			                myLocationMarker = aMap.a(markerOptions);
			                f.b.a.d.o.e0.a mapAnimation = new f.b.a.d.o.e0.d_2(0.0F, 1.0F, 0.0F, 1.0F);
			                mapAnimation.a(1000L);
							myLocationMarker.a(mapAnimation);
							myLocationMarker.j();

			                CommonBean bean = medicalCenters.get(i);
			                bean.setMarker(myLocationMarker);

			                medicalCenters.set(i, bean);
			            }
			        }

					firstLocation = false;

					if ((medicalCenters != null) && (medicalCenters.size() > 0))
					{
						for (int i = 0; i < medicalCenters.size(); ++i)
						{
							LatLonPoint start = new LatLonPoint(myLocation.q, myLocation.r);
							LatLonPoint end = new LatLonPoint(Double.valueOf(medicalCenters.get(i).getLatitude()),
                                    Double.valueOf(medicalCenters.get(i).getLongitude()));
							RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);

							RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
							routeSearch.a(query);// 异步路径规划驾车模式查询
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
	public void a(g_2.a callback) {
		this.mapListener = callback;
	}

	@Override
	public void i() {
		this.mapListener = null;
	}

	@Override
    public void a(BusRouteResult result, int rCode) {

    }

	@Override
	public void a(DriveRouteResult result, int rCode) {
		if (rCode == 1000) {
			if (result != null && result.d != null
					&& result.d.size() > 0) {

				String distance = result.d.get(0).a + "";
				long duration = result.d.get(0).b;
				RouteSearch.FromAndTo fromAndTo = result.e.a;//获取起始点

				for (int i = 0; i < medicalCenters.size(); ++i)
				{
					if (fromAndTo == medicalCenters.get(i).getFromAndTo())
					{
						medicalCenters.get(i).setDistance(Double.parseDouble(distance) / 1000);
					}
				}
			}

			ListSorter.sort(medicalCenters, true, new String[]{});

			++routesDone;

			if (routesDone == medicalCenters.size())
			{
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
	}

	@Override
	public void a(WalkRouteResult result, int rCode) {

	}

	@Override
	public void a(RideRouteResult result, int rCode) {

	}

	@Override
	public boolean c(p marker) {
		if (marker.d() != null && !"".equals(marker.d()))
		{
			selectedMarker = marker;
	        selectedMarker.i();
		}
		return false;
	}

	@Override
	public View b(p marker){
		final View view =getLayoutInflater().inflate(2131427643, null);
		TextView addressTxt=(TextView)view.findViewById(2131232232);
		TextView telTxt=(TextView)view.findViewById(2131232282);
		TextView departTxt=(TextView)view.findViewById(2131232350);
		Button navBtn=(Button)view.findViewById(2131230912);
		final CommonBean item=(CommonBean) gson.a(marker.d(), new f.j.a.f0.a<CommonBean>(){}.b);
		
		addressTxt.setText("" + item.getAddress());
		departTxt.setText(TextHelper.newBuilder("").append(item.getName()).toString());
		telTxt.setText("" + item.getTel());
		navBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MedicalinsuranceActivity.this, MedicalInfoDetailActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("title", item.getName());
				bundle.putParcelable("medicalInfo", item);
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
	public void a(MotionEvent me) {
		// hide info window
		if (me.getAction() == MotionEvent.ACTION_UP)
		{
			if (aMap != null && selectedMarker != null)
			{
				if (selectedMarker.h())
				{
	        selectedMarker.g();
				}
			}
		}
	}

}
