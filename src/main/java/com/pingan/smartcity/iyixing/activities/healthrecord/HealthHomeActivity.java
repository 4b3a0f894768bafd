/*
 * Shows the health-record home screen. onCreate fills the header from stored user data (the
 * avatar, the name and a masked ID number), then sends request 100052 with the user's ID card and
 * opens a wait dialog. The framework passes the reply to onPostHandle, which closes the dialog,
 * parses each "examinationList" entry into examinationList with Gson and shows the first entry
 * through showExamination. Three rows open the personal-record, examination and follow-up screens,
 * each given a "title" extra. Leaving through the back row or the back key first adds a
 * "moduleOut" record with the "key" extra.
 */
package com.pingan.smartcity.iyixing.activities.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.ExaminationInfo;

import app.util4.AppUtilsKt;
import app.util5.prefs.UserPrefs;
import app.healthrecord.ui.HealthHomeImageListener;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthHomeActivity extends BaseActivity implements View.OnClickListener {

	public TextView titleText;
	public HttpRequester requestHelper;
	public RelativeLayout backLayout, personnelRecordLayout, healthExamLayout,
			followUpLayout;
	public ImageView avatarView;
	public TextView nameText, idCardText, heightText, weightText,
			physiqueIndexText, healthTipText, summaryText, physiqueInfoText;
	public ArrayList<ExaminationInfo> examinationList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_home);
		requestHelper = new HttpRequester(this, mHandler);
		Gson parser = new Gson();
		new ArrayList<Object>();
		examinationList = new ArrayList<ExaminationInfo>();

		titleText = (TextView) findViewById(R.id.text_title);
		avatarView = (ImageView) findViewById(R.id.image_avater);
		nameText = (TextView) findViewById(R.id.text_name);
		idCardText = (TextView) findViewById(R.id.text_id_card);
		heightText = (TextView) findViewById(R.id.text_height);
		weightText = (TextView) findViewById(R.id.text_weight);
		physiqueInfoText = (TextView) findViewById(R.id.text_physique_info);
		physiqueIndexText = (TextView) findViewById(R.id.text_physique_index);
		healthTipText = (TextView) findViewById(R.id.text_health_tip);

		summaryText = (TextView) findViewById(R.id.text_summary);
		backLayout = (RelativeLayout) findViewById(R.id.layout_title_back);
		personnelRecordLayout = (RelativeLayout) findViewById(R.id.layout_personnel_record);
		healthExamLayout = (RelativeLayout) findViewById(R.id.layout_health_examination);
		followUpLayout = (RelativeLayout) findViewById(R.id.layout_follow_up_info);

		titleText.setText(getIntent().getStringExtra("title"));

		String filePath = UserPrefs.getInstance(this).getString(
				"user_avatorurl");
		// The avatar is fetched only when a non-empty URL is stored; the listener receives this
		// activity.
		if (filePath != null && !filePath.equals("")) {
			ZjsyApplication.instance.imageLoader.get(filePath,
					new HealthHomeImageListener(this));
		}
		nameText.setText(IpApplication.getInstance().getUserName());
		String idNumber = IpApplication.getInstance().getIdNumber();
		// mask the ID number, keeping only its first and last character
		if (null != idNumber && !"".equals(idNumber)) {
			// Only 15- and 18-character numbers are masked, and both keep their length: 18
			// characters become the first character, 16 asterisks and the last character, while 15
			// become 1 + 13 + 1. Numbers of any other length are shown as they are.
			int size = idNumber.length();
			if (size == 15) {
				String temp = idNumber.substring(0, 1);
				idNumber = temp
						+ "*************"
						+ idNumber.substring(size - 1,
								size);
			} else if (size == 18) {
				String temp = idNumber.substring(0, 1);
				idNumber = temp
						+ "****************"
						+ idNumber
								.substring(size - 1, size);
			}
		}
		idCardText.setText(idNumber);

		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// The request uses the application's idNumber field, not the local idNumber, which may
		// already be masked.
		paramsMap.put("idCard", IpApplication.getInstance().idNumber);
		requestHelper.sendRequest(100052, paramsMap);
		// The dialog stays open until onPostHandle dismisses it, whatever the result code.
		showWaitDialog(true);

		backLayout.setOnClickListener(this);
		personnelRecordLayout.setOnClickListener(this);
		healthExamLayout.setOnClickListener(this);
		followUpLayout.setOnClickListener(this);

	}

	/**
	 * Each of height, weight and physique index shows "--" when null or empty. The physique
	 * description is set only when an index exists; otherwise it keeps its earlier text.
	 */
	public final void showExamination(ExaminationInfo exam) {
		String height = exam.getHEIGHT();
		String weight = exam.getWEIGHT();
		String index = exam.getPHYSIQUE_INDEX();
		if (null != height && !"".equals(height)) {
			heightText.setText(height);
		} else {
			heightText.setText("--");
		}
		if (null != weight && !"".equals(weight)) {
			weightText.setText(weight);
		} else {
			weightText.setText("--");
		}
		if (null != index && !"".equals(index)) {
			physiqueIndexText.setText(index);
			physiqueInfoText.setText(exam.getPHYSIQUE_INDEX_INFO());
		} else {
			physiqueIndexText.setText("--");
		}
	}

	@Override
	public void onPostHandle(int actionId, Object result, int code, String msg) {
		super.onPostHandle(actionId, result, code, msg);
		dismissWaitDialog();
		if (AppUtilsKt.isSuccessCode(code)) {
			if (actionId == 100052) {
				ApiResult r = (ApiResult) result;
				JSONObject json = (JSONObject) r.data;
				String jsonStr = json.toString();
				Gson parser = new Gson();
				try {
					// The data object is rebuilt from its string form. getJSONArray throws
					// JSONException when "examinationList" is missing or not an array, and the
					// catch below then leaves the fields unchanged.
					JSONObject jsonObject = new JSONObject(jsonStr);
					JSONArray jsArr = jsonObject.getJSONArray("examinationList");
					int length = jsArr.length();
					// An empty list shows nothing, so the layout's initial texts stay.
					if (length > 0) {
						ExaminationInfo info;
						for (int i = 0; i < length; i++) {
							JSONObject examJson = jsArr.getJSONObject(i);
							info = parser.fromJson(examJson.toString(),
									ExaminationInfo.class);
							// Entries are appended to the list created in onCreate, and only the
							// first one is displayed.
							examinationList.add(info);
						}
						showExamination(examinationList.get(0));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The record is added before super.onBackPressed(), so it is written before the activity
		// finishes.
		com.ixlavik.intelligenceportal_extends.recorddb.RecordManager
				.getInstance(this).addRecord("moduleOut",
						getIntent().getStringExtra("key"), "");
		super.onBackPressed();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Same exit record as onBackPressed, since this row closes the screen without going
		// through the back key.
		case R.id.layout_title_back:
			com.ixlavik.intelligenceportal_extends.recorddb.RecordManager
					.getInstance(this).addRecord("moduleOut",
							getIntent().getStringExtra("key"), "");
			finish();
			break;
		case R.id.layout_personnel_record:
			Intent iPersonnel = new Intent(this, PersonnelRecordActivity.class);
			iPersonnel.putExtra("title", "个人档案");
			startActivity(iPersonnel);
			break;
		case R.id.layout_health_examination:
			Intent iExamination = new Intent(this,
					HealthExaminationActivity.class);
			iExamination.putExtra("title", "健康体检");
			startActivity(iExamination);
			break;
		case R.id.layout_follow_up_info:
			Intent iFollowUp = new Intent(this, FollowUpInfoActivity.class);
			iFollowUp.putExtra("title", "随访信息");
			startActivity(iFollowUp);
			break;
		default:
			break;
		}
	}

}
