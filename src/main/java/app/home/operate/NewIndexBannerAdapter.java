/*
 * List item that inflates a banner layout. It passes the layout's XBanner and ImageView, together
 * with the stored JSON module array, to NewIndexCityNewFragment.setDataBanner.
 */
package app.home.operate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.adapter.base.BaseAdapterItem;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;
import com.stx.xhb.xbanner.XBanner;

import org.json.JSONArray;

public class NewIndexBannerAdapter extends BaseAdapterItem {

    public final NewIndexCityNewFragment fragment;

    public final JSONArray moduleArray;

    @Override
    public View createView() {
        return this.fragment.inflater.inflate(2131427714, null);
    }

    @Override
    public void bindData(int position, View view, Object data) {
        // Any exception from the view lookups or from setDataBanner is printed and swallowed. The
        // base bindData still runs, so a bad banner does not stop the list from binding.
        try {
            XBanner xBanner = (XBanner) view.findViewById(2131231445);
            ImageView imageView = (ImageView) view.findViewById(2131230812);
            NewIndexCityNewFragment.setDataBanner(this.fragment, this.moduleArray, xBanner, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.bindData(position, view, data);
    }

    public NewIndexBannerAdapter(NewIndexCityNewFragment fragment, Context context, JSONArray jSONArray) {
        super(context);
        this.fragment = fragment;
        this.moduleArray = jSONArray;
    }
}
