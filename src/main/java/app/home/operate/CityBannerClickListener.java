/*
 * Click listener that opens the module with the stored key through AppUtilsKt.openModule. The
 * fragment's activity is read when the click happens, not at construction.
 */
package app.home.operate;

import android.view.View;

import app.util4.AppUtilsKt;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

public class CityBannerClickListener implements View.OnClickListener {

    public final NewIndexCityNewFragment fragment;

    public final String key;

    @Override
    public void onClick(View view) {
        AppUtilsKt.openModule(this.fragment.getActivity(), this.key);
    }

    public CityBannerClickListener(NewIndexCityNewFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }
}
