package com.pingan.smartcity.iyixing.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pingan.smartcity.iyixing.ZjsyApplication;

import app.ui.dialog2.BannerImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of advertising pictures: BannerAdapter shows one image per URL, loaded through the
 * app's image loader (the default ad picture when loading fails).
 */
public class AdViewPager extends ViewPager {

    public AdViewPager(Context context) {
        super(context);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class BannerAdapter extends PagerAdapter {

        public final AdViewPager outer = AdViewPager.this;
        public List<String> imageUrls = new ArrayList<>();

        public BannerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ZjsyApplication.instance.scaledImageLoader.get(imageUrls.get(position), new BannerImageListener(this, imageView));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
