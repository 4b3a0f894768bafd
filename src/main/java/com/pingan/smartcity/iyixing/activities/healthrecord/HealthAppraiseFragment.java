/*
 * Health assessment tab: fetches the user's assessment records and shows one record at a time in
 * an expandable list, under a date header that opens a picker. onCreateView inflates the layout,
 * adds the header and sends transaction 100053 with the ID number; onPostHandle2 parses assessList
 * into assessInfos and a parallel dates list, then renders currentIndex through showAssessDetail.
 * Picking a date works in two steps: taps only set selectedIndex through onDateSelected, and
 * confirm copies it into currentIndex, rebuilds groups and notifies assessAdapter. groups is the
 * single list shared with the adapter.
 */
package com.pingan.smartcity.iyixing.activities.healthrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.AssessInfo;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.ChildBean;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.GroupBean;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.Healthdate;

import app.city.healthrecord.HealthDateAdapter;
import app.city.healthrecord.HealthDateAdapter.OnDateSelectedListener;
import app.city.healthrecord.HealthGroupAdapter;
import app.json.JsonParser;
import app.map.navigation.ImagePickDialog;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康评估
 */
public class HealthAppraiseFragment extends BaseFragment implements OnClickListener,OnDateSelectedListener{

	/** 日期选择框 */
	public ArrayList<Healthdate> dates;
	public ExpandableListView assessList;
	public HealthGroupAdapter assessAdapter;
	public List<GroupBean> groups;
	public ImagePickDialog dialog;
	public ListView dialogList;
	public TextView dialogCancel, dialogConfirm;
	public HealthDateAdapter dateAdapter;
	public TextView dateText;
	public LinearLayout dateSelectLayout;
	/** 当前选中日期 */
	public int selectedIndex = 0;
	/**
	 * Index of the record on screen; it becomes selectedIndex only when the dialog's confirm
	 * button is pressed.
	 */
	public int currentIndex = 0;
	public HttpRequester requestManager;
	/** 健康评估信息数组 */
	public JSONArray assessJson;
	/**
	 * Filled together with dates in onPostHandle2, in the same order, so one index selects both a
	 * record and its date.
	 */
	public ArrayList<AssessInfo> assessInfos;

	// 数据加载异常
	public LinearLayout emptyView;
	public TextView emptyText;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(2131427558, null);
		// Responses come back through messageHandler and are handled in onPostHandle2.
		requestManager = new HttpRequester(getActivity(), messageHandler);
		JsonParser p = new JsonParser();
		groups = new ArrayList<GroupBean>();
		dates = new ArrayList<Healthdate>();
		assessInfos = new ArrayList<AssessInfo>();

		assessList = (ExpandableListView) view
				.findViewById(R.id.followup_detail_listview);
		emptyView = (LinearLayout) view.findViewById(R.id.empty_data_layout);
		emptyText = (TextView) view.findViewById(R.id.empty_data_text);

