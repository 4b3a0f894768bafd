/*
 * Lists hospitals for booking, ordered by distance from the user. onCreate sends request 100061
 * and starts repeated AMap location updates. onPostHandle replaces the hospital list from the
 * response, and both a loaded list and each location fix end in updateDistances, which computes
 * straight-line kilometres, sorts, and refreshes the adapter. Tapping a hospital opens its detail
 * page, the header buttons open patient management or the user's reservations (or the login
 * screen), and onDestroy stops the location client.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.LocationSource;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.HospitalBean;

import app.city.reservation.adapter.HospitalAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the map and route interfaces, only onLocationChanged and onDriveRouteSearched have bodies;
 * activate, deactivate and the bus, walk and ride callbacks are empty.
 */
public class ReservationListActivity extends BaseActivity implements LocationSource, AMapLocationListener,
		View.OnClickListener, RouteSearch.OnRouteSearchListener, AdapterView.OnItemClickListener {

	/**
	 * 页面标题
	 */
	public TextView titleView;

	/**
	 * 返回按钮
	 */
	public RelativeLayout backLayout;

	public LinearLayout patientLayout;

	public ListView hospitalListView;
	public HospitalAdapter hospitalAdapter;
	public ArrayList<HospitalBean> hospitals;

	public LinearLayout emptyLayout;
	public TextView emptyText;

	public ImageView myReservationButton;

	public HttpRequester requester;
	public Gson gson;

	/**
	 * A value of 0 means no fix yet; onPostHandle computes distances only when both are non-zero.
	 */
	public double userLatitude = 0;
	public double userLongitude = 0;

	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption = null;


	@Override
	public void activate(LocationSource.OnLocationChangedListener mapEventCallback) {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

		// Only fixes with error code 0 are used; each one (every 2000 ms, as set in onCreate)
		// recomputes the distances and re-sorts.
		if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
			userLatitude = aMapLocation.getLatitude();
			userLongitude = aMapLocation.getLongitude();
			updateDistances(userLatitude,userLongitude);
		}
	}

	/**
	 * The adapter is created on the first call and bound to the hospitals list object that exists
	 * at that moment; later calls only notify it.
	 */
	public final void refreshList() {
		if(hospitalAdapter == null) {
			hospitalAdapter = new HospitalAdapter(this, hospitals);
			hospitalListView.setAdapter(hospitalAdapter);
		}
		else {
			hospitalAdapter.notifyDataSetChanged();
		}
	}

	public int count;//计数器

	/**
	 * Converts the first path's length from metres to km (2500 becomes 2.5) for the hospital whose
	 * FromAndTo is the same object, then re-sorts after every callback; once count reaches the
	 * hospital count, updateDistances replaces these with straight-line values.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
		if (errorCode == 1000) {
			if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
				String distance = driveRouteResult.getPaths().get(0).getDistance() + "";
				long time = driveRouteResult.getPaths().get(0).getDuration();
				RouteSearch.FromAndTo fromandTo = driveRouteResult.getDriveQuery().getFromAndTo();
				for (int i = 0; i < hospitals.size(); i++) {
					if (fromandTo == hospitals.get(i).getFromAndTo()) {
						hospitals.get(i).setDistance(Double.parseDouble(distance) / 1000);
					}
				}
			}
		}

		AppUtilsKt.sortByFields(hospitals, true, new String[]{});
		count++;
		if (count == hospitals.size()) {
			updateDistances(userLatitude,userLongitude);
		}


	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

	}

	/**
	 * Does nothing when the list is empty, so no adapter is created before hospitals arrive.
	 * Example: 1234.0 m becomes 1.234 km, is formatted as "1.2", and is stored as 1.2.
	 */
	public final void updateDistances(double latitude, double longitude) {
		LatLng userLocation = new LatLng(latitude, longitude, true);

		int sizeOfHospital = hospitals.size();
		if (sizeOfHospital > 0) {
			for (int i = 0; i < sizeOfHospital; i++) {
				try {
					LatLng latlng = new LatLng(Double.parseDouble(hospitals.get(i).getHOSPITAL_LAT()),
							Double.parseDouble(hospitals.get(i).getHOSPITAL_LON()));

					float distance = AMapUtils.calculateLineDistance(userLocation, latlng);
					DecimalFormat df = new DecimalFormat("0.0");
					distance = distance /1000;
					String d = df.format(distance);
					hospitals.get(i).setDistance(Double.parseDouble(d));
				} catch (NumberFormatException e) {

				}
			}
			AppUtilsKt.sortByFields(hospitals, true, new String[]{});
			refreshList();
		}
	}

	/**
	 * 接收网络返回结果
	 */
	@Override
	public void onPostHandle(int code, Object response, int responseStatus, String errorMsg) {
		super.onPostHandle(code, response, responseStatus, errorMsg);
		dismissWaitDialog();
		if (AppUtilsKt.isSuccessCode(responseStatus)) {
			switch (code) {
			case 100061:
				JSONObject jsonObject = (JSONObject) ((ApiResult) response).data;
				try {
					// The list is replaced only when the array is non-empty; an empty array keeps
					// the current list, which is initially empty.
					JSONArray jsonarray = jsonObject.getJSONArray("hospitalList");
					if (jsonarray.length() != 0) {
						hospitals = gson.fromJson(jsonarray.toString(),
								new com.google.gson.reflect.TypeToken<List<HospitalBean>>() {
								}.getType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The response and the first fix can arrive in either order; both paths end in
				// refreshList.
				if (userLatitude != 0   && userLongitude != 0) {
					updateDistances(userLatitude,userLongitude);
				}
				else {
					refreshList();
				}
				break;
			default:
				break;
			}
		} else {
			switch (code) {
			// The empty view is shown with a text chosen by whether the device has a network
			// connection.
			case 100061: {
				if (CommonUtils.isNetworkConnected(ReservationListActivity.this)) {
					emptyText.setText("");
				} else {
					emptyText.setText("");
				}
				emptyLayout.setVisibility(View.VISIBLE);
				break;
			}

			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reservation_list);

		requester = new HttpRequester(this, mHandler);
		gson = new Gson();
		hospitals = new ArrayList<>();

		emptyText = (TextView) this.findViewById(R.id.txt_empty);
		titleView = (TextView) this.findViewById(R.id.text_title);
		titleView.setText(getIntent().getStringExtra("title"));

		backLayout = (RelativeLayout) this.findViewById(R.id.btn_back);
		patientLayout = (LinearLayout) this.findViewById(R.id.lay_patient_manage);
		emptyLayout = (LinearLayout) this.findViewById(R.id.lay_empty);
		hospitalListView = (ListView) this.findViewById(R.id.reservation_list);
		myReservationButton = (ImageView) this.findViewById(R.id.imgbut_myreservation);

		backLayout.setOnClickListener(this);
		patientLayout.setOnClickListener(this);
		hospitalListView.setOnItemClickListener(this);
		myReservationButton.setOnClickListener(this);

		// The hospital request is sent with no parameters, before location starts.
		HashMap params = new HashMap<>();
		requester.sendRequest(100061, params);
		showWaitDialog(true);
		//定位开始
		try {
			locationClient = new AMapLocationClient(this.getApplicationContext());
			locationClient.setLocationListener((AMapLocationListener) this);//设置定位监听
			//设置定位参数
			locationOption = new AMapLocationClientOption();
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置高精度定位模式
			// Repeated fixes every 2000 ms (setOnceLocation false), with mock locations and the
			// location cache turned off.
			locationOption.setInterval(2000);
			locationOption.setNeedAddress(true);
			locationOption.setWifiScan(true);
			locationOption.setWifiActiveScan(true);
			locationOption.setMockEnable(false);
			locationOption.setHttpTimeOut(50000);
			locationOption.setNeedAddress(true);
			locationOption.setLocationCacheEnable(false);
			locationOption.setOnceLocation(false);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_back:
			// A "moduleOut" record keyed by the "key" extra is written before finishing;
			// onBackPressed writes the same record, so both ways out log it.
			RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
			finish();
			break;
			case R.id.lay_patient_manage:
				// User type "1" goes to the login screen instead of patient management; the
				// my-reservations button uses the same check.
				if (!"1".equals(ZjsyApplication.instance.getUserType2())) {
					intent = new Intent(ReservationListActivity.this, PatientActivity.class);
					intent.putExtra("title",
							"");
					startActivity(intent);
				} else {
					intent = new Intent(ReservationListActivity.this, ReserToLoginActivity.class);
					intent.putExtra("title",
							"");
					startActivity(intent);
				}
				break;
			case R.id.imgbut_myreservation:
				if (!"1".equals(ZjsyApplication.instance.getUserType2())) {
					intent = new Intent(ReservationListActivity.this, MyReserVationActivity.class);
					intent.putExtra("title",
							"");
					startActivity(intent);
				} else {
					intent = new Intent(ReservationListActivity.this, ReserToLoginActivity.class);
					intent.putExtra("title",
							"");
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes hospitals directly; the detail page gets the name as title, the
		// hospital id and a picture URL built from a fixed server prefix plus the hospital's
		// picture path.
		Intent intent = new Intent(ReservationListActivity.this, HospitalDetailActivity.class);
			intent.putExtra("title",hospitals.get(position).getHOSPITAL_NAME());
		intent.putExtra("hospitalId", hospitals.get(position).getHOSPITAL_ID()); // 医院ID
		intent.putExtra("",
				"http://203.0.113.10:8000/" + hospitals.get(position).getHOSPITAL_PIC()); // 图片URL
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Location is stopped and the client destroyed so that no more fixes reach this activity
		// after it is gone.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
	}
}
