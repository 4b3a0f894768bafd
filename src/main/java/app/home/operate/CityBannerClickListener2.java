/*
 * Handles a tap on a city banner page by looking up the tapped item in the list given at
 * construction and choosing where to go. A mini-program flag of "1" launches the mini program.
 * Otherwise a non-empty menu key that resolves to a city module is dispatched through
 * MessageRouter, and every other case opens the redirect URL in a web activity.
 */
package app.home.operate;

import android.view.View;

import app.util4.AppUtilsKt;
import app.util5.MessageRouter;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.model.main.city.CityBanner;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

public class CityBannerClickListener2 implements XBanner.OnItemClickListener {


    public final NewIndexCityNewFragment fragment;
    public final List banners;

    public CityBannerClickListener2(NewIndexCityNewFragment f, List banners) {
        this.fragment = f;
        this.banners = banners;
    }

    @Override
    public void onItemClick(XBanner banner, Object model, View view, int position) {
        // Position indexes the banners list, so the list must match the pages XBanner shows and
        // hold CityBannerItem objects, or the cast fails.
        CityBanner.CityBannerItem item = (CityBanner.CityBannerItem) this.banners.get(position);
        String isMiniProgram = item.getIsMiniProgram();
        String path = item.getPath();
        String program_type = item.getMiniProgramType();
        String userName = item.getUserName();

        // The null check comes first, so a missing flag counts as not a mini program.
        if (null != isMiniProgram && isMiniProgram.equals("1")) {
            AppUtilsKt.launchMiniProgram(fragment.getActivity(), userName, path, program_type);
        } else {
            String redirect_url = item.getRedirect_url();
            String title = item.getTitle();
            String key = item.getMenu_key();

            if ((key != null) && (!"".equals(key))) {
                ZjsyCityModuleEntity module = ZjsyApplication.instance2.getCityModule(key);
                if (null != module) {
                    final MessageRouter router = MessageRouter.getInstance();
                    boolean hasPwd = "1".equals(module.getIsPassword());
                    // Dispatch uses the menu key with the fragment's activity as context.
                    router.dispatch(item.getMenu_key(), 10000, fragment.getActivity());
                } else {
                    // A key with no known module falls back to the web page, the same as an empty
                    // key.
                    AppUtilsKt.openWebActivity(fragment.getActivity(), key, title, redirect_url);
                }
            } else {
                AppUtilsKt.openWebActivity(fragment.getActivity(), key, title, redirect_url);
            }
        }

    }
}
