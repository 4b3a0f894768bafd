package app.home.operate;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;
import com.stx.xhb.xbanner.XBanner;

/**
 * Keeps no fields; the fragment passed in is not stored.
 */
public class CityBannerViewFactory implements XBanner.c_2 {
    public CityBannerViewFactory(NewIndexCityNewFragment f) {

    }
}
