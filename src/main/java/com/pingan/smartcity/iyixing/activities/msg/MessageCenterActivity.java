/*
 * Shows a paged list of notices from the server, choosing a per-user request or a general one by
 * the application's user type. onCreate wires the views and listeners and asks for the first page.
 * Pull-to-refresh resets currentPage to 1, and load-more asks for whatever page currentPage holds.
 * onPostHandle takes each reply, appends the parsed NoticeInfo rows to messageList, then either
 * advances currentPage or, on the last page, pins the footer. It then calls updateListView, which
 * binds the adapter or shows an empty hint. Tapping a row may report its status to the server, and
 * then opens content according to the message type.
 */
package com.pingan.smartcity.iyixing.activities.msg;

import app.util4.AppUtilsKt;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.jpush.PushContentActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.views.refresh.SwipeRefreshView;

import app.util.common.CommonUtils;
import com.pingan.smartcity.iyixing.model.main.city.NoticeInfo;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util5.MessageRouter;
import app.util5.ModuleRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {
	public TextView titleView;
	public RelativeLayout backButton;
	public ListView listView;
	public SwipeRefreshView refreshView;
	public MessageAdapter adapter;
	/**
	 * Next page number to request. It starts at 1 and is reset to 1 by onRefresh and by the
	 * status-report replies. It is incremented only when a reply's page is not the last one
	 * reported.
	 */
	public int currentPage = 1;
	public int pageSize = 20;
	/**
	 * Rows accumulated across pages. MessageAdapter holds this same list object, so it is cleared
	 * and appended in place and never reassigned.
	 */
	public List<NoticeInfo> messageList;
	/**
	 * Only the page parsed most recently; each list reply replaces it.
	 */
	public List<NoticeInfo> messages;
	public HttpRequester requestManager;
	public Gson gson;
	/**
	 * Inflated once in onCreate and reused. It is added under the list when the last page arrives
	 * and removed otherwise.
	 */
	public View footerView;
	public LinearLayout emptyLayout;
	public TextView emptyText;

	@Override
	public void onRefresh() {
		// The list stays disabled until onPostHandle re-enables it in both its success and failure
		// branches for the list requests.
		listView.setEnabled(false);
		// The rows themselves are cleared only when the reply arrives while refreshView still
		// reports refreshing.
		currentPage = 1;
		// A user type of "0" uses the per-user request; any other value uses the general one.
		if (ZjsyApplication.instance.getUserType2().equals("0")) {
			loadUserMessages();
		} else {
			loadAllMessages();
		}
	}

	@Override
	public void onLoadMore() {
		// currentPage is left as is here, because the previous successful reply already advanced
		// it to the next page.
		refreshView.setLoading(false);
		if (ZjsyApplication.instance.getUserType2().equals("0")) {
			loadUserMessages();
		} else {
			loadAllMessages();
		}
	}

	/**
	 * Sends paging parameters only. onPostHandle handles the reply under the same code and reads
	 * rows from "allMsgList". The wait dialog is dismissed at the start of onPostHandle.
	 */
	public final void loadAllMessages() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageSize", pageSize);
		params.put("pageNo", currentPage);
		requestManager.sendRequest(100095, params);
		showWaitDialog(true);
	}

	/**
	 * Same paging as loadAllMessages plus the current user id. Rows of this reply are read from
	 * "readMsgList".
	 */
	public final void loadUserMessages() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", IpApplication.getInstance().getCurrentUserId());
		params.put("pageSize", pageSize);
		params.put("pageNo", currentPage);
		requestManager.sendRequest(100096, params);
		showWaitDialog(true);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back button is handled; any other view id is ignored.
		switch (v.getId()) {
			case R.id.btn_title_left:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);
		// onPostHandle switches on the same codes that are given to sendRequest here.
		requestManager = new HttpRequester(this, mHandler);
		gson = new Gson();
		messages = new ArrayList<NoticeInfo>();
		messageList = new ArrayList<NoticeInfo>();
		footerView = View.inflate(this, R.layout.layout_foot_delete, null);
		emptyText = (TextView) findViewById(R.id.tv_no_data);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_warn);
		titleView = (TextView) findViewById(R.id.text_title);
		backButton = (RelativeLayout) findViewById(R.id.btn_title_left);
		listView = (ListView) findViewById(R.id.lv_msg_center);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		titleView.setText(title);
		refreshView = (SwipeRefreshView) findViewById(R.id.refreshLayout);
		refreshView.setProgressBackgroundColorSchemeResource(2131034695);
		refreshView.setColorSchemeResources(R.color.refresh_progress_1, android.R.color.holo_blue_bright,
				R.color.refresh_progress_3, android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
				android.R.color.holo_purple);
		refreshView.setItemCount(pageSize);
		refreshView.measure(0, 0);
		refreshView.setRefreshing(false);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnLoadMoreListener(this);
		// The first page is loaded with the same user-type choice that refresh and load-more use.
		if (ZjsyApplication.instance.getUserType2().equals("0")) {
			loadUserMessages();
		} else {
			loadAllMessages();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes messageList directly. The footer is added as not selectable, so clicks
		// only reach real rows.
		NoticeInfo message = messageList.get(position);
		if (ZjsyApplication.instance.getUserType2().equals("0")) {
			if (message == null) {
				throw new NullPointerException();
			}
			// For user type "0", status "0" sends one report with msgIds and status "1" another
			// with the module key. Any other status sends nothing. A successful reply to either
			// report clears the list and reloads page 1.
			if ("0".equals(message.getMsgStatus())) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", IpApplication.getInstance().getCurrentUserId());
				params.put("msgIds", message.getMsgId());
				requestManager.sendRequest(100097, params);
			} else if ("1".equals(message.getMsgStatus())) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", IpApplication.getInstance().getCurrentUserId());
				params.put("moudleKey", message.getMoudleKey());
				params.put("msgId", message.getMsgId());
				requestManager.sendRequest(100092, params);
			}
		}
		ModuleRouter router = ModuleRouter.getInstance();
		if (message == null) {
			throw new NullPointerException();
		}
		if (router == null) {
			throw new NullPointerException();
		}
		// Routing by msgType: "0" dispatches to the city module found by moudleKey, and does
		// nothing if that module is not found. "1" and "3" open PushContentActivity with extras t,
		// ct and c. "2" opens the message url in a web page. Any other type does nothing.
		if ("0".equals(message.getMsgType())) {
			ZjsyCityModuleEntity entity = ZjsyApplication.instance.getCityModule(message.getMoudleKey());
			if (entity != null) {
				MessageRouter launcher = MessageRouter.getInstance();
				"1".equals(entity.getIsPassword());
				launcher.dispatch(message.getMoudleKey(), 10000, this);
			}
		} else if ("1".equals(message.getMsgType())) {
			Intent intent = new Intent(this, PushContentActivity.class);
			intent.putExtra("t", message.getTitle());
			intent.putExtra("ct", message.getPushTime());
			intent.putExtra("c", message.getContext());
			startActivity(intent);
		} else if ("2".equals(message.getMsgType())) {
			AppUtilsKt.openWebActivity(this, "", message.getTitle(), message.getUrl());
		} else if ("3".equals(message.getMsgType())) {
			Intent intent = new Intent(this, PushContentActivity.class);
			intent.putExtra("t", message.getTitle());
			intent.putExtra("ct", message.getPushTime());
			intent.putExtra("c", message.getContext());
			startActivity(intent);
		}
	}

	@Override
	public void onPostHandle(int msgWhat, Object responseObj, int status, String statusInfo) {
		// The dialog is closed before the status is checked, so it closes on failure too.
		dismissWaitDialog();
		super.onPostHandle(msgWhat, responseObj, status, statusInfo);
		if (AppUtilsKt.isSuccessCode(status)) {
			switch (msgWhat) {
				case 100096:
					// The row array comes from data, while the page count comes from the "page"
					// object of the full rawJson body.
					JSONObject userData = (JSONObject) ((ApiResult) responseObj).data;
					JSONObject responseBody = ((ApiResult) responseObj).rawJson;
					// The list is cleared only when refreshView.isRefreshing() is set. Otherwise the new page
					// is appended.
					if (refreshView.isRefreshing()) {
						messageList.clear();
					}
					try {
						JSONObject json = responseBody.getJSONObject("page");
						// optInt yields 0 when the key is missing, so currentPage never matches it
						// and keeps growing. Example with totlePage 3: the replies for pages 1 and
						// 2 raise currentPage to 2 and then 3. The reply for page 3 matches, adds
						// the footer and calls setLoading(true).
						int pages = json.optInt("totlePage");
						String userMessageList = userData.getJSONArray("readMsgList").toString();
						// Rows are copied one by one into messageList, so the adapter's reference
						// stays valid.
						messages = (List<NoticeInfo>) gson.fromJson(userMessageList, new TypeToken<List<NoticeInfo>>() {
						}.getType());
						for (int i = 0, len = messages.size(); i < len; i++) {
							messageList.add(messages.get(i));
						}
						updateListView();
						if (refreshView.isRefreshing()) {
							refreshView.setRefreshing(false);
						}
						listView.setEnabled(true);
						if (currentPage == pages) {
							// The footer is removed first, so repeated last-page replies never add
							// it twice.
							if (footerView != null) {
								listView.removeFooterView(footerView);
							}
							refreshView.setLoading(true);
							listView.addFooterView(footerView, null, false);
						} else {
							currentPage++;
							refreshView.setLoading(false);
							listView.removeFooterView(footerView);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showUnreadableAnswer();
					}
					break;
				case 100095:
					JSONObject allData = (JSONObject) ((ApiResult) responseObj).data;
					JSONObject body = ((ApiResult) responseObj).rawJson;
					if (refreshView.isRefreshing()) {
						messageList.clear();
					}
					try {
						JSONObject json = body.getJSONObject("page");
						int pages = json.optInt("totlePage");
						// This local variable shadows the field, which is why the loop writes
						// through this.messageList.
						String messageList = allData.getJSONArray("allMsgList").toString();
						messages = (List<NoticeInfo>) gson.fromJson(messageList, new TypeToken<List<NoticeInfo>>() {
						}.getType());
						for (int i = 0, len = messages.size(); i < len; i++) {
							this.messageList.add(messages.get(i));
						}
						updateListView();
						if (refreshView.isRefreshing()) {
							refreshView.setRefreshing(false);
						}
						listView.setEnabled(true);
						if (currentPage == pages) {
							if (footerView != null) {
								listView.removeFooterView(footerView);
							}
							refreshView.setLoading(true);
							listView.addFooterView(footerView, null, false);
						} else {
							currentPage++;
							refreshView.setLoading(false);
							listView.removeFooterView(footerView);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showUnreadableAnswer();
					}
					break;
				case 100097:
					// After a status report succeeds, the list is emptied and notified, so the
					// adapter's count drops to 0 before page 1 of the per-user list is requested
					// again.
					if (messageList != null) {
						messageList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					currentPage = 1;
					loadUserMessages();
					break;
				case 100092:
					if (messageList != null) {
						messageList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					currentPage = 1;
					loadUserMessages();
					break;
				default:
					break;
			}
		} else {
			// On failure only the two list requests react. A failed status report changes nothing
			// on screen.
			switch (msgWhat) {
				case 100095:
				case 100096:
					if (refreshView.isRefreshing()) {
						refreshView.setRefreshing(false);
					}
					listView.setEnabled(true);
					// Rows already shown stay visible.
					if (!messageList.isEmpty()) {
						break;
					}
					// The hint text depends on connectivity: a request-failure hint when
					// connected, a network-error hint otherwise.
					if (CommonUtils.isNetworkConnected(this)) {
						refreshView.setVisibility(View.GONE);
						emptyText.setText("请求失败，请稍后再试");
					} else {
						refreshView.setVisibility(View.GONE);
						emptyText.setText("网络异常，请稍后再试");
					}
					emptyLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

	/** A reply that can't be read: the spinner stops and the failure hint takes the list's place. */
	private void showUnreadableAnswer() {
		// These are the same steps as the failure branch for an empty list, except that the hint
		// is always the request-failure text.
		if (refreshView.isRefreshing()) {
			refreshView.setRefreshing(false);
		}
		listView.setEnabled(true);
		refreshView.setVisibility(View.GONE);
		emptyText.setText("请求失败，请稍后再试");
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The adapter is created once, around messageList itself, and later calls only notify it. An
	 * empty list hides the refresh view and shows the "no messages" hint instead.
	 */
	public final void updateListView() {
		if (messageList != null && messageList.size() > 0) {
			if (adapter == null) {
				adapter = new MessageAdapter(this, messageList);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			refreshView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyText.setText("暂无消息");
			refreshView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the rows of the list it is given; getCount follows that list's size, so rows added or
	 * cleared in place appear after notifyDataSetChanged.
	 */
	public class MessageAdapter extends BaseAdapter {
		public List<NoticeInfo> items;
		public Context context;

		public MessageAdapter(Context context, List<NoticeInfo> items) {
			super();
			this.context = context;
			this.items = items;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row caches its four text views in a ViewHolder on the view's tag. A recycled
			// row reads them back instead of looking them up again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_content, null);
				//消息标题
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_msg_title);
				//消息内容
				holder.contentText = (TextView) convertView.findViewById(R.id.tv_msg_content);
				//消息时间
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_msg_time);
				//消息状态
				holder.statusText = (TextView) convertView.findViewById(R.id.tv_msg_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (items.get(position) == null) {
				throw new NullPointerException();
			}
			holder.titleText.setText(items.get(position).getTitle());
			if (items.get(position) == null) {
				throw new NullPointerException();
			}
			holder.contentText.setText(items.get(position).getContext());
			if (items.get(position) == null) {
				throw new NullPointerException();
			}
			holder.timeText.setText(items.get(position).getPushTime());
			if (items.get(position) == null) {
				throw new NullPointerException();
			}
			String status = items.get(position).getMsgStatus();
			// Status "0" and "1" both show an unread tag on a grey background, and "2" shows a
			// read tag on green. Any other status hides the tag, so a recycled row never keeps the
			// label of the row it last showed.
			if ("1".equals(status) || "0".equals(status)) {
				holder.statusText.setText("未读");
				holder.statusText.setBackground(getResources().getDrawable(R.drawable.tag_grey_bg));
				holder.statusText.setVisibility(View.VISIBLE);
			} else if ("2".equals(status)) {
				holder.statusText.setText("已读");
				holder.statusText.setBackground(getResources().getDrawable(R.drawable.tag_green_bg));
				holder.statusText.setVisibility(View.VISIBLE);
			} else {
				holder.statusText.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView titleText;
			public TextView contentText;
			public TextView timeText;
			public TextView statusText;
		}
	}
}
