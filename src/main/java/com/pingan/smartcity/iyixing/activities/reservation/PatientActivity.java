/*
 * Shows the patients registered for appointments, loaded with server request 100064 and reloaded
 * whenever the add or edit screen returns RESULT_OK. onCreate wires the views and sends the first
 * request with an empty parameter map under a wait dialog. onPostHandle, which receives the
 * response, closes the dialog and either rebuilds the shared patients list from the
 * "personInfoList" array or shows the empty layout. The add controls and a tapped row both open
 * AddPatientActivity with request code 0: "it_action" "0" means add, and "1" means edit the tapped
 * person, who is passed as a Serializable.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.google.gson.Gson;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.PatientInfoBean;

import app.util.common.CommonUtils;
import app.city.reservation.adapter.PatientAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊人列表
 */
public class PatientActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public RelativeLayout backLayout;// 返回布局

	/**
	 * One Gson instance, reused to map each personInfoList entry to a PatientInfoBean.
	 */
	public Gson jsonParser;

	/**
	 * Built in onCreate with this activity and the inherited mHandler; every list request sent
	 * through it is answered in onPostHandle under code 100064.
	 */
	public HttpRequester patientPresenter;// 就诊人

	public ListView patientList;// 就诊人列表

	public TextView addButton;// 添加按钮

	public LinearLayout addLayout;// 添加布局

	public LinearLayout emptyLayout;// 空布局

	public PatientAdapter patientAdapter;// 就诊人适配器

	/**
	 * Backing list for patientAdapter; it is cleared and refilled in place so the adapter keeps
	 * pointing at the current data.
	 */
	public List<PatientInfoBean> patients;// 就诊人数据类
	public JSONArray patientInfoList = null;
	public TextView emptyText;

	public TextView titleText;

	@Override
	public void onActivityResult(int requestCode, final int resultCode,
			final Intent data) {
		// The list reloads only on RESULT_OK, so backing out of the add or edit screen leaves the
		// shown list unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				HashMap<String, String> map = new HashMap<String, String>();
				// Resends the same parameterless list request so a newly added or edited patient
				// shows up.
				patientPresenter.sendRequest(100064, map);
				showWaitDialog(true);
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add button and the add layout start the same add flow; request code 0 routes the
		// result to the reload branch of onActivityResult.
		case R.id.btn_add:
			Intent intent = new Intent(PatientActivity.this, AddPatientActivity.class);
			intent.putExtra("title", "");
			intent.putExtra("it_action", "0");
			startActivityForResult(intent, 0);
			break;
		case R.id.addlayout_main:
			Intent intent2 = new Intent(PatientActivity.this, AddPatientActivity.class);
			intent2.putExtra("title", "");
			intent2.putExtra("it_action", "0");
			startActivityForResult(intent2, 0);
			break;
		case R.id.relativelayout_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient);
		
		// Created before the first sendRequest below, and onActivityResult relies on it already
		// existing.
		patientPresenter = new HttpRequester(this, mHandler);
		jsonParser = new Gson();
		// Must exist before any response arrives, because onPostHandle clears it and onItemClick
		// indexes it.
		patients = new ArrayList<PatientInfoBean>();
		emptyText = (TextView) findViewById(R.id.text_empty);
		addButton = (TextView) findViewById(R.id.btn_add);
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText(getIntent().getStringExtra("title"));
		getIntent().getIntExtra("position", 0);
		backLayout = (RelativeLayout) findViewById(R.id.relativelayout_back);
		addLayout = (LinearLayout) findViewById(R.id.addlayout_main);
		emptyLayout = (LinearLayout) findViewById(R.id.linearlayout_empty);
		patientList = (ListView) findViewById(R.id.lst_patient);
		backLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
		patientList.setOnItemClickListener(this);
		HashMap<String, String> map = new HashMap<String, String>();
		// 发送就诊人请求
		patientPresenter.sendRequest(100064, map);
		showWaitDialog(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(PatientActivity.this, AddPatientActivity.class);
		Bundle bundle1 = new Bundle();
		// The row position indexes patients directly, which holds because the adapter is built
		// over this same list.
		PatientInfoBean patientInfoBean = patients.get(position);
		bundle1.putSerializable("personInfo", patientInfoBean);
		intent.putExtra("title", "");
		// "1" opens the screen in edit mode for the bundled person, where the add flows pass "0".
		intent.putExtra("it_action", "1");
		intent.putExtras(bundle1);
		startActivityForResult(intent,0);
	}

	@Override
	public void onPostHandle(int requestCode, Object magObj,
			final int stateCode, final String message) {
		super.onPostHandle(requestCode, magObj, stateCode, message);
		// Closed before the status check, so the wait dialog goes away on both success and
		// failure.
		dismissWaitDialog();
		if (app.util4.AppUtilsKt.isSuccessCode(stateCode)) {

			switch (requestCode) {
			case 100064:
				// The cast expects ApiResult.data to hold a JSONObject for this request; any other
				// type throws ClassCastException.
				JSONObject patientInfo = (JSONObject) ((ApiResult) magObj).data;
				try {
					patientInfoList = patientInfo
							.getJSONArray("personInfoList");
					int length = patientInfoList.length();// 就诊人数量
					// Clearing first makes a repeated response replace the list rather than append
					// to it: loading 3 entries twice still leaves 3.
					patients.clear();
					if (length == 0)// 数量为0显示空布局
						emptyLayout.setVisibility(View.VISIBLE);
					else
					// 否则隐藏空布局
					{
						emptyLayout.setVisibility(View.GONE);
						for (int i = 0; i < length; i++) {
							PatientInfoBean doInfoBean = new PatientInfoBean();
							JSONObject jsonObject = patientInfoList
									.getJSONObject(i);
							String json = jsonObject.toString();
							// Each element goes back to JSON text so Gson can map its fields onto
							// the bean.
							doInfoBean = jsonParser.fromJson(json,
									PatientInfoBean.class);
							patients.add(doInfoBean);
						}
					}

					// The adapter is created on the first successful load only; later loads just
					// notify it, since it already holds the patients list.
					if (patientAdapter == null) {
						patientAdapter = new PatientAdapter(this, patients);
						patientList.setAdapter(patientAdapter);
					} else {
						patientAdapter.notifyDataSetChanged();
					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		} else {
			switch (requestCode) {
			case 100064:
				// On a failed list request the network state picks the empty-state text, and
				// adding is hidden while the empty layout is shown.
				if (CommonUtils.isNetworkConnected(PatientActivity.this)) {
					emptyText.setText("");
				} else {
					emptyText.setText("");
				}
				addButton.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}

		}
	}
}
