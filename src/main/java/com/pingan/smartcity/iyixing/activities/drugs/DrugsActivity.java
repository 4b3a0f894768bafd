/*
 * Shows a drug-lookup start screen: onCreate sends request 100080 with no parameters, and
 * onPostHandle turns the reply's "popularSearch" array into hotWords and binds it to the list.
 * Tapping the search bar opens SearchDrugsActivity with an empty "keyWord" extra; tapping a hot
 * word passes that word instead. Leaving by the back key or the back layout first writes a
 * "moduleOut" record, keyed by the launching intent's "key" extra.
 */
package com.pingan.smartcity.iyixing.activities.drugs;

import app.util4.AppUtilsKt;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.city.simplelist.StringListAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Created in onCreate with the inherited mHandler; onPostHandle tells its replies apart by
	 * request id.
	 */
	public HttpRequester requestManager;
	public RelativeLayout backLayout;
	/**
	 * 搜索按钮
	 */
	public LinearLayout searchLayout;
	public StringListAdapter hotWordAdapter;
	/**
	 * 热门列表
	 */
	public ListView hotListView;
	/**
	 * 热门数据
	 */
	public List<String> hotWords;
	
	public TextView titleView;
	public Gson jsonParser;

	/**
	 * Records the module exit before the default back handling, the same as tapping the back
	 * layout in onClick.
	 */
	@Override
	public void onBackPressed() {
		RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drugs);
		requestManager = new HttpRequester(this, mHandler);
		jsonParser = new Gson();
		hotWords = new ArrayList<String>();
		titleView = (TextView) findViewById(R.id.text_title);
		titleView.setText(getIntent().getStringExtra("title"));
		backLayout = (RelativeLayout) findViewById(R.id.relayout_back);
		hotListView = (ListView) findViewById(R.id.lv_hot);
		searchLayout = (LinearLayout) findViewById(R.id.lin_content);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The wait dialog shown next is dismissed at the start of onPostHandle, on success and on
		// failure alike.
		requestManager.sendRequest(100080, params);
		showWaitDialog(true);
		backLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		hotListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relayout_back:
			RecordManager.getInstance(this).addRecord("moduleOut", getIntent().getStringExtra("key"), "");
			finish();
			break;
		case R.id.lin_content:
			Intent intent = new Intent(DrugsActivity.this, SearchDrugsActivity.class);
			intent.putExtra("keyWord", "");
			intent.putExtra("title", "药品查询");
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(DrugsActivity.this, SearchDrugsActivity.class);
		// position indexes hotWords directly; this matches the rows because the adapter is built
		// from that same list in onPostHandle.
		intent.putExtra("keyWord", hotWords.get(position));
		intent.putExtra("title", "药品查询");
		startActivity(intent);
	}
	
	@Override
	public void onPostHandle(int id, Object dataJson, int errorCode, String message) {
		super.onPostHandle(id, dataJson, errorCode, message);
		dismissWaitDialog();
		// A failed 100080 only shows a toast, so hotWords stays the empty list made in onCreate
		// and the list stays blank.
		if (!AppUtilsKt.isSuccessCode(errorCode)) {
			if (id == 100080) {
				Toast.makeText(this, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (id == 100080) {
			JSONObject jadd = (JSONObject) ((ApiResult) dataJson).data;
			JSONArray jsonPopularSearch;
			try {
				jsonPopularSearch = jadd.getJSONArray("popularSearch");
				// A missing "popularSearch" key makes getJSONArray throw, which lands in the catch
				// with no toast; an empty array shows "暂无数据" and keeps the old hotWords.
				if (null != jsonPopularSearch && jsonPopularSearch.length() > 0) {
					hotWords = jsonParser.fromJson(jsonPopularSearch.toString(), new TypeToken<List<String>>() {}.getType());
					if (hotWords.size() <= 0) {
						Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				// The adapter is replaced only when words arrived, so an empty reply leaves the
				// list as it was.
				if (hotWords != null && hotWords.size() > 0) {
					hotWordAdapter = new StringListAdapter(this, hotWords);
					hotListView.setAdapter(hotWordAdapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
