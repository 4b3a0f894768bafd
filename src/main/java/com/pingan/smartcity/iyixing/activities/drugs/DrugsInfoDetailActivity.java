/*
 * Shows one DrugsInfo, taken from the "drugsInfo" serializable extra, with one text view per field
 * and the title from the "title" extra; the back layout only finishes the screen.
 */
package com.pingan.smartcity.iyixing.activities.drugs;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.drugs.DrugsInfo;

public class DrugsInfoDetailActivity extends BaseActivity implements View.OnClickListener {

	public TextView titleView;
	public TextView idView;
	public TextView nameView;
	public TextView unitView;
	public TextView standardView;
	public TextView flagView;
	public TextView levelView;
	public TextView typeView;
	public TextView catalogNoView;
	public TextView commonNameView;
	public RelativeLayout backLayout;
	public DrugsInfo drugsInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drugsinfo_detail);
		// SearchDrugsActivity puts this object into the intent's Bundle under "drugsInfo"; if it
		// is absent, the result is null and the field views keep their layout text.
		drugsInfo = (DrugsInfo) getIntent().getSerializableExtra("drugsInfo");
		titleView = (TextView) findViewById(R.id.text_title);
		idView = (TextView) findViewById(R.id.text_id);
		nameView = (TextView) findViewById(R.id.text_name);
		unitView = (TextView) findViewById(R.id.text_unit);
		standardView = (TextView) findViewById(R.id.text_standard);
		flagView = (TextView) findViewById(R.id.text_exemptflag);
		levelView = (TextView) findViewById(R.id.text_level);
		typeView = (TextView) findViewById(R.id.text_type);
		catalogNoView = (TextView) findViewById(R.id.text_catalogno);
		commonNameView = (TextView) findViewById(R.id.text_dope);
		titleView.setText(getIntent().getStringExtra("title"));
		backLayout = (RelativeLayout) findViewById(R.id.relayout_back);
		// The view ids don't all match the getter names: getFlag fills text_exemptflag and
		// getCommonName fills text_dope, so check the layout before changing a field.
		if (drugsInfo != null) {
			idView.setText(drugsInfo.getId());
			nameView.setText(drugsInfo.getName());
			unitView.setText(drugsInfo.getUnit());
			standardView.setText(drugsInfo.getStandard());
			flagView.setText(drugsInfo.getFlag());
			levelView.setText(drugsInfo.getLevel());
			typeView.setText(drugsInfo.getType());
			catalogNoView.setText(drugsInfo.getCatalogNo());
			commonNameView.setText(drugsInfo.getCommonName());
		}
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relayout_back:
			finish();
			break;
		}
	}

}
