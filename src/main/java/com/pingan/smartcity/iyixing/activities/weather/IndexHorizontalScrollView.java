package com.pingan.smartcity.iyixing.activities.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.pingan.smartcity.iyixing.model.main.city.weather.HourForecastBean;

import java.util.List;

/**
 * The horizontal scroller around the 24-hour chart. The screen hands it the chart and the hourly
 * forecast; it passes the forecast to the chart before the next draw and tells the chart how far
 * it has been scrolled, so the chart can mark the hour under the marker.
 */
public class IndexHorizontalScrollView extends HorizontalScrollView implements ViewTreeObserver.OnPreDrawListener {

    public Today24HourView today24HourView;
    public List<HourForecastBean> forecastList;
    public List<HourForecastBean> shownList;

    public IndexHorizontalScrollView(Context context) {
        this(context, null);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        if (today24HourView != null && forecastList != null && forecastList != shownList) {
            shownList = forecastList;
            today24HourView.setList(forecastList);
            updateScroll();
        }
        return true;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateScroll();
    }

    public final void updateScroll() {
        if (today24HourView != null) {
            today24HourView.setScroll(getScrollX(), Math.max(0, computeHorizontalScrollRange() - getWidth()));
        }
    }
}
