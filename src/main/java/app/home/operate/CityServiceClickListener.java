/*
 * Click listener that opens the module named by its stored key through AppUtilsKt.openModule,
 * using the fragment's activity at click time.
 */
package app.home.operate;

import android.view.View;

import app.util4.AppUtilsKt;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

public class CityServiceClickListener implements View.OnClickListener {

    public final NewIndexCityNewFragment fragment;

    public final String key;

    public CityServiceClickListener(NewIndexCityNewFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        AppUtilsKt.openModule(this.fragment.getActivity(), this.key);
    }
}
