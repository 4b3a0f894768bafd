/*
 * Full-screen pager over the image paths passed under "img_pic". It starts on the first image with
 * a "1/N" indicator. ImagePagerAdapter and PageChangeListener, both built on this activity, back
 * the pager. The back key, the back button and a tap on the pager all close the screen, and the
 * first two also switch off the exit animation.
 */
package com.pingan.smartcity.iyixing.activities.common;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.ui.common.ImagePagerAdapter;
import app.ui.common.PageChangeListener;
import app.util5.StatusBarUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 图片浏览
 */
public class ImageDetailActivity extends BaseActivity implements View.OnClickListener {
	public ViewPager viewPager;
	public ArrayList<String> imagePaths;
	public TextView pageIndicator;
	public TextView titleText;
	public RelativeLayout backLayout;
	public int currentIndex;
	public ImageLoader imageLoader;

	@Override
	public void onBackPressed() {
		// After the default back handling, the exit animation is set to none.
		super.onBackPressed();
		this.finish();
		ImageDetailActivity.this.overridePendingTransition(0, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131230914:
			ImageDetailActivity.this.finish();
			ImageDetailActivity.this.overridePendingTransition(0, 0);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427387);
		// Paging starts at the first image.
		currentIndex = 0;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imagePaths = new ArrayList<String>();
		imagePaths = this.getIntent().getStringArrayListExtra("img_pic");
		viewPager = (ViewPager) this.findViewById(2131230825);
		pageIndicator = (TextView) this.findViewById(2131232355);
		titleText = (TextView) this.findViewById(R.id.text_title);
		backLayout = (RelativeLayout) this.findViewById(2131230914);
		// The indicator is one-based: with three images it reads "1/3".
		pageIndicator.setText((currentIndex + 1) + "/" + imagePaths.size());
		titleText.setText("全部");
		backLayout.setOnClickListener(this);
		viewPager.setAdapter(new ImagePagerAdapter(ImageDetailActivity.this));
		viewPager.setOnPageChangeListener(new PageChangeListener(ImageDetailActivity.this));
		// Moves the pager to currentIndex, which is 0 at this point.
		viewPager.setCurrentItem(currentIndex, true);
		viewPager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageDetailActivity.this.finish();
			}
		});
	}

	@Override
	public void setStatusBar() {
		StatusBarUtils.setStatusBarColor(this,
				this.getResources().getColor(2131034167), 0);
	}
}
