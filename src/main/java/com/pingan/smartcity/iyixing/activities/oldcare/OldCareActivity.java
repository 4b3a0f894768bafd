package com.pingan.smartcity.iyixing.activities.oldcare;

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
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import f.b.a.a.a.j_2;
import app.util.s3;
import app.util.y3;
import f.b.a.d.g_2;
import map.model.parcel.i_2;
import map.model.parcel.p;
import f.j.a.e_2;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.map.navigation.ImagePickDialog;
import app.map.navigation.NavAppChooserDialog;
import app.map.navigation.PlaceLocation;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldCareActivity extends BaseActivity implements
		g_2, f.b.a.b.b, View.OnClickListener,
		RouteSearch.b, f.b.a.d.a.l_2, f.b.a.d.a.c_2,
		f.b.a.d.a.k_2 {


	public RouteSearch routeSearch;

	public RelativeLayout mvRouteInfoLyt;// 地址信息

	public e_2 gson;
	public CareListAdapter adapter;
	public PlaceLocation myLocationPoint = null;
	public PlaceLocation selectedLocationPoint = null;

	public RelativeLayout mvDetailLyt;// 地址信息
	public ImagePickDialog dialog;
	public double selectedLatitude;
	public double selectedLongitude;
	public View.OnClickListener clickListener;

	public TextView mvTxtTitle; // 标题
	public ListView listView;

	public List<CommonBean> careList;
	public LinearLayout mvBtnZoomIn;
	public LinearLayout mvBtnZoomOut;
	public ImageView mvBtnLocate; // 定位按钮

	public TextView mvTxtContact;
	public TextView mvTxtDistance;
	public LinearLayout mvLylRoute;
	public LinearLayout mvToMyLocation;
	public static MarkerOptions lastMarkerOptions;

	public TextView mvTxtname;
	public TextView mvTxtStreet;
	public TextView mvTxtEmty;
	public LinearLayout mvLylBack;
	public RelativeLayout mvLytBack;

	public int responseCount;

	public TextView mvTxtRoute;

	public TextView mvTxtMyAddress;

	public MapView mv_map_view;

	public f.b.a.d.a map;

	public f.b.a.b.a locationClient = null;

	public AMapLocationClientOption locationOption = null;

	public g_2.a mapListener = null;

	public AMapLocation myLocation;

	public boolean firstLocation = true;

	public p selectedMarker;

	public float mTouchStartX;
	public float mTouchStartY;
	public boolean isMove;

	public HttpRequester messageSender;
	public double myLatitude;
	public double myLongitude;
	public String myAddress;
	public int selectedIndex = 0;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.old_care_main);
		messageSender = new HttpRequester(this, mHandler);
		clickListener = this;
		try {
			gson = new e_2();

			careList = new ArrayList<CommonBean>();
			routeSearch = new RouteSearch(this);

			mvBtnLocate = (ImageView) findViewById(R.id.img_location_main);
			mvBtnZoomIn = (LinearLayout) findViewById(R.id.lyt_zoomin_main);
			mvBtnZoomOut = (LinearLayout) findViewById(R.id.lyt_zoom_main);
			mvTxtTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
			mvTxtRoute = (TextView) findViewById(R.id.txt_route_main);
			mvTxtMyAddress = (TextView) findViewById(R.id.txt_my_address_main);
			mvTxtDistance = (TextView) findViewById(R.id.txt_distance_main);
			mvTxtname = (TextView) findViewById(R.id.txt_name_main);

			mvTxtContact = (TextView) findViewById(R.id.txt_contact_main);
			mvTxtStreet = (TextView) findViewById(R.id.txt_street_main);
			mvTxtEmty = (TextView) findViewById(R.id.id_name_add_myquestion_type);
			mvLylBack = (LinearLayout) findViewById(R.id.lyt_left_img);
			mvLylRoute = (LinearLayout) findViewById(R.id.lylroute_main);
			mvToMyLocation = (LinearLayout) findViewById(R.id.lylmylocation);
			mvRouteInfoLyt = (RelativeLayout) findViewById(R.id.lyt_choose_location_main);
			mvDetailLyt = (RelativeLayout) findViewById(R.id.lyt_position_detail_main);
			mvLytBack = (RelativeLayout) findViewById(R.id.rltnback);
			mv_map_view = (MapView) findViewById(R.id.mv_map_view);
			mvBtnLocate.setOnClickListener(this);
			mvBtnZoomIn.setOnClickListener(this);
			mvBtnZoomOut.setOnClickListener(this);
			// 注册路线搜索回调
			f.b.a.f.g.a routeSearchCore = routeSearch.a;
			if (routeSearchCore != null) {
				((j_2) routeSearchCore).a = this;
			}
			mvToMyLocation.setOnClickListener(this);
			mvRouteInfoLyt.setOnClickListener(this);
			mvLytBack.setOnClickListener(this);
			mvLylBack.setOnClickListener(this);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			mvDetailLyt.measure(w, h);

			mvDetailLyt.getMeasuredHeight();

			mvTxtTitle.setText(getIntent().getStringExtra("title"));

			mvTxtEmty.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}

		mv_map_view.a(arg0);

		HashMap<String, String> params = new HashMap<String, String>();
		messageSender.sendRequest(100081, params);

		try {
			if (map == null) {
				map = mv_map_view.getMap();
			}
			// 地图界面控件与定位图层设置
			map.b().c(false);
			map.b().a(false);
			map.a((g_2) this);
			map.b().b(false);
			map.b().a(2);
			map.a(true);
			map.a(1);
			MyLocationStyle myLocationStyle = new MyLocationStyle();

			myLocationStyle.a = i_2.a(2131165914);
			myLocationStyle.e = Color.argb(0, 0, 0, 0);
			myLocationStyle.d = Color.argb(0, 0, 0, 0);

			map.a(myLocationStyle);

			locationClient = new f.b.a.b.a(getApplicationContext());

			locationClient.a(this);

			locationOption = new AMapLocationClientOption();
			locationOption.h = AMapLocationClientOption.b.Hight_Accuracy;
			locationOption.a(1000L);
			locationOption.e = true;
			locationOption.f_3 = true;
			locationOption.g = true;
			locationOption.d = false;
			locationOption.b_3 = 50000;
			locationOption.e = true;
			locationOption.l = true;
			locationOption.c = false;
			locationClient.a(locationOption);

			locationClient.c();
		} catch (Exception e) {
			e.printStackTrace();
		}

		map.a((f.b.a.d.a.l_2) this);
		map.a((f.b.a.d.a.c_2) this);
		map.a((f.b.a.d.a.k_2) this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mv_map_view != null)
			mv_map_view.a();
		if (locationClient != null) {
			locationClient.b();
		}
	}

	@Override
	public void i() {
		mapListener = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		mv_map_view.b();
	}

	@Override
	public void onPostHandle(int arg0, Object arg1, int arg2, String arg3) {
		super.onPostHandle(arg0, arg1, arg2, arg3);
		if (AppUtilsKt.isSuccess(arg2)) {
			new e_2();
			if (arg0 == 100081) {
				ApiResult result = (ApiResult) arg1;
				JSONObject obj = (JSONObject) result.data;
				try {
					loadCarePoints(obj.getJSONArray("allPension"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} else {
			if (arg0 == 100081) {
				Toast.makeText(this, "", 0).show();
				return;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mv_map_view.c();
	}

	@Override
	public void onSaveInstanceState(Bundle arg0) {
		super.onSaveInstanceState(arg0);
		mv_map_view.b(arg0);
	}

	/*
	 * 解析服务端返回的养老机构数据
	 */
	public final void loadCarePoints(JSONArray jsonArray) {
		careList = gson.a(jsonArray.toString(),
				new f.j.a.f0.a<List<CommonBean>>() {
				}.b);
		for (int i = 0; i < careList.size(); i++) {
			careList.get(i).setLatitude(careList.get(i).getLatitude());
			careList.get(i).setLongitude(careList.get(i).getLongitude());
			LatLng assemblePoint = new LatLng(Double.parseDouble(careList.get(
					i).getLatitude()), Double.parseDouble(careList.get(i)
					.getLongitude()));
		}
		mvLylRoute.setOnClickListener(clickListener);
		mvTxtRoute.setOnClickListener(clickListener);
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.txt_route_main: // 机构列表
			dialog = new ImagePickDialog(this, R.style.dialog_,
					R.layout.list_dialog_choose_place);
			dialog.animationRes = R.style.picker_animation;
			dialog.show(true);
			listView = (ListView) dialog.layout
					.findViewById(R.id.list_choose_place);
			dialogTitle = (TextView) dialog.layout.findViewById(
					R.id.tv_top_dialog);
			dialogTitle.setText(mvTxtMyAddress.getText() + "");
			adapter = new CareListAdapter(this, careList);

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> aArg0, View aArg1,
						int aPos, long aIndex) {
					selectedIndex = aPos;
					p marker = careList.get(aPos).getMarker();
					if (selectedMarker != null && marker != null
							&& selectedMarker != marker) {
						selectedMarker.g();
					}
					dialog.dismiss();
					double latitude = Double.parseDouble(careList.get(aPos)
							.getLatitude());
					double longitude = Double.parseDouble(careList.get(aPos)
							.getLongitude());

					// 移动地图

					selectedLatitude = latitude;
					selectedLongitude = longitude;

					map.a(y3.a(new LatLng(selectedLatitude,
							selectedLongitude)));
					DecimalFormat df = new DecimalFormat("0.00");
					TextHelper.setText(df.format(careList.get(aPos).getDistance()), "", mvTxtDistance);
					mvTxtname.setText(careList.get(aPos).getName());
					mvTxtContact.setText(careList.get(aPos).getContact() + "");
					// 用于导航到指定点
					selectedLocationPoint = new PlaceLocation(latitude,
							longitude, careList.get(aPos).getAddress());

					if (marker != null) {
						marker.i();
						selectedMarker = marker;
					}

				}
			});

			break;

		/* 主界面缩放功能 */
		case R.id.lyt_zoomin_main: // 放大

			if (map.a().b < 20f)
				map.a(y3
						.a((float) map.a().b + 1));
			break;
		case R.id.lyt_zoom_main: // 缩小

			if (map.a().b > 3f)
				map.a(y3
						.a((float) map.a().b - 1));
			break;
		case R.id.img_location_main: // 定位

			if (selectedMarker != null) {
				selectedMarker.g();
			}
			if (myLocation != null) {
				map.a(y3.a(new LatLng(myLocation
						.q, myLocation.r)));
			}
			break;
		case R.id.lylmylocation:

			if (selectedMarker != null) {
				selectedMarker.g();
			}

			if (myLocation != null) {
				map.a(y3.a(new LatLng(myLocation
						.q, myLocation.r)));
			}

			break;

		case R.id.lyt_choose_location_main: // 定位到选中的机构
			map.a(y3.a(new LatLng(selectedLatitude, selectedLongitude)));
			p chosenMarker = careList.get(selectedIndex).getMarker();
			if (selectedMarker != null && chosenMarker != null
					&& selectedMarker != chosenMarker) {
				selectedMarker.g();
			}
			if (chosenMarker != null) {
				chosenMarker.i();
				selectedMarker = chosenMarker;
			}
			break;
		case R.id.lyt_left_img:
			Toast.makeText(this, "", 0).show();

			break;
		case R.id.lylroute_main:// 导航
			if (myLocationPoint == null || selectedLocationPoint == null)
				return;
			new NavAppChooserDialog(this, myLocationPoint,
					selectedLocationPoint).show();
			break;
		case R.id.rltnback:// 返回
			RecordManager.getInstance(this).addRecord("moduleOut",
					getIntent().getStringExtra("key"), "");
			finish();
			break;
		default:
			break;
		}
	}

	public class CareListAdapter extends BaseAdapter {
		public Context context;
		public List<CommonBean> items;

		public CareListAdapter(Context aContext, List<CommonBean> aItems) {
			this.context = aContext;
			this.items = aItems;
		}

		@Override
		public int getCount() {
			return items.size();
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
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_main_care, null);
				holder.mvTxtTitle = (TextView) convertView
						.findViewById(R.id.txt_title_map_list);
				holder.mvTxtTel = (TextView) convertView
						.findViewById(R.id.txt_tel_map_list);
				holder.mvTxtDis = (TextView) convertView
						.findViewById(R.id.txt_distance_map_list);
				holder.mvLylRoute = (LinearLayout) convertView
						.findViewById(R.id.lylroute_main);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DecimalFormat df = new DecimalFormat("0.00");

			holder.mvTxtDis.setText(df.format(items.get(position).getDistance())
					+ "");
			holder.mvTxtTitle.setText(items.get(position).getName());
			holder.mvTxtTel.setText(items.get(position).getContact() + "");
			holder.mvLylRoute.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View aArg0) {
					PlaceLocation mPoint = new PlaceLocation(Double
							.parseDouble(items.get(position).getLatitude()),
							Double.parseDouble(items.get(position)
									.getLongitude()), items.get(position)
									.getAddress());

					if (myLocationPoint == null || selectedLocationPoint == null)
						return;
					new NavAppChooserDialog(context, myLocationPoint,
							mPoint).show();

				}
			});

			return convertView;
		}

		public class ViewHolder {
			public TextView mvTxtTitle;
			public TextView mvTxtTel;
			public TextView mvTxtDis;
			public LinearLayout mvLylRoute;
		}

	}

	public TextView dialogTitle;

	@Override
	public void a(AMapLocation location) {
		if (location != null) {
			myLocation = location;
			mvBtnLocate.setVisibility(View.VISIBLE);

			Double geoLat = location.q;
			Double geoLng = location.r;

			if (location.m == 0) {// 定位成功

				myLatitude = geoLat;
				myLongitude = geoLng;
				IpApplication.getInstance().latitude = myLatitude + "";
				IpApplication.getInstance().longitude = myLongitude + "";

				myAddress = location.b + location.c + location.j;

				myLocationPoint = new PlaceLocation(geoLat, geoLng, myAddress);

				mvTxtMyAddress.setText(myAddress);
				if (firstLocation) {
					map.a(y3.a(16.0F));
					map.a(y3.a(new LatLng(
							geoLat, geoLng)));
					((s3) mapListener).a(location);
					addMarkersToMap();// 在地图上添加marker

					firstLocation = false;
					if (careList != null && careList.size() > 0) {
						for (int i = 0; i < careList.size(); i++) {
							LatLonPoint startPoint = new LatLonPoint(
									myLocation.q, myLocation.r);
							LatLonPoint endPoint = new LatLonPoint(Double
									.valueOf(careList.get(i).getLatitude())
									.doubleValue(), Double.valueOf(
									careList.get(i).getLongitude())
									.doubleValue());
							RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
									startPoint, endPoint);
							RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(
									fromAndTo, 0, null, null, "");
							routeSearch.a(driveRouteQuery);
							careList.get(i).setFromAndTo(fromAndTo);
						}
					} else {
						firstLocation = true;
					}
				}
			}

		}
	}

	@Override
	public void a(g_2.a obsrver) {
		mapListener = obsrver;
	}

	/**
	 * 向地图添加Marker点
	 */
	private void addMarkersToMap() {
		if (map == null)
			return;
		// 初始化视图

		View markerView = View.inflate(OldCareActivity.this,
				R.layout.marker_pop_circel, null);
		final ImageView markerImage = (ImageView) markerView
				.findViewById(R.id.img_marker_image);
		markerImage.setImageResource(R.drawable.aroundme_circle_marker_union);
		Bitmap bitmap = TextHelper.viewToBitmap(markerView, 0, 0,
				TextHelper.measureView(0, 0,
				markerView,
				View.MeasureSpec.makeMeasureSpec(0, 0)));

		for (int j = 0; j < careList.size(); j++) {

			// 经纬度
			double assembleLat = Double.parseDouble(careList.get(j)
					.getLatitude());
			double assembleLng = Double.parseDouble(careList.get(j)
					.getLongitude());

			LatLng assemblePoint = new LatLng(assembleLat, assembleLng);

			MarkerOptions markerOption = new MarkerOptions();

			markerOption.c = gson.a(careList.get(j));

			markerOption.a(assemblePoint);

			markerOption.h = false;

			markerOption.a(i_2
					.a(bitmap));

			lastMarkerOptions = markerOption;

			p m = map.a(markerOption);

			f.b.a.d.o.e0.a aa = new f.b.a.d.o.e0.d_2(0.0F, 1.0F, 0.0F, 1.0F);

			aa.a(1000L);

			m.a(aa);
			m.j();
			CommonBean b = careList.get(j);
			b.setMarker(m);
			careList.set(j, b);

		}
	}

	@Override
	public View a(p aMarker) {
		return null;
	}

	@Override
	public View b(p aMarker) {
		View view = getLayoutInflater().inflate(R.layout.pupwindow, null);
		TextView id_name_add_myquestion_type = (TextView) view
				.findViewById(R.id.id_name_add_myquestion_type);
		TextView id_contact_add_myquestion_type = (TextView) view
				.findViewById(R.id.id_address_add_myquestion_type);
		TextView id_street_add_myquestion_type = (TextView) view
				.findViewById(R.id.id_content_add_myquestion_type);
		TextView id_tel_add_myquestion_type = (TextView) view
				.findViewById(R.id.id_tel_add_myquestion_type);
		
		CommonBean item = gson.a(aMarker.d(), new f.j.a.f0.a<CommonBean>() {
				}.b);
		
		id_name_add_myquestion_type.setText(TextHelper
				.newBuilder("").append(item.getName())
				.toString());
		id_contact_add_myquestion_type.setText(TextHelper.newBuilder("")
				.append(item.getAddress()+"").toString());
		id_street_add_myquestion_type.setText(TextHelper.newBuilder("")
				.append(item.getContent()+"").toString());
		id_tel_add_myquestion_type.setText(TextHelper.newBuilder("")
				.append(item.getTel() + "").toString());
		return view;
	}

	@Override
	public boolean c(p arg0) {
		if (arg0.d() != null && !"".equals(arg0.d())) {
			selectedMarker = arg0;

			arg0.i();
			return false;
		}
		return false;
	}

	@Override
	public void a(DriveRouteResult result, int rCode) {

		if (rCode == 1000) {
			if (result != null) {

				if (result.d != null
						&& result.d.size() > 0) {
					String distance = result.d.get(0).a
							+ "";
					long normalDistance = result.d.get(0).b;
					RouteSearch.FromAndTo fromAndTo = result.e.a;
					for (int i = 0; i < careList.size(); i++) {
						if (fromAndTo == careList.get(i).getFromAndTo()) {
							careList.get(i).setDistance(
									Double.parseDouble(distance) / 1000);
						}
					}
				}
			}

			AppUtilsKt.sortList(careList, true, new String[]{});
			responseCount++;
			if (responseCount == careList.size()) {
				mvDetailLyt.setVisibility(View.VISIBLE);
				DecimalFormat df = new DecimalFormat("0.00");
				TextHelper.setText(df.format(careList.get(0).getDistance()), "", mvTxtDistance);


				TextHelper.setListText(careList, TextHelper.newBuilder(""), "", mvTxtStreet);
				TextHelper.setListText(careList, TextHelper.newBuilder(""), "", mvTxtRoute);
				mvTxtname.setText(careList.get(0).getName());

				mvTxtContact.setText(TextHelper
						.newBuilder("").append(careList.get(0).getContact())
						.toString());


				selectedLocationPoint = new PlaceLocation(Double
						.parseDouble(careList.get(0).getLatitude()), Double
						.parseDouble(careList.get(0).getLongitude()), careList
						.get(0).getAddress());
				selectedLatitude = Double.parseDouble(careList.get(0)
						.getLatitude());
				selectedLongitude = Double.parseDouble(careList.get(0)
						.getLongitude());

			}
		}
	}

	@Override
	public void a(RideRouteResult rideRouteResult, int i) {
	}

	@Override
	public void a(WalkRouteResult walkRouteResult, int i) {

	}

	@Override
	public void a(BusRouteResult busRouteResult, int i) {

	}

	@Override
	public void a(MotionEvent motionEvent) {
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		switch (motionEvent.getAction()) {

		case MotionEvent.ACTION_DOWN:
			isMove = false;
			mTouchStartX = x;
			mTouchStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:
			float dX = x - mTouchStartX;
			float dY = y - mTouchStartY;
			if (Math.abs(dX) > 8 && Math.abs(dY) > 8) {
				isMove = true;
			}
			if (!isMove) {
				if (map != null
						&& selectedMarker != null
						&& selectedMarker.h()) {
					selectedMarker.g();
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		RecordManager.getInstance(this).addRecord("moduleOut",
				getIntent().getStringExtra("key"), "");
		super.onBackPressed();
	}
}
