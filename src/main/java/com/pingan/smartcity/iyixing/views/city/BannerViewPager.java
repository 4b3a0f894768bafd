/*
 * A ViewPager that can advance its pages on a timer and keeps a BannerIndicator in step. A
 * java.util.Timer fires every refreshTime milliseconds on its own thread and posts the page change
 * through handler, which belongs to the thread that built the view. Attaching to the window starts
 * the timer and detaching cancels it. Page selections are passed on to the indicator, and when
 * scrolling settles on the last page the pager jumps to page 0 without animation.
 */
package com.pingan.smartcity.iyixing.views.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class BannerViewPager extends ViewPager {
	public BannerIndicator indicator;
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 滚动停止在最后一页时，无动画跳回第一页
			if (arg0 == 0){
				if (getAdapter()!=null && getCurrentItem() == getAdapter().getCount()-1)
					BannerViewPager.this.setCurrentItem(0, false);
			}
		}
		
		@Override
		public void onPageSelected(int arg0) {
			if (indicator!=null){
				indicator.setCurrent(arg0);
			}
		}
	};
	public int refreshTime=-1;
	public Timer refreshTimer;
	public boolean paused = false;
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	public BannerIndicator getIndicator() {
		return indicator;
	}
	
	public int getRefreshTime() {
		return refreshTime;
	}
	
	/**
	 * A cancelled Timer cannot be rescheduled, so any old one is cancelled and replaced.
	 * Timer.schedule rejects a period not above 0, and the callers shown only start it when
	 * refreshTime > 0.
	 */
	public final void startAutoScroll() {
		if (refreshTimer != null){
			refreshTimer.cancel();
			refreshTimer = new Timer();
		}else{
			refreshTimer = new Timer();
		}
		refreshTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Ticks do nothing while paused is true. With 3 pages, a tick on page 2
						// animates to page 0; on any other page it animates to the next one.
						if (getAdapter()!=null && !paused){
							int counts = getAdapter().getCount();
							int cur = getCurrentItem();
							if (cur+1<counts){
								setCurrentItem(cur+1, true);
							}else{
								setCurrentItem(0, true);
							}
						}
					}
				});
			}
		}, refreshTime, refreshTime);
	}
	
	public BannerViewPager(Context context) {
		super(context);
	}
	
	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onAttachedToWindow() {
		// -1 (or any value not above 0) means auto-scroll is off. If a timer already exists, it
		// is kept rather than restarted.
		if (refreshTime > 0){
			if (refreshTimer==null)
				startAutoScroll();
		}
		super.onAttachedToWindow();
	}
	
	@Override
	public void onDetachedFromWindow() {
		if (refreshTimer!=null){
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.onDetachedFromWindow();
	};

	@Override
	public void setAdapter(PagerAdapter arg0) {
		super.setAdapter(arg0);
		if (indicator!=null)
			indicator.setTotal(arg0.getCount());
		addOnPageChangeListener(pageChangeListener);
	}
	
	public void setIndicator(BannerIndicator indicator) {
		this.indicator = indicator;
		if (getAdapter()!=null)
			indicator.setTotal(getAdapter().getCount());
	}

	/**
	 * While detached the value is only stored, for onAttachedToWindow to use. While attached, a
	 * positive value restarts the timer with the new period and any other value stops it.
	 */
	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
		if (isAttachedToWindow()){
			if (refreshTime > 0){
				startAutoScroll();
			}else if (refreshTimer != null){
				refreshTimer.cancel();
				refreshTimer = null;
			}
		}
	}

}
