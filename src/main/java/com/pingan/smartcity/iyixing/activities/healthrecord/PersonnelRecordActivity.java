/*
 * Shows a person's health record. onCreate inflates a header holding name, sex, blood type and
 * payment into the expandable list, then sends request 100051 with the user's ID card.
 * onPostHandle shows the error layout if the reply fails, has no "recordInfo" or cannot be parsed.
 * Otherwise it fills the header through showBasicInfo, builds six groups through addRecordGroup
 * into groups, and binds a HealthGroupAdapter. groups is created in onPostHandle just before
 * addRecordGroup is first called, which that method depends on.
 */
package com.pingan.smartcity.iyixing.activities.healthrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.ChildBean;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.GroupBean;

import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;
import app.city.healthrecord.HealthGroupAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonnelRecordActivity extends BaseActivity implements
		View.OnClickListener {

	public TextView titleText, nameText, sexText, bloodTypeText, paymentText,
			errorText;
	public ExpandableListView recordListView;
	public LinearLayout errorLayout;
	public RelativeLayout backLayout;
	public List<GroupBean> groups;
	public HealthGroupAdapter recordAdapter;
	public HttpRequester requestHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel_record);
		requestHelper = new HttpRequester(this, mHandler);
		Gson parser = new Gson();

		titleText = (TextView) findViewById(R.id.text_title);
		backLayout = (RelativeLayout) findViewById(R.id.layout_title_back);
		errorLayout = (LinearLayout) findViewById(R.id.layout_error);
		errorText = (TextView) findViewById(R.id.text_error);
		recordListView = (ExpandableListView) findViewById(R.id.list_layout);

		titleText.setText(getIntent().getStringExtra("title"));

		LayoutInflater inflater = LayoutInflater.from(this);
		View listHeaderView = inflater.inflate(
				R.layout.listview_header_personnel_record, null);
		nameText = (TextView) listHeaderView.findViewById(R.id.text_name);
		sexText = (TextView) listHeaderView.findViewById(R.id.text_sex);
		bloodTypeText = (TextView) listHeaderView
				.findViewById(R.id.text_blood_type);
		paymentText = (TextView) listHeaderView.findViewById(R.id.text_payment);
		// The header is added here in onCreate, before onPostHandle sets any adapter.
		recordListView.addHeaderView(listHeaderView);

		backLayout.setOnClickListener(this);

		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("idCard", IpApplication.getInstance().idNumber);
		requestHelper.sendRequest(100051, paramsMap);
		showWaitDialog(true);

	}

	/**
	 * optString yields "" for a missing key, giving an empty group. Otherwise the text is split on
	 * commas, and each item becomes an untrimmed child with empty content: "A,B" gives children
	 * "A" and "B", and "A,,B" gives a blank middle child. A group is always added, even with no
	 * children.
	 */
	public final void addRecordGroup(JSONObject recordObj, String key, String title) {
		ArrayList<ChildBean> childList = new ArrayList<ChildBean>();
		String content = recordObj.optString(key);
		if (!"".equals(content.trim())) {
			String[] items = content.split(",");
			int len = items.length;
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					ChildBean child = new ChildBean();
					child.setTitle(items[i]);
					child.setContent("");
					childList.add(child);
				}
			}
		}
		GroupBean group = new GroupBean(title, childList);
		groups.add(group);
	}

	/**
	 * Missing keys show as empty text, because optString returns "" for them.
	 */
	public final void showBasicInfo(JSONObject recordObj) {
		nameText.setText(recordObj.optString("NAME"));
		sexText.setText(recordObj.optString("SEX"));
		bloodTypeText.setText(recordObj.optString("BLOOD_TYPE"));
		paymentText.setText(recordObj.optString("PAYMENT"));
	}

	@Override
	public void onPostHandle(int actionId, Object result, int code, String msg) {
		super.onPostHandle(actionId, result, code, msg);
		dismissWaitDialog();
		if (AppUtilsKt.isSuccessCode(code)) {
			if (actionId == 100051) {
				ApiResult r = (ApiResult) result;
				JSONObject json = (JSONObject) r.data;
				// The check searches the whole JSON text, so "recordInfo" appearing anywhere
				// passes. If it is then not an object, getJSONObject throws and the catch shows
				// the error layout.
				if (!json.toString().contains("recordInfo")) {
					errorText.setText("请求失败，请稍后再试");
					recordListView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
				} else {
					recordListView.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);
					String jsonStr = json.toString();
					groups = new ArrayList<GroupBean>();
					try {
						JSONObject jsonObject = new JSONObject(jsonStr);
						JSONObject recordObj = jsonObject
								.getJSONObject("recordInfo");
						showBasicInfo(recordObj);
						addRecordGroup(recordObj, "ALLERGY_HISTORY", "药物过敏史");
						addRecordGroup(recordObj, "EXPOSE_HISTORY", "暴露史");
						addRecordGroup(recordObj, "ILLNESS_HISTORY", "既往史");
						addRecordGroup(recordObj, "FAMILY_HISTORY", "家族史");
						addRecordGroup(recordObj, "HEREDOPATHIA_HISTORY",
								"遗传病史");
						addRecordGroup(recordObj, "DEFORMITY", "残疾情况");
						// The adapter is built only after all six groups are added, in the order
						// shown in the expandable list.
						recordAdapter = new HealthGroupAdapter(groups, true,this);
						recordListView.setAdapter(recordAdapter);
						// Passing null removes the default expand/collapse arrow.
						recordListView.setGroupIndicator(null);
					} catch (JSONException e) {
						e.printStackTrace();
						errorText.setText("请求失败，请稍后再试");
						recordListView.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			if (actionId == 100051) {
				// The error text depends on connectivity: with a connection it reports a failed
				// request, without one it reports a network problem.
				if (CommonUtils.isNetworkConnected(this)) {
					errorText.setText("请求失败，请稍后再试");
				} else {
					errorText.setText("网络异常，请稍后再试");
				}
				recordListView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_back:
			finish();
			break;
		default:
			break;
		}
	}

}
