/*
 * Home-page row that inflates home_page_index_menu_item and fills it from the JSON array through
 * the fragment's bindTopTabs. It keeps view type 0, so the adapter calls createView and then
 * bindData on each bind.
 */
package app.home.operate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.adapter.base.BaseAdapterItem;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import org.json.JSONArray;

public class CityArrayItem extends BaseAdapterItem {

    public final JSONArray array;
    public final NewIndexCityNewFragment fragment;


    public CityArrayItem(NewIndexCityNewFragment fragment, Context context, JSONArray array) {
        super(context);
        this.fragment = fragment;
        this.array = array;
    }


    @Override
    public View createView() {
        return LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.home_page_index_menu_item, null);
    }


    @Override
    public void bindData(int type, View view, Object d) {
        // Binding errors are printed and swallowed, so a failing bind does not throw out of
        // onBindViewHolder.
        try {
            NewIndexCityNewFragment.bindTopTabs(fragment, view, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.bindData(type, view, d);
    }

}
