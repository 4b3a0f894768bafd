/*
 * Pages through the user's login history. loadLogs sends request 100099 with the current pageNo
 * and a page size of 20. onPostHandle appends the parsed "logList" to loginLogs, moves pageNo
 * forward while pages remain, and sets the footer's text and enabled state. Tapping that footer
 * text is the only way to ask for later pages. The inner adapter renders each LoginLog's content
 * and operate time, reusing rows through its ViewHolder.
 */
package com.pingan.smartcity.iyixing.activities.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.utils.view.MyListView;

import app.util4.AppUtilsKt;
import app.user.data.history.login.LoginLog;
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

/**
 * 登陆历史展示页面
 * 
 */
public class LoginHistoryActivity extends BaseActivity implements
		View.OnClickListener {

	public TextView titleText, loadMoreText;
	public LoginHistoryAdapter adapter;
	public RelativeLayout backLayout;
	public View footerView;
	public HttpRequester requestHelper;
	public MyListView historyListView;
	/**
	 * pageNo is the next page to request and is advanced only after a reply that has further
	 * pages.
	 */
	public int pageNo = 1;
	public List<LoginLog> loginLogs = new ArrayList<LoginLog>();
	public boolean hasMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		historyListView = (MyListView) findViewById(R.id.xlist_history);
		footerView = getLayoutInflater().inflate(R.layout.list_foot_history,
				null);
		backLayout = (RelativeLayout) findViewById(R.id.layout_title_back);
		backLayout.setOnClickListener(this);
		loadMoreText = (TextView) footerView.findViewById(R.id.text_load_more);
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("登录历史");

		loadMoreText.setOnClickListener(this);
		historyListView.addFooterView(footerView);
		requestHelper = new HttpRequester(this, mHandler);
		loadLogs();
	}

	public final void loadLogs() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// pageNo is sent as a string, while pageSize is sent as an integer.
		params.put("pageNo", new StringBuilder("").append(pageNo).toString());
		params.put("pageSize", 20);
		requestHelper.sendRequest(100099, params);
		showWaitDialog(true);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_back:
			finish();
			break;
		case R.id.text_load_more:
			int size = loginLogs.size();
			// Another page is requested only when more than one log is loaded; the footer is
			// disabled once all pages arrive.
			if (size > 1) {
				LoginLog lastLog = loginLogs.get(loginLogs.size() - 1);
				loadLogs();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostHandle(int actionId, Object result, int code, String msg) {
		super.onPostHandle(actionId, result, code, msg);
		dismissWaitDialog();
		if (AppUtilsKt.isSuccessCode(code)) {
			Gson parser = new Gson();
			if (actionId == 100099) {
				ApiResult r = (ApiResult) result;
				JSONObject json = (JSONObject) r.data;
				JSONObject rawJson = r.rawJson;
				List<LoginLog> logs = new ArrayList<LoginLog>();
				try {
					// Paging data comes from the raw reply's "page" object, not from data. A
					// missing totalPages reads as 0 through optInt, which ends paging.
					JSONObject pageInfo = rawJson.getJSONObject("page");
					int totalPage = pageInfo.optInt("totalPages");
					JSONArray array = json.getJSONArray("logList");
					String jsonStr = array.toString();
					logs = parser.fromJson(jsonStr,
							new TypeToken<List<LoginLog>>() {
							}.getType());
					// With totalPage 3, a reply for page 1 moves pageNo to 2 and sets hasMore. A
					// reply for page 3 clears hasMore and leaves pageNo at 3.
					if (totalPage == 0 || pageNo == totalPage) {
						hasMore = false;
					} else {
						pageNo++;
						hasMore = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On a JSONException nothing is appended, because logs stays empty, and hasMore
				// keeps its previous value.
				loginLogs.addAll(logs);
				if (loginLogs != null) {

					if (hasMore) {
						loadMoreText.setText(R.string.text_load_more);
						loadMoreText.setEnabled(true);
					} else {
						loadMoreText.setText("已加载完全部数据...");
						loadMoreText.setEnabled(false);
					}
					// The adapter is created once and holds the same loginLogs list, so later
					// pages only need notifyDataSetChanged.
					if (adapter == null) {
						adapter = new LoginHistoryAdapter(this, loginLogs);
						historyListView.setAdapter(adapter);
					} else {
						adapter.logs = loginLogs;
						adapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			if (actionId == 100099) {
				// Failure codes for this request are reported through showLoginError.
				AppUtilsKt.showLoginError(this, actionId, code, msg);
			}
		}
	}

	public class LoginHistoryAdapter extends BaseAdapter {

		public List<LoginLog> logs;
		public Context context;

		public LoginHistoryAdapter(Context context,
								   List<LoginLog> logs) {
			super();
			this.logs = logs;
			this.context = context;
		}

		public int getCount() {
			return logs.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new row is inflated only when no view is passed to reuse; otherwise the ViewHolder
		 * saved in its tag supplies the text views.
		 */
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder = null;
			LayoutInflater inflater = LayoutInflater.from(context);
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.history_item, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.text_name);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.text_history_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LoginLog log = logs.get(position);
			holder.nameText.setText(log.getLogContent());
			holder.timeText.setText("使用时间: " + log.getOperateTime());
			return convertView;
		}

		public class ViewHolder {
			public TextView nameText, timeText;
		}

	}

}
