/*
 * Listens to the photo pager and, on each page selection, stores the new index in the screen and
 * rewrites its indicator text.
 */
package app.ui.common;

import androidx.viewpager.widget.ViewPager;

import com.pingan.smartcity.iyixing.activities.common.ImageDetailActivity;

/**
 * Keeps the photo viewer's "i/N" indicator on the shown page.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final ImageDetailActivity activity;

    public PageChangeListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        // position counts from 0 and the text counts from 1, so the third of five photos (position
        // 2) shows "3/5".
        activity.pageIndicator.setText((position + 1) + "/" + activity.imagePaths.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
