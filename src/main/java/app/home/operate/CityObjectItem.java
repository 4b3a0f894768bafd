/*
 * Home-page row in which the fragment both builds the view from the JSON object, through
 * createTabView, and fills it, through bindTabViewData. It keeps view type 0, so a new view is
 * made and bound each time the row is bound.
 */
package app.home.operate;

import android.content.Context;
import android.view.View;

import app.adapter.base.BaseAdapterItem;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import org.json.JSONObject;

public class CityObjectItem extends BaseAdapterItem {

    public final JSONObject object;
    public final NewIndexCityNewFragment fragment;

    public CityObjectItem(NewIndexCityNewFragment fragment, Context context, JSONObject object) {
        super(context);
        this.fragment = fragment;
        this.object = object;
    }

    @Override
    public View createView() {
        return NewIndexCityNewFragment.createTabView(fragment, object);
    }

    @Override
    public void bindData(int t, View v, Object d) {
        // Errors are printed, not thrown.
        try {
            NewIndexCityNewFragment.bindTabViewData(fragment, v, this.object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.bindData(t, v, d);
    }
}
