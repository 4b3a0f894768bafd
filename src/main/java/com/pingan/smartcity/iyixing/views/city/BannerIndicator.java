/*
 * Draws a row of page dots for a banner. setTotal rebuilds the dots and selects the first one.
 * setCurrent gives one dot the first drawable id and every other dot the second. BannerViewPager
 * calls setTotal when its adapter or indicator is set, and setCurrent on each page selection.
 */
package com.pingan.smartcity.iyixing.views.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BannerIndicator extends LinearLayout {
	public int total;
	public int current;
	
	public int getCurrent() {
		return current;
	}
	
	public int getTotal() {
		return total;
	}
	
	public BannerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public BannerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BannerIndicator(Context context) {
		super(context);
		
	}

	/**
	 * When current equals the dot count, no dot matches in the loop, so dot 0 gets the selected id
	 * instead; with total 5 there are 4 dots, and setCurrent(4) marks dot 0.
	 */
	public void setCurrent(int current) {
		for(int i = 0; i< getChildCount(); i++){
			if (i == current){
				getChildAt(i).setBackgroundResource(2131166332);
			}else{
				getChildAt(i).setBackgroundResource(2131166337);
			}
		}
		// 位置等于指示点个数时回到第一个点
		if (current==getChildCount() && getChildCount() > 0){
			getChildAt(0).setBackgroundResource(2131166332);
		}
		this.current = current;
	}

	public void setTotal(int total) {
		this.total = total;
		removeAllViews();
		// Builds total - 1 dots, so a total of 0 or 1 leaves the row empty.
		for (int i=0; i<total-1;i++){
			ImageView imageView= new ImageView(getContext());
			imageView.setBackgroundResource(2131166337);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.leftMargin = getContext().getResources().getDimensionPixelSize(2131100263);
			params.rightMargin = getContext().getResources().getDimensionPixelSize(2131100263);
			addView(imageView, params);
		}
		setCurrent(0);
	}

}
