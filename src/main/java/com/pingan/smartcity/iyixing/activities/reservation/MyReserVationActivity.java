/*
 * Loads the signed-in user's appointments, keyed by the ID number held by IpApplication, and
 * splits them into a waiting list and a history list. The two lists are shown in a two-page
 * ViewPager with a tab header and an indicator line half the screen wide. The first response,
 * success or failure, installs the pager adapter, which builds the two fragments from the current
 * lists. Later successful loads push fresh lists through the listener callbacks instead of
 * rebuilding the pages. A child page that returns result 3 to request 200 triggers a reload.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.ResSuccessInfo;

import app.reservation.ReservationTabPageListener;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReserVationActivity extends BaseActivity implements View.OnClickListener {

	public ViewPager viewPager = null;
	public ImageView indicatorImage = null;// 页卡切换的图标
	/**
	 * Static, so these indicator sizes are shared by every instance and by any code that reads
	 * them.
	 */
	public static int indicatorWidth;
	public static int indicatorOffset;// 偏移量
	public RelativeLayout backLayout;
	public TextView titleText;
	public TextView waitTab, historyTab;
	public PrePareSeefoFragment prepareFragment;
	public AlreadySeeFragment alreadySeeFragment;
	public HttpRequester requestManager;
	public List<ResSuccessInfo> waitList;
	public List<ResSuccessInfo> historyList;
	public com.google.gson.Gson gson;
	public int currentTab = 0;
	/**
	 * Used on reloads once the fragments exist, so they need to be assigned by then.
	 */
	public AppointmentListListener waitListener;
	public AppointmentListListener historyListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_appointment);
		requestManager = new HttpRequester(this, mHandler);
		gson = new com.google.gson.Gson();
		waitList = new ArrayList<ResSuccessInfo>();
		historyList = new ArrayList<ResSuccessInfo>();
		titleText = (TextView) findViewById(R.id.text_title);
		backLayout = (RelativeLayout) findViewById(R.id.title_linearLayout);
		titleText.setText(getIntent().getStringExtra("title"));
		viewPager = (ViewPager) findViewById(R.id.mPager);
		waitTab = (TextView) findViewById(R.id.wait_see_doctor);
		historyTab = (TextView) findViewById(R.id.already_see_doctor);
		indicatorImage = (ImageView) findViewById(R.id.iv_bottom_line);
		indicatorImage.setBackgroundResource(R.drawable.account_line);//设置bottom_line图片
		DisplayMetrics dm = new DisplayMetrics();//获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) indicatorImage.getLayoutParams();
		// The indicator spans one tab; on a 1080-pixel screen, each tab and the line are 540
		// pixels wide.
		ll.width = screenW / 2;
		indicatorImage.setLayoutParams(ll);
		indicatorWidth = screenW / 2;
		Matrix matrix = new Matrix();
		// Centres the line inside its tab; with the width at exactly half the screen, 1080 gives
		// (540.0 - 540) / 2 = 0, and an odd 1081 gives 0.25, truncated to 0.
		indicatorOffset = (int) ((screenW / 2.0F - indicatorWidth) / 2.0F);
		matrix.postTranslate(indicatorOffset, 0);
		indicatorImage.setImageMatrix(matrix);// 设置动画初始位置
		backLayout.setOnClickListener(this);
		waitTab.setOnClickListener(new TabClickListener(0));
		historyTab.setOnClickListener(new TabClickListener(1));
		TextView[] tabs = new TextView[]{waitTab, historyTab};
		// The page listener receives both tab views, in the same order as the page indexes 0 and
		// 1.
		viewPager.setOnPageChangeListener(new ReservationTabPageListener(this, tabs));
		loadAppointments();
	}
	
	/**
	 * Called from onCreate and from onActivityResult; the result arrives in onPostHandle as what
	 * == 100058.
	 */
	public final void loadAppointments(){
		Map<String, String> hashMap = new HashMap<>();
		hashMap.put("patientCard", IpApplication.getInstance().getIdNumber());
		requestManager.sendRequest(100058, hashMap);
		showWaitDialog(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 3 && requestCode == 200) {
			loadAppointments();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_linearLayout:
			finish();
			break;
		}
	}

	/**
	 * 头标点击监听
	 */
	public class TabClickListener implements View.OnClickListener {
		/**
		 * The page index this tab selects: 0 for waiting, 1 for history.
		 */
		public int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(tabIndex);
		}
	}
	
	/**
	 * Lets the fragments receive new lists after a reload without being recreated.
	 */
	public interface AppointmentListListener{
		void updateHistoryList(List<ResSuccessInfo> historyList);
		void updateWaitList(List<ResSuccessInfo> waitList);
	}
	
	@Override
	public void onPostHandle(int what, Object result, int code, String message) {
		super.onPostHandle(what, result, code, message);
		// The dialog is dismissed before the result code is checked, so it closes whatever the
		// outcome.
		dismissWaitDialog();
		if(!app.util4.AppUtilsKt.isSuccessCode(code)){
			// On the first failed load, the pager is still installed with the initial empty lists,
			// so both tabs show empty pages instead of nothing.
			if(what == 100058 && prepareFragment == null){
				viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
					
					@Override
					public int getCount() {
						return 2;
					}
					
					@Override
					public Fragment getItem(int arg0) {
						switch (arg0) {
						case 0:
							prepareFragment = new PrePareSeefoFragment();
							Bundle bundle = new Bundle();
							bundle.putSerializable("waitList", (Serializable) waitList);
							prepareFragment.setArguments(bundle);
							return prepareFragment;
						case 1:
							alreadySeeFragment = new AlreadySeeFragment();
							bundle = new Bundle();
							bundle.putSerializable("histoyList", (Serializable) historyList);
							alreadySeeFragment.setArguments(bundle);
							return alreadySeeFragment;
						default:
							break;
						}
						return null;
					}
				});
			}
			return;
		}
		switch (what) {
		case 100058:
			JSONObject response = (JSONObject) ((ApiResult)result).data;
			try {
				// Both arrays sit under appointmentList.data; if either key is missing, the
				// exception leaves the earlier lists in place, and the adapter step below still
				// runs.
				JSONArray wait = response.getJSONObject("appointmentList").getJSONObject("data").getJSONArray("waitList");
				JSONArray history = response.getJSONObject("appointmentList").getJSONObject("data").getJSONArray("hirstoyList");
			    waitList = (List) gson.fromJson(wait.toString(), new com.google.gson.reflect.TypeToken<List<ResSuccessInfo>>() {}.getType());
			    historyList = (List) gson.fromJson(history.toString(), new com.google.gson.reflect.TypeToken<List<ResSuccessInfo>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The fragments are assigned only when the pager asks for its pages, so both null
			// means no adapter has built them yet.
			if(prepareFragment == null && alreadySeeFragment == null){
				viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
					
					@Override
					public int getCount() {
						return 2;
					}
					
					@Override
					public Fragment getItem(int arg0) {
						switch (arg0) {
						case 0:
							// An existing fragment is reused, but it gets new arguments carrying
							// the current lists.
							if (prepareFragment == null) {
								prepareFragment = new PrePareSeefoFragment();
							}
							Bundle bundle = new Bundle();
							bundle.putSerializable("waitList", (Serializable) waitList);
							prepareFragment.setArguments(bundle);
							return prepareFragment;
						case 1:
							if (alreadySeeFragment == null) {
								alreadySeeFragment = new AlreadySeeFragment();
							}
							bundle = new Bundle();
							// The history list goes under "histoyList", the key the history
							// fragment is expected to read.
							bundle.putSerializable("histoyList", (Serializable) historyList);
							alreadySeeFragment.setArguments(bundle);
							return alreadySeeFragment;
						default:
							break;
						}
						return null;
					}
				});
			}else{
				// After the first load, the fragments get updated data through these callbacks
				// instead of new arguments.
				waitListener.updateWaitList(waitList);
				historyListener.updateHistoryList(historyList);
			}
			break;
		}
	}
}
