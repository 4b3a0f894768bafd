/*
 * Shows the details of one medical institution passed in by the map screen. onCreate reads a
 * MedicalItem from the "medicalInfo" extra and the header text from "title", then fills the name,
 * address, phone, opening-time and feedback-phone views. Tapping the feedback number opens a
 * confirm dialog that is wired to call that number; the back layout closes the screen.
 */
package com.pingan.smartcity.iyixing.activities.medicalinsurance;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.ui.dialog2.ConfirmDialog;
import app.medicalinsurance.ui.MedicalCallClickListener;
import app.medicalinsurance.ui.MedicalItem;

/**
 * 就医信息详情页
 * 
 */
public class MedicalInfoDetailActivity extends BaseActivity implements View.OnClickListener {

	public TextView titleView;
	public TextView nameView, addressView, phoneView, timeView, feedbackView;
	public RelativeLayout backLayout;

	public MedicalItem medicalInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_medicalinfo_detail);

		// The map screen puts this extra as the marker's JSON parsed into a MedicalItem; when it
		// is absent the value is null and the detail views keep their layout defaults.
		medicalInfo = (MedicalItem) getIntent().getSerializableExtra("medicalInfo");

		titleView = (TextView) findViewById(R.id.text_title);
		nameView = (TextView) findViewById(R.id.medicalinfo_detail_hospitalname);
		addressView = (TextView) findViewById(R.id.medicalinfo_detail_hospitaladdress);
		phoneView = (TextView) findViewById(R.id.medicalinfo_detail_hospitalphone);
		timeView = (TextView) findViewById(R.id.medicalinfo_detail_time);
		feedbackView = (TextView) findViewById(R.id.medicalinfo_detail_feedbackphone);
		titleView.setText(getIntent().getStringExtra("title"));

		backLayout = (RelativeLayout) findViewById(R.id.back_button_layout);

		if (medicalInfo != null) {
			nameView.setText(medicalInfo.getName());
			addressView.setText(medicalInfo.getAddress());
			phoneView.setText(medicalInfo.getTel());
			timeView.setText(medicalInfo.getOpenTime());
			feedbackView.setText(medicalInfo.getFeedbackTel());
		}

		// Both listeners are attached even without medicalInfo; the feedback tap then finds empty
		// text and does nothing.
		backLayout.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button_layout:
			finish();
			break;
		case R.id.medicalinfo_detail_feedbackphone:
			// A number is only offered when the feedback view holds non-empty text, so an empty
			// item never opens the dialog.
			if ((feedbackView.getText().toString() != null) && (!"".equals(feedbackView.getText().toString()))) {
				String phoneNumber = feedbackView.getText().toString();

				ConfirmDialog dialog = new ConfirmDialog(MedicalInfoDetailActivity.this, "",
						getResources().getString(R.string.other_feedback_phone_text), "", "");
				dialog.show();
				// The listener is assigned after show() and carries the number read above, so
				// confirming acts on that exact text.
				dialog.listener = new MedicalCallClickListener(MedicalInfoDetailActivity.this, phoneNumber);
			}
			break;
		default:
			break;
		}
	}

}
