/*
 * Home-page row whose home_city_panel_single_view layout is filled by the fragment's
 * bindNoticeData from the JSON object held here. View type 0 makes the adapter call createView and
 * then bindData on each bind.
 */
package app.home.operate;

import android.content.Context;
import android.view.View;

import app.adapter.base.BaseAdapterItem;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import org.json.JSONObject;

public class CityPanelItem extends BaseAdapterItem {


    public final JSONObject object;
    public final NewIndexCityNewFragment fragment;

    public CityPanelItem(NewIndexCityNewFragment fragment, Context context, JSONObject object) {
        super(context);
        this.fragment = fragment;
        this.object = object;
    }


    @Override
    public View createView() {
        // Uses the fragment's inflater field, so that field must be set before the list binds.
        return fragment.inflater.inflate(R.layout.home_city_panel_single_view, null);
    }

    @Override
    public void bindData(int type, View view, Object d) {
        try {
            NewIndexCityNewFragment.bindNoticeData(fragment, view, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.bindData(type, view, d);
    }
}
