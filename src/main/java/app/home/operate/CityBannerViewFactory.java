/*
 * Supplies the page views of the city banner carousel; XBanner calls loadBanner for each page with
 * that page's model and view.
 */
package app.home.operate;

import android.view.View;
import android.widget.ImageView;

import app.util4.AppUtilsKt;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.CityBanner;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;
import com.stx.xhb.xbanner.XBanner;

/**
 * Loads each banner page's picture (the item's image_url) into the page's image view.
 */
public class CityBannerViewFactory implements XBanner.XBannerAdapter {
    public CityBannerViewFactory(NewIndexCityNewFragment f) {

    }

    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {
        // The model must be a CityBannerItem, or this cast fails.
        CityBanner.CityBannerItem item = (CityBanner.CityBannerItem) model;
        // The page view must be an ImageView; top_banner_bg is the default handed to
        // loadImageOrDefault.
        AppUtilsKt.loadImageOrDefault((ImageView) view, item.getImage_url(), R.drawable.top_banner_bg);
    }
}
