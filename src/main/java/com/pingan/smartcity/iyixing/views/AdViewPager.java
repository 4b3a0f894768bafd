package com.pingan.smartcity.iyixing.views;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager of advertising pictures. Nothing creates one; BannerImageListener, the callback of a
 * banner image, reads the pager of its BannerAdapter for the default ad picture.
 */
public class AdViewPager extends ViewPager {

    public AdViewPager(Context context) {
        super(context);
    }

    public class BannerAdapter {

        public final AdViewPager outer = AdViewPager.this;
    }
}
