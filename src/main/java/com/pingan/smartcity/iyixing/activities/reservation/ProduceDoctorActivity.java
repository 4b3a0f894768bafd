/*
 * Shows one doctor's details from the DoctorBean passed in the "doctorbean" extra: name, aptitude,
 * title, a combined text, clinic time, clinic address and a photo fetched with Universal Image
 * Loader. Everything is filled once in onCreate, and the back layout only finishes the activity.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.DoctorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情页面
 */
public class ProduceDoctorActivity extends BaseActivity implements
		View.OnClickListener {

	public TextView titleText;// 标题文本

	public RelativeLayout backLayout;// 返回布局

	public TextView doctorNameText;// 医生姓名文本

	public TextView aptitudeText;// 医生资质文本

	public TextView titleInfoText;// 医生职称信息文本

	public TextView goodAtText;// 医生擅长文本

	public TextView clinicTimeText;// 医生出诊时间文本

	public TextView clinicAddressText;// 医生出诊地址文本

	public ImageView doctorPicView;// 医生头像图片

	public ImageLoader imageLoader;// 后台加载图库

	/**
	 * 医生信息
	 */
	public DoctorBean doctor;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativelayout_back:
			finish();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_produce_doc);
		imageLoader = ImageLoader.getInstance();
		// Initializes the shared loader singleton, which must happen before displayImage is called
		// below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The getters below are called on this bean with no null check, so the extra is required.
		doctor = (DoctorBean) getIntent().getSerializableExtra("doctorbean");
		String title = getIntent().getStringExtra("title");
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText(title);
		doctorNameText = (TextView) findViewById(R.id.detail_text_status);
		aptitudeText = (TextView) findViewById(R.id.detail_text_outpatient);
		titleInfoText = (TextView) findViewById(R.id.detail_text_professional);
		goodAtText = (TextView) findViewById(R.id.detail_text_brand);
		clinicTimeText = (TextView) findViewById(R.id.detail_text_apt);
		clinicAddressText = (TextView) findViewById(R.id.detail_text_contact);
		doctorPicView = (ImageView) findViewById(R.id.DoctorpicimageView);
		backLayout = (RelativeLayout) findViewById(R.id.relativelayout_back);

		String DOCTOR_APTITUDE = doctor.getDOCTOR_APTITUDE();
		String DOCTOR_TITLE = doctor.getDOCTOR_TITLE();
		String DOCTOR_GOOD = doctor.getDOCTOR_GOOD();
		List<String> listStr = new ArrayList<String>();
		listStr.add(DOCTOR_APTITUDE);
		listStr.add(DOCTOR_TITLE);
		listStr.add(DOCTOR_GOOD);
		String SPLIT = "";
		String resultStr = "";
		// Joins the three strings, adding SPLIT after each entry that is neither the last one nor
		// blank after trimming. Example: "A", " ", "C" gives "A" + SPLIT + " " + "C".
		for (int i = 0; i < listStr.size(); i++) {
			if (i == (listStr.size() - 1) || "".equals(listStr.get(i).trim())) {
				resultStr = resultStr + listStr.get(i);
			} else {
				resultStr = resultStr + listStr.get(i) + SPLIT;
			}
		}
		doctorNameText.setText(doctor.getDOCTOR_NAME());
		aptitudeText.setText(DOCTOR_APTITUDE);
		titleInfoText.setText(DOCTOR_TITLE);
		// The good-at view shows the combined string, not DOCTOR_GOOD alone.
		goodAtText.setText(resultStr);
		clinicTimeText.setText(doctor.getCLINIC_TIME());
		clinicAddressText.setText(doctor.getCLINIC_ADDRESS());
		// The same failure drawable is shown while loading, for an empty URI and on failure.
		// Results are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of
		// ARGB_8888's 4.
		DisplayImageOptions imgDisplayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.walle_img_download_failure)
				.showImageOnFail(R.drawable.walle_img_download_failure)
				.showImageOnLoading(R.drawable.walle_img_download_failure)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Photo address: the server base prefixed to the bean's relative picture path.
		String url = "http://203.0.113.10:8000/" + doctor.getDOCTOR_PIC();
		imageLoader.displayImage(url, doctorPicView,
				imgDisplayOptions);
		backLayout.setOnClickListener(this);
	}

}
