/*
 * List item for a city section title. It inflates the title layout and loads the JSON's title_icon
 * URL into its image, falling back to a default drawable.
 */
package app.home.operate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.adapter.base.BaseAdapterItem;
import app.util4.AppUtilsKt;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import org.json.JSONObject;

public class NewIndexCityTitleAdapter extends BaseAdapterItem {

    public final NewIndexCityNewFragment fragment;
    public final JSONObject titleJson;

    @Override
    public View createView() {
        NewIndexCityNewFragment owner = this.fragment;
        LayoutInflater inflater = owner.inflater;
        // Inflates with an inflater taken from the fragment's activity, not with the fragment's
        // stored inflater.
        return LayoutInflater.from(owner.getActivity()).inflate(2131427511, null);
    }

    @Override
    public void bindData(int position, View view, Object data) {
        // Errors while finding the image or reading and loading the icon are printed and
        // swallowed, so the base bind still runs.
        try {
            ImageView imageView = (ImageView) view.findViewById(2131231314);
            AppUtilsKt.loadImageOrDefault(imageView, this.titleJson.optString("title_icon"), 2131165511);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.bindData(position, view, data);
    }

    public NewIndexCityTitleAdapter(NewIndexCityNewFragment fragment, Context context, JSONObject jSONObject) {
        super(context);
        this.fragment = fragment;
        this.titleJson = jSONObject;
    }
}
