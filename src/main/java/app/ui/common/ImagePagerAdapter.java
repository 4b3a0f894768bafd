/*
 * Builds the photo viewer's pages on demand from the screen's imagePaths list: each page is a
 * fresh ImageView filled by the screen's image loader, added to the pager, and removed again when
 * the pager drops it.
 */
package app.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.pingan.smartcity.iyixing.activities.common.ImageDetailActivity;

/**
 * Pages of the photo viewer: one ImageView per path of the screen, loaded by its image loader.
 */
public class ImagePagerAdapter extends PagerAdapter {
    public final ImageDetailActivity activity;

    public ImagePagerAdapter(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a plain identity check
        // matches key and view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        activity.imageLoader.displayImage(activity.imagePaths.get(position), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
