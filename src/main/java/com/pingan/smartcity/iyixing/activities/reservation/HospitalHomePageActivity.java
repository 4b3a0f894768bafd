/*
 * Shows one hospital's home page: the title and picture come from the launching intent, and the
 * rest comes from one server request keyed by hospitalId. onCreate binds the views, shows the
 * picture, sends request 100062 and opens a wait dialog. onPostHandle later fills the address, the
 * introduction, and lists of doctors, sections and phone numbers. Taps on those lists use the same
 * position to index the doctors, sections and phoneNumbers fields, so each field must match the
 * data its adapter shows. Taps open doctor or section detail pages, the full section list, or a
 * call confirmation.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.DoctorBean;
import com.pingan.smartcity.iyixing.model.main.city.reservation.SectionBean;
import com.pingan.smartcity.iyixing.model.main.city.reservation.SectionInfo;
import com.pingan.smartcity.iyixing.utils.view.ExpandableTextView;
import com.pingan.smartcity.iyixing.utils.view.MyListView;

import app.reservation.HospitalPhoneCallAction;
import app.city.reservation.adapter.DoctorAdapter;
import app.city.reservation.adapter.SectionAdapter;
import app.ui.dialog2.ConfirmDialog;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalHomePageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	public TextView headerText;
	public TextView address;
	public ExpandableTextView remark;
	public ImageView hospitalImage;
	public RelativeLayout backLayout;
	public LinearLayout moreSectionLayout;
	public MyListView doctorList;
	/**
	 * Two grids that never scroll and grow to full height (see MyGridView).
	 */
	public MyGridView sectionGrid;
	public MyGridView phoneGrid;
	public Button closeButton;
	public TextView titleText;
	public HttpRequester requestManager;
	public List<DoctorBean> doctors;
	public List<SectionBean> sections;
	public DoctorAdapter doctorAdapter;
	public SectionAdapter sectionAdapter;
	public PhoneAdapter phoneAdapter;
	public com.google.gson.Gson gson;
	public com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/**
	 * Built by splitting HOSPITAL_MOBILE on commas; stays null until a response with a non-blank
	 * number arrives.
	 */
	public String[] phoneNumbers;
	public String title;
	/**
	 * Read from the intent; it only decides whether the close button is shown.
	 */
	public List<SectionInfo> sectionInfos;
	public RelativeLayout infoLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_home_page);
		requestManager = new HttpRequester(this, mHandler);
		gson = new com.google.gson.Gson();
		sectionInfos = new ArrayList<SectionInfo>();
		// The empty list is replaced by the intent extra, which is null when the caller did not
		// pass one; the check below handles both null and empty.
		sectionInfos = (List<SectionInfo>) getIntent().getSerializableExtra("sectionInfoList");
		doctors = new ArrayList<DoctorBean>();
		sections = new ArrayList<SectionBean>();
		headerText = (TextView) findViewById(R.id.channel_header_name_tv);
		titleText = (TextView) findViewById(R.id.text_title);
		address = (TextView) findViewById(R.id.address_content_text_1);
		remark = (ExpandableTextView)findViewById(R.id.expandableTextView1);
		hospitalImage = (ImageView) findViewById(R.id.hosptail_image1);
		doctorList = (MyListView) findViewById(R.id.doctor_list_order);
		sectionGrid = (MyGridView) findViewById(R.id.section_list_order);
		phoneGrid = (MyGridView) findViewById(R.id.phone_list_order);
		closeButton = (Button) findViewById(R.id.button_back);
		backLayout = (RelativeLayout) findViewById(R.id.title_linearLayout);
		infoLayout = (RelativeLayout) findViewById(R.id.rela_ins);
		moreSectionLayout = (LinearLayout) findViewById(R.id.linear_more_section);
		// ImageLoader is a process-wide singleton and is given a default configuration here before
		// displayImage is first called.
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		//判断是否显示按钮
		if(sectionInfos != null && sectionInfos.size() > 0){
			closeButton.setVisibility(View.VISIBLE);
		}else{
			closeButton.setVisibility(View.GONE);
		}
		title = getIntent().getStringExtra("title");
		// The same placeholder drawable covers loading, a failed load and a missing URL; RGB_565
		// stores 2 bytes per pixel instead of 4.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.home_default_pic2);
		builder.showImageOnFail(R.drawable.home_default_pic2);
		builder.showImageForEmptyUri(R.drawable.home_default_pic2);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		com.nostra13.universalimageloader.core.DisplayImageOptions options = builder.build();
		imageLoader.displayImage(getIntent().getStringExtra("img_pic"), hospitalImage, options);
		titleText.setText(title);
		headerText.setText(title);
		backLayout.setOnClickListener(this);
		moreSectionLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		doctorList.setOnItemClickListener(this);
		sectionGrid.setOnItemClickListener(this);
		phoneGrid.setOnItemClickListener(this);
		// The response comes back through onPostHandle with what == 100062, and the wait dialog
		// opened below is dismissed there.
		Map<String, String> param = new HashMap<>();
		param.put("hospitalId", getIntent().getStringExtra("hospitalId"));
		requestManager.sendRequest(100062, param);
		showWaitDialog(true);
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.title_linearLayout:
			finish();
			break;
		case R.id.button_back:
			finish();
			break;
		//查看更多科室
		case R.id.linear_more_section:
			// The parsed sections go out under "sectionList", the key MoreSectionActivity reads,
			// with the hospital title forwarded as "tv_title".
			Bundle bundle = new Bundle();
			Intent intent = new Intent(HospitalHomePageActivity.this, MoreSectionActivity.class);
			bundle.putSerializable("sectionList", (Serializable) sections);
			intent.putExtra("title", "科室介绍");
			intent.putExtra("tv_title", title);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		//医师详情
		case R.id.doctor_list_order:
			Intent intent = new Intent(HospitalHomePageActivity.this, ProduceDoctorActivity.class);
			// The position indexes the doctors field, which must be the list the doctor adapter
			// displays.
			intent.putExtra("doctorbean", doctors.get(position));
			intent.putExtra("title", "医生介绍");
			startActivity(intent);
			break;
		//科室详情
		case R.id.section_list_order:
			intent = new Intent(HospitalHomePageActivity.this, SectionDetailActivity.class);
			intent.putExtra("title", sections.get(position).getSECTION_NAME());
			intent.putExtra("tv_title", title);
			intent.putExtra("tv_content", sections.get(position).getSECTION_REMARK());
			startActivity(intent);
			break;
		//拨打电话
		case R.id.phone_list_order:
			// The position indexes phoneNumbers, the array the phone grid was built from; for
			// "111,222", tapping the second cell picks "222".
			final String phone = phoneNumbers[position];
			ConfirmDialog dialog = new ConfirmDialog(this, "提示",
					getResources().getString(R.string.dialog_msg_call), "确定", "取消");
			dialog.show();
			// The dialog's listener receives the chosen number and acts when the user confirms.
			dialog.listener = new HospitalPhoneCallAction(this, phone);
			break;
		}
	}
	
	
	@Override
	public void onPostHandle(int what, Object result, int code, String message) {
		super.onPostHandle(what, result, code, message);
		// The dialog is dismissed before the result code is checked, so it also closes when the
		// request fails.
		dismissWaitDialog();
		if(!app.util4.AppUtilsKt.isSuccessCode(code)){
			return;
		}
		
		// Views are updated in order, so if getJSONArray throws because a list key is missing, the
		// layout, address and introduction set before it stay filled while the lists stay
		// unchanged.
		if(what == 100062){
			JSONObject response = (JSONObject) ((ApiResult)result).data;
			try {
				infoLayout.setVisibility(View.VISIBLE);
				JSONObject info = response.getJSONObject("hospitalInfo");
				//电话
				String mobile = info.optString("HOSPITAL_MOBILE");
				//地址
				address.setText(info.optString("HOSPITAL_ADDRESS"));
				//机构简介
				remark.setText(info.optString("HOSPITAL_REMARK"));
				//医生列表
				JSONArray doctorArray = info.getJSONArray("DOCTOR_LIST");
				//科室列表
				JSONArray sectionArray = info.getJSONArray("SECTION_LIST");
				doctors = (List) gson.fromJson(doctorArray.toString(), new com.google.gson.reflect.TypeToken<List<DoctorBean>>() {}.getType());
				sections = (List) gson.fromJson(sectionArray.toString(), new com.google.gson.reflect.TypeToken<List<SectionBean>>() {}.getType());
				// A value such as "111,222" yields two entries and two grid cells.
				if(!"".equals(mobile.trim())){
					phoneNumbers = mobile.split(",");
					if (phoneAdapter == null) {
						phoneAdapter = new PhoneAdapter(this, phoneNumbers);
						phoneGrid.setAdapter(phoneAdapter);
					}else{
						phoneAdapter.notifyDataSetChanged();
					}
				}
				// An adapter is created on the first response; on later responses the existing
				// adapter is told to refresh.
				if (doctorAdapter == null) {
					doctorAdapter = new DoctorAdapter(this, doctors);
					doctorList.setAdapter(doctorAdapter);
				}else{
					doctorAdapter.notifyDataSetChanged();
				}
				if (sectionAdapter == null) {
					sectionAdapter = new SectionAdapter(this, sections);
					sectionGrid.setAdapter(sectionAdapter);
				}else{
					sectionAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shows one number per cell; getItem returns the position rather than the number.
	 */
	public class PhoneAdapter extends BaseAdapter{
		public Context context;
		public String[] phones;
		
		public PhoneAdapter(Context c, String[] phone){
			context = c;
			phones = phone;
		}
		
		@Override
		public int getCount() {
			return phones.length;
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
			PhoneViewHolder holder;
			View view = convertView;
			if (view == null) {
				holder = new PhoneViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.hospital_phone_item, null);
				holder.phoneText = (TextView) view
						.findViewById(R.id.hospital_phone_text);
				view.setTag(holder);
			} else {
				holder = (PhoneViewHolder) view.getTag();
			}
			holder.phoneText.setText(phones[position]);
			return view;
		}
		
		public class PhoneViewHolder {
			public TextView phoneText;
		}
	}

}