		View headerView = LayoutInflater.from(getActivity()).inflate(2131427795, null);
        dateSelectLayout = (LinearLayout) headerView.findViewById(R.id.layout_select_date);
        dateText = (TextView) headerView.findViewById(R.id.text_current_date);
        // The header carries the current date and opens the date dialog when tapped.
        assessList.addHeaderView(headerView);
        dateSelectLayout.setOnClickListener(this);
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idCard", IpApplication.getInstance().getIdNumber());
		// The transaction id must match the tranId checks in onPostHandle2.
		requestManager.sendRequest(100053,
				param);
		return view;
	}

	/**
	 * Rebuilds groups for the record at index, which must be valid for both dates and assessInfos.
	 * It does not notify the adapter itself; the confirm handler and the response handler take
	 * care of the refresh.
	 */
	public final void showAssessDetail(int index) {
		dateText.setText(dates.get(index).getDate());
		/** 现存在主要健康问题 */
		AssessInfo assessInfo = assessInfos.get(index);
		ArrayList<ChildBean> a_bean = new ArrayList<ChildBean>();
		// Cleared before refilling so that switching dates replaces the sections instead of
		// appending to them.
		groups.clear();

		ChildBean child = new ChildBean();
		child.setTitle("");
		child.setContent(assessInfo.getCEREBRO_VASCULAR_DISEASE());
		ChildBean child2 = new ChildBean();
		child2.setTitle("");
		child2.setContent(assessInfo.getKIDNEY_DISEASE());
		ChildBean child3 = new ChildBean();
		child3.setTitle("");
		child3.setContent(assessInfo.getHEART_DISEASE());
		ChildBean child4 = new ChildBean();
		child4.setTitle("");
		child4.setContent(assessInfo.getEYES_DISEASE());
		ChildBean child5 = new ChildBean();
		child5.setTitle("");
		child5.setContent(assessInfo.getVASULAR_DISEASE());
		ChildBean child6 = new ChildBean();
		child6.setTitle("神经系统疾病");
		child6.setContent(assessInfo.getNERVOUS_SYSTEM_DISEASE());
		ChildBean child7 = new ChildBean();
		child7.setTitle("其他系统疾病");
		child7.setContent(assessInfo.getOTHER_SYSTEM_DISEASE());

		// The rows are added in a different order from the one they were built in: vascular comes
		// before eyes, so the list reads cerebrovascular, kidney, heart, vascular, eyes, nervous,
		// other.
		a_bean.add(child);
		a_bean.add(child2);
		a_bean.add(child3);
		a_bean.add(child5);
		a_bean.add(child4);
		a_bean.add(child6);
		a_bean.add(child7);

		GroupBean groupBean = new GroupBean("现存在主要健康问题", a_bean);
		groups.add(groupBean);

		// 个体化健康评估与指导
		addGroup(assessInfos.get(index).getHEALTH_ASSESS(), "");
		addGroup(assessInfos.get(index).getHEALTH_GUIDE(), "");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_select_date:
			// A new dialog is built on every tap, replacing the previous dialog and its view
			// fields.
			dialog = new ImagePickDialog(getActivity(),
					2131755176, 2131427570);
			dialog.animationRes = 2131755175;
			dialog.show(true);
			dialogList = (ListView) dialog.contentView
					.findViewById(R.id.dialog_health_date_list);
			dialogCancel = (TextView) dialog.contentView
					.findViewById(R.id.health_dialog_item_cancel);
			dialogConfirm = (TextView) dialog.contentView
					.findViewById(R.id.health_dialog_item_confirm);
			dateAdapter = new HealthDateAdapter(getActivity(), dates, dialogList,
					currentIndex);
			dialogList.setAdapter(dateAdapter);
			dialogList.setSelection(currentIndex);
			dateAdapter.listener = this;

			dialogCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialogConfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentIndex = selectedIndex;
					showAssessDetail(currentIndex);
					// Required here because showAssessDetail only refills groups and never tells
					// the adapter about the change.
					assessAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			});
			break;
		}
	}

	/**
	 * Appends a group holding at most one row, whose title is the text and whose content is empty.
	 * Blank or whitespace-only text still adds the group, but with no rows. childContent must not
	 * be null, because trim is called on it.
	 */
	public final void addGroup(String childContent, String groupTitle) {
		ArrayList<ChildBean> childList = new ArrayList<ChildBean>();
		if (!"".equals(childContent.trim())) {
			ChildBean childBean = new ChildBean();
			childBean.setTitle(childContent);
			childBean.setContent("");
			childList.add(childBean);
		}
		GroupBean groupInfo = new GroupBean(groupTitle, childList);
		groups.add(groupInfo);
	}

	@Override
	public void onDateSelected(int selectedIndex) {
		// Only remembers the tapped row; the view changes only after confirm.
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public void onPostHandle2(int tranId, Object result, int stateCode,
			String message) {
		if (AppUtilsKt.isSuccessCode(stateCode)) {
			if (tranId == 100053) {
				ApiResult apiResult = (ApiResult) result;
				JSONObject responseObject = (JSONObject) apiResult.data;
				String json = responseObject.toString();
				JsonParser p = new JsonParser();
				try {
					// getJSONArray throws JSONException when assessList is missing, which skips
					// straight to the catch block.
					assessJson = new JSONObject(json)
							.getJSONArray("assessList");
					int jsonLen = assessJson.length();
					if (jsonLen > 0) {
						assessList.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						/** 解析健康评估列表 */
						AssessInfo assess_info = null;
						// Every entry is parsed before any dates are built, so dates ends up with
						// exactly one entry per record in assessInfos.
						for (int i = 0; i < jsonLen; i++) {
							assess_info = p.parse(assessJson
									.getJSONObject(i).toString(), AssessInfo.class);
							assessInfos.add(assess_info);
						}
						// 添加到日期列表中
						for (int j = 0; j < assessInfos.size(); j++) {
							String healthDate = assessInfos.get(j)
									.getHEALTH_DATE();
							Healthdate hd = new Healthdate();
							hd.date = healthDate;
							dates.add(hd);
						}
						
						// groups has to be filled before the new adapter is built over it below.
						showAssessDetail(currentIndex);
						assessAdapter = new HealthGroupAdapter(groups,
								false, getActivity());
						assessList.setAdapter(assessAdapter);
						// Passing null removes the default expand/collapse arrow.
						assessList.setGroupIndicator(null);
					} else {
						emptyText.setText("");
						assessList.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after every successful response. If the block above built an adapter it is
				// only notified; if the list was empty or parsing failed before that point, an
				// adapter over groups is installed here.
				if (assessAdapter == null) {
					assessAdapter = new HealthGroupAdapter(groups, false, getActivity());
					assessList.setAdapter(assessAdapter);
				} else {
					assessAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// On failure the empty view replaces the list, whether or not the device is online.
			if (tranId == 100053) {
				if (CommonUtils.isNetworkConnected(getActivity())) {
					emptyText.setText("");
				} else {
					emptyText.setText("");
				}
				assessList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
