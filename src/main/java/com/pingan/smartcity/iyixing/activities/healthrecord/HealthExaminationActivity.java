/*
 * Health examination screen with two tabs over a ViewPager whose pages come from
 * HealthExaminationPagerAdapter. Tapping a tab label moves the pager through TabClickListener, and
 * page changes are passed to TabIndicatorPageListener together with both labels. onCreate also
 * sets the cursor image under the first tab by shifting it with an image matrix.
 */
package com.pingan.smartcity.iyixing.activities.healthrecord;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.healthrecord.ui.HealthExaminationPagerAdapter;
import app.healthrecord.ui.TabIndicatorPageListener;

/**
 * 健康体检
 */
public class HealthExaminationActivity extends BaseActivity implements OnClickListener {

	/** 标题栏 */
	public TextView titleView;
	public RelativeLayout backLayout;
	public ViewPager viewPager = null;
	/** 页卡标题 */
	public TextView tabOne, tabTwo;
	/** 页卡游标 */
	public ImageView cursorView = null;
	/** 游标图片的宽度 */
	public static int imageWidth;
	/** 图片内容横坐标的初始偏移量 */
	public static int offsetX;
	/** 当前页卡 */
	public int currentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427383);

		titleView = (TextView) findViewById(R.id.text_title);
		backLayout = (RelativeLayout) findViewById(R.id.title_back_layout);

		titleView.setText(getIntent().getStringExtra("title"));
		viewPager = (ViewPager) findViewById(R.id.vPager);
		tabOne = (TextView) findViewById(R.id.one);
		tabTwo = (TextView) findViewById(R.id.two);
		cursorView = (ImageView) findViewById(R.id.cursor);

		imageWidth = BitmapFactory.decodeResource(getResources(),
				2131165799).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// 根据屏幕宽度计算游标的初始偏移
		Matrix matrix = new Matrix();
		// Centres the cursor within the left half of the screen: on a 1080 px wide screen with a
		// 200 px image, (540 - 200) / 2 gives 170. An image wider than half the screen gives a
		// negative offset.
		offsetX = (int) ((screenW / 2.0F - imageWidth) / 2.0F);
		matrix.postTranslate(offsetX, 0.0F);
		cursorView.setImageMatrix(matrix);

		backLayout.setOnClickListener(this);

		// Array positions match page indexes, so tabs[i] is the label for page i.
		TextView[] tabs = new TextView[2];
		tabs[0] = tabOne;
		tabs[1] = tabTwo;

		tabOne.setOnClickListener(new TabClickListener(0));
		tabTwo.setOnClickListener(new TabClickListener(1));

		viewPager.setAdapter(new HealthExaminationPagerAdapter(this,
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new TabIndicatorPageListener(this,
				tabs));
	}

	/**
	 * Each instance keeps its page index and moves the pager to that page on click.
	 */
	public class TabClickListener implements OnClickListener {
		public int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View view) {
			viewPager.setCurrentItem(tabIndex);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_layout:
			this.finish();
			break;
		}
	}

}
