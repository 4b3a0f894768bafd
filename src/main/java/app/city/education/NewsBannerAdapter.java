/*
 * Supplies the pages of a ViewPager news banner, one ImageView per NewsEntity. Each page starts an
 * image request on the adapter's shared Volley queue with a BannerImageListener, and gets a
 * BannerClickListener holding the entry's key, title and url. Both listeners reach back to this
 * adapter for its activity and placeholder. An empty list still yields one page that shows only
 * the placeholder and has no click handler.
 */
package app.city.education;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.education.NewsEntity;

import java.util.List;

import app.net.ServerAddress;
import app.net.response.CacheDirectory;

public class NewsBannerAdapter extends PagerAdapter {

    public BaseActivity activity;
    public List<NewsEntity> news;
    public RequestQueue requestQueue;

    public NewsBannerAdapter(BaseActivity activity, List<NewsEntity> news) {
        this.activity = activity;
        this.news = news;

        requestQueue = Volley.newRequestQueue(activity);
    }


    @Override
    public int getCount() {
        // An empty list gives 1 page so the banner is never blank; 3 entries give 3 pages.
        return news.size() == 0 ? 1 : news.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the ImageView that instantiateItem adds and returns.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        final ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (news.size() == 0) {
            setPlaceholder(imageView);
        } else {
            String imgUrl = "";
            // Paths without "http" are taken as relative and prefixed with the fixed server base,
            // e.g. "img/a.jpg" becomes the base followed by "img/a.jpg".
            if (!news.get(position).getImgURL().contains("http")) {
                imgUrl = new StringBuilder("https://m.citynews.example:11111/").append(news.get(position).getImgURL()).toString();
            } else {
                imgUrl = news.get(position).getImgURL();
            }

            if (imgUrl != null && !"".equals(imgUrl)) {
                ImageLoader imageLoader = new ImageLoader(requestQueue, CacheDirectory.initCacheDir());
                // The URL passes through ServerAddress.apply before the request is sent.
                imageLoader.get(ServerAddress.apply(imgUrl), new BannerImageListener(this, imageView));
            } else {
                setPlaceholder(imageView);
            }

            final String key = news.get(position).getKey();
            final String title = news.get(position).getTitle();
            final String url = news.get(position).getUrl();
            imageView.setOnClickListener(new BannerClickListener(this, key, title, url));
        }

        ((ViewPager) container).addView(imageView);
        return imageView;
    }

    /**
     * Used both by the empty-list page and by BannerImageListener's failure paths.
     */
    public final void setPlaceholder(final ImageView imageView) {
        imageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_defaultpic_big));
    }
}
