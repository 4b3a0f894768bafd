/*
 * A ViewPager whose swipe paging is off by default. While `pagingEnabled` is false, both touch
 * hooks return false without calling the superclass, so swipes never change the page.
 */
package com.pingan.smartcity.iyixing.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Starts false, so swiping stays off until `setPagingEnabled(true)` is called.
     */
    public boolean pagingEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        // Not intercepting lets child views receive every touch event.
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
