/*
 * Searches drugs by name one page at a time and lists the results. loadData sends request 100079
 * with pageNo, pageSize and the edit box text. onPostHandle appends the reply's "processDrugList"
 * to searchResults and either advances page or marks the last page, and showResult binds the list
 * or shows the empty layout. A pull-to-refresh resets page to 1, and its reply clears the old
 * rows. Tapping a row opens DrugsInfoDetailActivity with that DrugsInfo.
 */
package com.pingan.smartcity.iyixing.activities.drugs;

import app.util4.AppUtilsKt;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.drugs.DrugsInfo;
import com.pingan.smartcity.iyixing.views.refresh.SwipeRefreshView;

import app.city.simplelist.DrugListAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.ui.listener.EnterKeyListener;
import app.util.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDrugsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	public SwipeRefreshView refreshView;
	public HttpRequester requestManager;
	public EditText keywordEdit;
	public RelativeLayout backLayout;
	public ListView listView;
	public LinearLayout emptyLayout;
	public View footerView;
	/**
	 * The next page to request, starting at 1; onPostHandle increments it after each page that
	 * isn't the last, and onRefresh resets it.
	 */
	public int page = 1;
	public int pageSize = 20;
	public String keyWord = "";
	public DrugListAdapter resultAdapter;
	/**
	 * 查询结果数据
	 */
	public List<DrugsInfo> searchResults;
	public TextView emptyText;
	/**
	 * 本页数据
	 */
	public List<DrugsInfo> drugs;
	public Gson jsonParser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_drugs);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 默认隐藏软键盘
		requestManager = new HttpRequester(this, mHandler);
		jsonParser = new Gson();
		footerView = View.inflate(this, R.layout.main_bottom_loadmore, null);
		// The caller's keyword fills the edit box, and the loadData call at the end of onCreate
		// searches with it; an empty keyword sends an empty drugName.
		keyWord = getIntent().getStringExtra("keyWord");
		drugs = new ArrayList<DrugsInfo>();
		searchResults = new ArrayList<DrugsInfo>();
		emptyText = (TextView) findViewById(R.id.tv_empty);
		keywordEdit = (EditText) findViewById(R.id.edit_keyword);
		keywordEdit.setText(keyWord);
		backLayout = (RelativeLayout) findViewById(R.id.relayout_back);
		emptyLayout = (LinearLayout) findViewById(R.id.lin_empty);
		listView = (ListView) findViewById(R.id.lv_hot);
		refreshView = (SwipeRefreshView) findViewById(R.id.srl_refresh);
		refreshView.setProgressBackgroundColorSchemeResource(R.color.refresh_bg);
		refreshView.setColorSchemeResources(R.color.refresh_blue, android.R.color.holo_blue_bright,
				R.color.refresh_green, android.R.color.holo_orange_dark,
				android.R.color.holo_red_dark, android.R.color.holo_purple);//设置下拉进度旋转圈颜色
		refreshView.setItemCount(pageSize);
		refreshView.measure(0, 0);
		refreshView.setRefreshing(false);// 关闭刷新动画
		keywordEdit.setOnKeyListener(new EnterKeyListener(this));
		backLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnLoadMoreListener(this);
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(this, DrugsInfoDetailActivity.class);
        Bundle bundle=new Bundle();
        intent.putExtra("title", "详情");
        // The footer is added with isSelectable false, so only result rows reach here, and
        // position indexes searchResults directly.
        bundle.putSerializable("drugsInfo", searchResults.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
	}
	
	/**
	 * 向服务器发请求
	 */
	public final void loadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", page);
		params.put("pageSize", pageSize);
		// The term is read from the edit box on every call, not from keyWord, so an edited box
		// changes the query for the next page or refresh.
		params.put("drugName", keywordEdit.getText().toString());
		requestManager.sendRequest(100079, params);
		showWaitDialog(true);
	}
	
	@Override
	public void onPostHandle(int id, Object dataJson, int errorCode, String message) {
		dismissWaitDialog();
		super.onPostHandle(id, dataJson, errorCode, message);
		// On a failed 100079 the spinner stops and the list is unlocked. The empty layout replaces
		// the list only when no rows exist yet, and its text depends on whether a network
		// connection exists.
		if (!AppUtilsKt.isSuccessCode(errorCode)) {
			if (id == 100079) {
				if (refreshView.isRefreshing()) {
					refreshView.setRefreshing(false);
				}
				listView.setEnabled(true);//解锁列表
				// Rows already shown stay visible.
				if (!searchResults.isEmpty()) {
					return;
				}
				if (CommonUtils.isNetworkConnected(this)) {
					refreshView.setVisibility(View.GONE);
					emptyText.setText("请求失败，请稍后再试");
				} else {
					refreshView.setVisibility(View.GONE);
					emptyText.setText("网络异常，请稍后再试");
				}
				emptyLayout.setVisibility(View.VISIBLE);
			}
			return;
		}
		if (id == 100079) {
			JSONObject jData = (JSONObject) ((ApiResult) dataJson).data;
			JSONObject drugList;
			try {
				drugList = jData.getJSONObject("drugList");
				int totalPages = drugList.optInt("totalPages");
				JSONArray jsonPopularSearch = drugList.getJSONArray("processDrugList");
				//下拉刷新
				if (refreshView.isRefreshing()) {
					searchResults.clear();
				}
				drugs = jsonParser.fromJson(jsonPopularSearch.toString(), new TypeToken<List<DrugsInfo>>() {}.getType());
				int size = drugs.size();
				for (int i = 0; i < size; i++) {
					searchResults.add(drugs.get(i));
				}
				showResult();
				if (refreshView.isRefreshing()) {
					refreshView.setRefreshing(false);
				}
				listView.setEnabled(true);//解锁列表
				// Example: with totalPages 3, the replies for pages 1 and 2 raise page to 2 and
				// then 3; the page-3 reply matches here, so page stays 3 and the footer is shown.
				if (page == totalPages) { //如果是最后一页
					// Removing the footer before adding it keeps it shown once, even if the last
					// page is reached more than once.
					if (null != footerView) { // 先删除防止重复
						listView.removeFooterView(footerView);
					}
					refreshView.setLoading(true);
					listView.addFooterView(footerView, null, false);
				} else {
					page ++;
					refreshView.setLoading(false);
					listView.removeFooterView(footerView);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (refreshView.isRefreshing()) {
					refreshView.setRefreshing(false);
				}
				listView.setEnabled(true);
			}	
		}		
		
	}
	

	/**
	 * 显示结果
	 */
	public final void showResult() {
		// The adapter is built on searchResults itself the first time; later calls only update the
		// highlight and notify, because new rows go into that same list.
		if (null != searchResults && searchResults.size() > 0) {
			if (resultAdapter == null) {
				resultAdapter = new DrugListAdapter(this, searchResults);
				resultAdapter.highlight = keywordEdit.getText().toString();
				listView.setAdapter(resultAdapter);
			} else {
				resultAdapter.highlight = keywordEdit.getText().toString();
				resultAdapter.notifyDataSetChanged();
			}
			refreshView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			// Also reached after a refresh that returns no rows, because that reply cleared
			// searchResults first.
			emptyText.setText("暂无数据");
			refreshView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
		
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relayout_back:
			finish();
			break;
		
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		// onPostHandle re-enables the list on success, on failure and on a JSON error.
		listView.setEnabled(false);
		page = 1;
		loadData();
	}
	@Override
	public void onLoadMore() {
		// loadData uses the page already advanced by the previous reply, so no increment happens
		// here.
		refreshView.setLoading(false);
		loadData();
	}
	
	public static void hideKeyboard(SearchDrugsActivity costActivity,
			Context context, View v) {
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	
}
