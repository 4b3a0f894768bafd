/*
 * Shows the current user's scan records as a paged list. onCreate builds the list and its footer
 * and asks for the first page. loadRecords sends request 2933 for the page after pageIndex.
 * onPostHandle parses the reply with Gson, appends it to records, advances pageIndex and rebuilds
 * the adapter. The footer text also serves as state: onClick asks for another page only while the
 * text differs from the more_news string.
 */
package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;

import app.model.job.EmptyJobModel;
import app.net.api.ApiUrls;
import app.util2.TextHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/******************************************************** 
 WorkFile: ScanRecordActivity.java
 Summary: 扫码记录

 ********************************************************/

public class ScanRecordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 最上面的标题
	 **/
	public TextView titleText;

	/**
	 * 标题返回按钮
	 **/
	public RelativeLayout backLayout;

	/**
	 * 扫码记录列表
	 **/
	public ListView recordList;

	/**
	 * 列表底部的加载更多视图
	 **/
	public View footerView;

	/**
	 * 扫码记录更多按钮
	 **/
	public TextView loadMoreText;

	/**
	 * 发送的request
	 **/
	public ApiUrls requestHelper;



	/**
	 * 当前是第几页
	 **/
	public int pageIndex;

	/**
	 * 数据源
	 **/
	public List<Object> records;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_record);
		Intent intent = getIntent();
		intent.getStringExtra("qrId");

		// Replies to requests sent through this helper come back to onPostHandle, so it must exist
		// before loadRecords runs at the end of onCreate.
		requestHelper = new ApiUrls(this, mHandler, this);
		records = new ArrayList<Object>();

		titleText = (TextView) findViewById(R.id.text_title);
		backLayout = (RelativeLayout) findViewById(R.id.layout_title_back);
		recordList = (ListView) findViewById(R.id.listview);

		titleText.setText("扫码记录");
		backLayout.setOnClickListener(this);
		// The footer is inflated once and reused. It is attached to the list only after the first
		// successful reply.
		footerView = getLayoutInflater().inflate(R.layout.listitem_more_select, null);
		loadMoreText = (TextView) footerView.findViewById(R.id.text_more);
		loadMoreText.setTextColor(getResources().getColor(R.color.grey));
		loadMoreText.setOnClickListener(this);

		// pageIndex counts the pages already loaded. Starting at 0 makes the first request ask for
		// index 1.
		pageIndex = 0;
		loadRecords();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_back:
			finish();
			break;


		case R.id.text_more:
			// Once the footer reads more_news, everything is loaded and taps do nothing. Otherwise
			// the footer is removed before the request, so it cannot be tapped again until
			// onPostHandle puts it back.
			if (!loadMoreText.getText().equals(getResources().getString(R.string.more_news))) {
				recordList.removeFooterView(footerView);
				loadRecords();
			}
			break;
		}
	}

	public final void loadRecords() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		int size = 30;
		HashMap<String, String> map = TextHelper.mapOfOne("qrId"
				, "");
		map.put("size", String.valueOf(size));
		// Pages are 1-based in the request. For example, after two loaded pages pageIndex is 2, so
		// this asks for index 3 with size 30.
		map.put("index", String.valueOf(pageIndex + 1));
		map.put("userId", IpApplication.getInstance().getCurrentUserId());
		requestHelper.sendRequest(2933, map);
	}

	@Override
	public void onPostHandle(int taskId, Object result, boolean success, int resultCode, String msg) {
		super.onPostHandle(taskId, result, success, resultCode, msg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (taskId) {
			case 2933:
				EmptyJobModel jobModel = new Gson().fromJson(String.valueOf(result), EmptyJobModel.class);
				if (jobModel != null) {
					records.addAll(jobModel.useList);
					// pageIndex advances only when a reply is parsed, so a failed request asks for
					// the same page next time.
					pageIndex++;
					// the footer offers the next page while some are left, else says there are no more
					loadMoreText.setText(records.size() < jobModel.totalCount ? "点击加载更多" : getResources().getString(R.string.more_news));
					// addFooterView would stack a second copy, so the footer is added only when
					// none is attached. It is added before setAdapter.
					if (recordList.getFooterViewsCount() == 0) {
						recordList.addFooterView(footerView);
					}
					// A new adapter over the whole accumulated list is set on every page. Each row
					// shows the item's toString through the platform's simple_list_item_1 layout.
					recordList.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, records));
				}
				break;
			}
		} else {
			// A failure with an empty or null message shows nothing and leaves pageIndex
			// unchanged.
			if (msg != null && !"".equals(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
		}

	}
}
