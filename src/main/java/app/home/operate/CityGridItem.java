/*
 * Home-page row whose home_page_index_tab3 layout is filled by the fragment's bindHotData from the
 * JSON object given at construction. With view type 0, the adapter builds a fresh view through
 * createView before each bind.
 */
package app.home.operate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.adapter.base.BaseAdapterItem;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import org.json.JSONObject;

public class CityGridItem extends BaseAdapterItem {


    public final JSONObject object;
    public final NewIndexCityNewFragment fragment;


    public CityGridItem(NewIndexCityNewFragment fragment, Context context, JSONObject object) {
        super(context);
        this.fragment = fragment;
        this.object = object;
    }


    @Override
    public View createView() {
       LayoutInflater inflater =  fragment.inflater;
        return  LayoutInflater.from(fragment.getActivity()).inflate(
              R.layout.home_page_index_tab3, null);
    }

    @Override
    public void bindData(int t, View v, Object d) {
        // Exceptions from binding are printed and dropped, so the row keeps whatever bindHotData
        // filled before it failed.
        try {

            NewIndexCityNewFragment.bindHotData(fragment, v, this.object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.bindData(t, v, d);
    }
}
