/*
 * Slides HealthExaminationActivity's cursor view under the selected tab and moves the highlight
 * color between tab titles when the pager changes page. It reads activity.currentPage as the old
 * page and then overwrites it, so views needs an entry for every page index. Scroll callbacks do
 * nothing.
 */
package app.healthrecord.ui;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pingan.smartcity.iyixing.activities.healthrecord.HealthExaminationActivity;

public class TabIndicatorPageListener implements ViewPager.OnPageChangeListener {

    public final HealthExaminationActivity activity;
    public final TextView[] views;
    public int tabWidth;

    public TabIndicatorPageListener(HealthExaminationActivity activity, TextView[] views) {
        this.activity = activity;
        this.views = views;
        // distance the cursor moves from one tab to the next
        tabWidth = HealthExaminationActivity.imageWidth + HealthExaminationActivity.offsetX * 2;
    }

    // Page selected: slide the cursor and recolor the tab titles
    @Override
    public void onPageSelected(int i) {
        // With a tabWidth of 140, going from page 0 to page 2 animates x from 0 to 280, and
        // fill-after keeps the cursor at that end point.
        Animation animation = new TranslateAnimation(activity.currentPage * tabWidth, i * tabWidth, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        activity.cursorView.startAnimation(animation);
        views[activity.currentPage].setTextColor(Color.parseColor("#333333"));
        views[i].setTextColor(Color.parseColor("#4d7bfe"));
        activity.currentPage = i;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
