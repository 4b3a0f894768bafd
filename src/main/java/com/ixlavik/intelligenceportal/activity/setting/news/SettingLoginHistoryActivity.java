/*
 * Shows the user's login history as a paged list with a footer "more" link. onCreate sends request
 * 2908 for a first page of 20 and shows the popup dialog. Each 2908 reply reaches onPostHandle,
 * which appends the parsed entries to historyItems and rebinds the list. A footer click asks for
 * the next 20, keyed by the loginTime of an item taken from the end of historyItems, so that
 * growing list is the state shared between pages.
 */
package com.ixlavik.intelligenceportal.activity.setting.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.BaseActivity;

import app.portal.core.model.login.LoginHistoryItem;
import app.portal.core.model.login.LoginHistoryResult;
import app.net.api.ApiUrls;
import com.google.gson.Gson;
import app.util2.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingLoginHistoryActivity extends BaseActivity implements
		View.OnClickListener {
	public View footerView;
	public ListView historyList;
	public TextView moreText, titleText;
	public RelativeLayout backLayout;
	/**
	 * Holds every entry received so far across all pages; nothing here ever clears it.
	 */
	public List<LoginHistoryItem> historyItems;
	public boolean loading;
	public ApiUrls historyRequest;

	public SettingLoginHistoryActivity() {
		historyItems = new ArrayList<LoginHistoryItem>();
		loading = false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.more:
			// With zero or one item loaded, no request is sent and the footer click does nothing.
			if (historyItems.size() > 1) {
				LoginHistoryItem lastItem = (LoginHistoryItem) TextHelper
						.getFromEnd(historyItems, 1);
				// the next page: the logins before the last one shown
				historyRequest.requestSender.sendRequest(2908, TextHelper.pairMapFour("currNum",
						Integer.toString(20), "loginTime", lastItem.loginTime));
			}
			break;
		case R.id.button_top_left:
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_loginhistory);

		historyList = (ListView) findViewById(R.id.list);
		footerView = getLayoutInflater().inflate(
				R.layout.fragment_activity_setting_loginhistory_footer, null);
		// The footer is attached once here, before any adapter is set, and stays below the rows
		// through every later rebind.
		historyList.addFooterView(footerView);

		backLayout = (RelativeLayout) findViewById(R.id.button_top_left);
		backLayout.setOnClickListener(this);
		moreText = (TextView) footerView.findViewById(R.id.more);
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("登录历史");
		moreText.setOnClickListener(this);
		historyRequest = new ApiUrls(this, mHandler);
		// The first page has no item to take a time from, so it uses a fixed far-future loginTime;
		// later pages use a shown item's loginTime instead.
		HashMap<String, String> params = TextHelper.pairMapFour("currNum",
				Integer.toString(20), "loginTime", "2199-12-31 00:00:00");

		historyRequest.requestSender.sendRequest(2908, params);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	@Override
	public void onPostHandle(int requestCode, Object result,
			boolean isStringResult, int dataTypeCode) {
		// The dialog is dismissed for every reply, whatever its request code or outcome.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(requestCode, result, isStringResult, dataTypeCode);

		// Only successful results for request 2908 are handled here.
		if (isStringResult && requestCode == 2908) {
			LoginHistoryResult recievedModel = new Gson().fromJson(String.valueOf(result), LoginHistoryResult.class);
			if (recievedModel != null && recievedModel.loginList != null) {
				// A null model or a null loginList adds nothing, but the adapter below is still
				// rebuilt.
				historyItems.addAll(recievedModel.loginList);
			}
			// A new ArrayAdapter over the same list is set on every reply, and each row shows the
			// item's toString().
			historyList.setAdapter(new ArrayAdapter<LoginHistoryItem>(this, android.R.layout.simple_list_item_1, historyItems));
		}
	}
}
