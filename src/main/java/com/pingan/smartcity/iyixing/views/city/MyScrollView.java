/*
 * A ScrollView that leaves mostly horizontal drags to its children and reports every scroll change
 * to an optional ScrollViewListener set through setScrollViewListener.
 */
package com.pingan.smartcity.iyixing.views.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.core.ui.base.widget.scroll.ScrollViewListener;

public class MyScrollView extends ScrollView {

	public float downX;
	public float downY;
	public ScrollViewListener scrollViewListener = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 控制滚动与不滚动
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 获取当前的X，Y轴坐标
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取按下时的X，Y值
			downX = x;
			downY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			// 如果X轴移动的距离比Y轴移动的距离大就不滚动，反之可以滚动
			if (Math.abs(x - downX) > Math.abs(y - downY)) {
				// Returning false keeps the ScrollView from intercepting, so a child keeps the
				// gesture; a move 30 px across and 10 px down from the press gives 30 > 10 and is
				// not intercepted.
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener stays null until setScrollViewListener is called.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

}
