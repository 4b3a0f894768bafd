/*
 * Shows an education home screen with an auto-rotating image banner and two entry points, one to a
 * school list and one to a web page. onCreate sends request 100076 and binds an empty banner.
 * onPostHandle turns each returned SchoolItem's androidImg into a JSON object and calls bindBanner
 * again, which rebuilds newsList and the pager adapter. Between onStart and onStop, a
 * single-thread scheduler runs AutoScrollTask every 3 seconds. The task advances currentPage
 * modulo the banner size on that thread and posts to pageHandler, which moves the pager on the
 * main thread.
 */
package com.pingan.smartcity.iyixing.activities.education;

import app.util2.TextHelper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.education.NewsEntity;
import com.pingan.smartcity.iyixing.utils.view.MyViewPager;

import app.city.education.NewsBannerAdapter;
import app.city.model.SchoolItem;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util4.AppUtilsKt;
import app.util5.ScreenMetrics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class EduHomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public TextView titleText;
	public RelativeLayout backLayout;
	public MyViewPager viewPager;
	public RelativeLayout bannerContainer;
	public LinearLayout schoolLayout; // 学校
	public LinearLayout infoLayout; // 学区

	public HttpRequester requestHelper;
	public Gson gson;
	
	public List<NewsEntity> newsList;
	public NewsBannerAdapter bannerAdapter;
	/**
	 * Shared between two threads: AutoScrollTask writes it on the scheduler thread and pageHandler
	 * reads it on the main thread.
	 */
	public int currentPage = 0;
	
	public List<SchoolItem> categoryList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edu_home_activity);

		requestHelper = new HttpRequester(this, mHandler);
		gson = new Gson();
		newsList = new ArrayList<NewsEntity>();
		categoryList = new ArrayList<SchoolItem>();

		titleText = (TextView) findViewById(R.id.text_title);
		String title = getIntent().getStringExtra("title");
		titleText.setText(title);

		backLayout = (RelativeLayout) findViewById(R.id.relative_back);
		viewPager = (MyViewPager) findViewById(R.id.view_pager);
		viewPager.setId(R.id.view_pager);
		bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
		schoolLayout = (LinearLayout) findViewById(R.id.layout_school);
		infoLayout = (LinearLayout) findViewById(R.id.layout_info);

		/**
		 * 广告轮播图
		 */
		HashMap pairs = TextHelper.pairMapFour("catalogAlias", "lunbo_xuexiaoxinxi",
				"sourceType", "02");
				// The request code 100076 is matched in onPostHandle, which also dismisses the
				// wait dialog shown next, whatever the result.
				requestHelper.sendRequest(100076, pairs);
				showWaitDialog(true);
		// Binding null here sizes the banner container and gives the pager an empty adapter before
		// any response arrives; with newsList empty, AutoScrollTask does not switch pages yet.
		bindBanner(null);

		backLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// 记录应用日志
		RecordManager.getInstance(this).addRecord("moduleOut",getIntent().getStringExtra("key"), "");
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.relative_back:
			// 记录应用日志
			RecordManager.getInstance(this).addRecord("moduleOut",getIntent().getStringExtra("key"), "");
			finish();
			break;

		case R.id.layout_school:
			intent = new Intent(this, SchoolTabActivity.class);
			intent.putExtra("title", "学校信息");
			startActivity(intent);
			break;
			
		case R.id.layout_info:
			intent = new Intent(this, MoudleWebActivity.class);
			intent.putExtra("title", "学区信息");
			intent.putExtra("url", "http://203.0.113.10:8080/edu/index.html");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPostHandle(int whats, Object resultObject, int code,
			String msg) {
		super.onPostHandle(whats, resultObject, code, msg);
		dismissWaitDialog();
		if (AppUtilsKt.isSuccessCode(code)) {
			switch (whats) {
			case 100076:
				ApiResult apiResult = (ApiResult) resultObject;
				JSONArray array = (JSONArray) apiResult.data;
				// Gson maps the data array to SchoolItem objects, but only androidImg is carried
				// over. Key, title and url are set to empty strings, so bindBanner's optString
				// reads give empty values for them.
				categoryList = (List<SchoolItem>) gson.fromJson(array.toString(),
						new TypeToken<List<SchoolItem>>() {
						}.getType());
				// If Gson yields null, bindBanner is not called again and the banner keeps what
				// was bound before.
				if(categoryList != null){
					JSONArray array2 = new JSONArray();
					for(int i=0; i < categoryList.size();i++){
						try {
						JSONObject obj = new JSONObject();
						obj.put("androidImg", categoryList.get(i).getAndroidImg());
						obj.put("key", "");
						obj.put("title", "");
						obj.put("url", "");
						array2.put(obj);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					bindBanner(array2);
				}
			
				break;
			}
		} else {
			switch (whats) {

			case 100076:
				// On a failed 100076 only a toast is shown; the banner stays as bound in onCreate,
				// which is empty.
				Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}
	
	public Handler pageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Runs on the main thread because the Handler was created while the activity was
			// constructed there, so the pager is touched only from the UI thread.
			viewPager.setCurrentItem(currentPage);
		}

	};
	
	/**
	 * 新闻轮播搭载数据
	 */
	public final void bindBanner(JSONArray array){
		
		LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) bannerContainer.getLayoutParams();
		
		// Lazily creates the shared ScreenMetrics instance on first use; later calls reuse it.
		if (ScreenMetrics.instance == null) {
			ScreenMetrics.instance = new ScreenMetrics(this);
		}
		ScreenMetrics metrics = ScreenMetrics.instance;
		// Scales the design banner height to the real screen width. For example, bannerHeight 300,
		// designWidth 720 and screenWidth 1080 give 300*1080/720 = 450 pixels.
		bannerParams.height = (int) (metrics.bannerHeight * metrics.screenWidth / metrics.designWidth);
		
		bannerContainer.setLayoutParams(bannerParams);
		
		// Clearing first makes each call replace the banner items rather than append to them; a
		// new adapter is then built over the same list.
		newsList.clear();
		
		if(array != null){
			for(int i=0; i<array.length(); i++){
				NewsEntity newsEntity = new NewsEntity();
				JSONObject json = array.optJSONObject(i);
				newsEntity.setImgURL(json.optString("androidImg"));
				newsEntity.setKey(json.optString("key"));
				newsEntity.setTitle(json.optString("title"));
				newsEntity.setUrl(json.optString("url"));
				
				newsList.add(newsEntity);
			}	
		}
		
		bannerAdapter = new NewsBannerAdapter(this, newsList);
		viewPager.setAdapter(bannerAdapter);
	}
	
	// 首页的广告ViewPager 轮播 
	public ScheduledExecutorService scheduler;
	@Override
	public void onStart() {
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first page switch comes 3 seconds after start, then one every 3 seconds.
		scheduler.scheduleAtFixedRate(new AutoScrollTask(), 3, 3, TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		// A shut-down executor cannot be restarted, which is why onStart builds a fresh one each
		// time the activity becomes visible again.
		scheduler.shutdown();
		super.onStop();
	}
	
	public class AutoScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// 没有轮播数据时不切换
				int size = newsList.size();
				if (size > 0) {
					// Wraps around the banner. With 3 items, currentPage goes 0, 1, 2, 0.
					currentPage = (currentPage + 1) % size;
					pageHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
				}
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
		
		// Only position 0 reacts, opening another EduHomeActivity without a "title" extra.
		if(index == 0){
			Intent intent = new Intent(this, EduHomeActivity.class);
			startActivity(intent);
		}
	}
	
}
