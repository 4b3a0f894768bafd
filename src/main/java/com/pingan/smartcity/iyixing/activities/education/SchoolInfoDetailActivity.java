/*
 * Shows one school's details taken from a serialized SchoolInfo extra. Tapping the website opens
 * it in a web activity, and tapping a phone number lets the user call it after confirming. The
 * comma-separated phone field is split into the phones array, which both PhoneAdapter and
 * onItemClick index by the same position.
 */
package com.pingan.smartcity.iyixing.activities.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.education.SchoolInfo;
import com.pingan.smartcity.iyixing.utils.view.ExpandableTextView;
import com.pingan.smartcity.iyixing.utils.view.MyGridView;

import app.city.model.PhoneCallListener;
import app.ui.dialog2.ConfirmDialog;

public class SchoolInfoDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public RelativeLayout backLayout;
	public TextView schoolRunByView; // 主办方
	public TextView titleView;
	public TextView addressView; // 地址
	public TextView contactView; // 联系人
	public TextView nameView; // 学校名称
	public TextView websiteView; // 学校网址
	public ExpandableTextView introView; // 学校简介
	public MyGridView phoneGrid; // 电话号码

	public SchoolInfo schoolInfo;
	/**
	 * Stays null when the school has no phone text; the grid then has no adapter, so there are no
	 * items to click.
	 */
	public String[] phones;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_info_detail_activity);

		// Can be null if the extra is missing. In that case the views keep their layout defaults
		// and no phone adapter is set.
		schoolInfo = (SchoolInfo) getIntent().getSerializableExtra(
				"SchoolInfo");

		titleView = (TextView) findViewById(R.id.text_title);
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);

		backLayout = (RelativeLayout) findViewById(R.id.relative_back);
		nameView = (TextView) findViewById(R.id.tv_name);
		addressView = (TextView) findViewById(R.id.tv_address);
		contactView = (TextView) findViewById(R.id.tv_linkman);
		introView = (ExpandableTextView) findViewById(R.id.tv_introduction);
		websiteView = (TextView) findViewById(R.id.tv_website);
		schoolRunByView = (TextView) findViewById(R.id.tv_school_run_by);
		phoneGrid = (MyGridView) findViewById(R.id.grid_phone);

		if (schoolInfo != null) {
			nameView.setText(schoolInfo.getSchoolName());
			addressView.setText(schoolInfo.getAddress());
			// A null link man, web site or phone is treated as empty.
			contactView.setText((schoolInfo.getLinkMan() == null ? "" : schoolInfo.getLinkMan().trim()) + "  ");
			introView.setText(schoolInfo.getIntroduction());
			websiteView.setText(schoolInfo.getWebSite() == null ? "" : schoolInfo.getWebSite().trim());

			String schoolRunByName = schoolInfo.getSchoolRunByName();// 主办方
			// Hides the organiser row when the name is null or empty, and shows it otherwise.
			if (schoolRunByName != null && !"".equals(schoolRunByName)) {
				schoolRunByView.setVisibility(View.VISIBLE);

				schoolRunByView.setText(schoolInfo.getSchoolRunByName());
			} else {
				schoolRunByView.setVisibility(View.GONE);
			}

			if (schoolInfo.getPhone() != null && !"".equals(schoolInfo.getPhone().trim())) {
				// Only the whole string is trimmed, not each part. "111,222" gives two grid cells,
				// "111" and "222".
				phones = schoolInfo.getPhone().trim().split(",");
				PhoneAdapter phoneAdapter = new PhoneAdapter(this, phones);
				phoneGrid.setAdapter(phoneAdapter);
			}
		}

		backLayout.setOnClickListener(this);
		websiteView.setOnClickListener(this);
		phoneGrid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.relative_back:
			finish();
			break;

		case R.id.tv_website:
			// The view holds the trimmed website, or "" when there is none, so an empty site opens
			// nothing.
			if (!"".equals(websiteView.getText().toString())) {
				intent = new Intent(this, MoudleWebActivity.class);
				intent.putExtra("title", "学校介绍");
				intent.putExtra("url", websiteView.getText().toString());
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	public class PhoneAdapter extends BaseAdapter {

		public Context context;
		public String[] phones;

		public PhoneAdapter(Context context, String[] phones) {
			this.context = context;
			this.phones = phones;
		}

		@Override
		public int getCount() {
			return phones.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the number; onItemClick reads phones directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses recycled rows through the tagged ViewHolder, so each row is inflated once and
			// only its text is reset.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.phone_item_layout, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(phones[position]);

			return convertView;
		}

		public class ViewHolder {
			public TextView textView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// The index lines up with phones because the grid's adapter was built from this same
		// array.
		String phone = (String) phones[index];
		ConfirmDialog confirmDialog = new ConfirmDialog(
				this, "提示", this.getResources()
						.getString(R.string.message_call), "确定", "取消");
		confirmDialog.show();
		// The listener is attached after show; PhoneCallListener receives the chosen number for
		// when the dialog is confirmed.
		confirmDialog.listener = new PhoneCallListener(this, phone);
	}
}
