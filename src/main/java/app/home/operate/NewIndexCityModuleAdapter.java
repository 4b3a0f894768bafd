/*
 * List item for a city module tile described by one JSON object. On bind it sizes the image in
 * proportion to the screen width and reads menu_key, brief, backgroud_img and show_name. It shows
 * or hides the title layout and the border layout by the two flags, fills the texts and loads the
 * image. The whole row opens the module key through AppUtilsKt.openModule.
 */
package app.home.operate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.base.BaseAdapterItem;
import app.util4.AppUtilsKt;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import org.json.JSONObject;

public class NewIndexCityModuleAdapter extends BaseAdapterItem {

    public final NewIndexCityNewFragment fragment;

    public final JSONObject moduleJson;

    public final boolean showTextLayout;

    public final boolean showExtraLayout;

    @Override
    public void bindData(int position, View view, Object data) {
        ImageView imageView = (ImageView) view.findViewById(2131230993);
        RelativeLayout.LayoutParams borderParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Sizes scale from a 375-wide design, using 128/375 of the screen width for width and
        // 102/375 for height. Multiplying before the integer division keeps precision. On a 1080
        // px screen that gives 138240/375 = 368 and 110160/375 = 293 px.
        borderParams.width = AppUtilsKt.getScreenWidth(this.fragment.getActivity()) * 128 / 375;
        borderParams.height = AppUtilsKt.getScreenWidth(this.fragment.getActivity()) * 102 / 375;
        imageView.setLayoutParams(borderParams);
        TextView lhcs_module_title = (TextView) view.findViewById(2131230994);
        TextView lhcs_module_title_sub = (TextView) view.findViewById(2131230991);
        RelativeLayout lhcs_module_title_layout = (RelativeLayout) view.findViewById(2131230992);
        RelativeLayout lhcs_city_module_border = (RelativeLayout) view.findViewById(2131231964);
        // optString gives an empty string for a missing key. An absent field leaves blank text or
        // an empty image URL instead of throwing.
        final String moduleKey = this.moduleJson.optString("menu_key");
        final String brief = this.moduleJson.optString("brief");
        final String modelBg = this.moduleJson.optString("backgroud_img");
        String showName = this.moduleJson.optString("show_name");
        if (this.showTextLayout) {
            lhcs_module_title_layout.setVisibility(View.VISIBLE);
        } else {
            lhcs_module_title_layout.setVisibility(View.GONE);
        }
        if (this.showExtraLayout) {
            lhcs_city_module_border.setVisibility(View.VISIBLE);
        } else {
            lhcs_city_module_border.setVisibility(View.GONE);
        }
        lhcs_module_title.setText(showName);
        lhcs_module_title_sub.setText(brief);
        AppUtilsKt.loadImage(imageView, modelBg, 2131165511);
        // moduleKey is captured per bind. A reused view therefore opens the key of the JSON it was
        // last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtilsKt.openModule(NewIndexCityModuleAdapter.this.fragment.getActivity(), moduleKey);
            }
        });
        super.bindData(position, view, data);
    }

    /**
     * layoutId is passed to the base class; the two flags only switch visibility in bindData.
     */
    public NewIndexCityModuleAdapter(NewIndexCityNewFragment fragment, Context context, int layoutId, JSONObject moduleJson, boolean showTextLayout, boolean showExtraLayout) {
        super(context, layoutId);
        this.fragment = fragment;
        this.moduleJson = moduleJson;
        this.showTextLayout = showTextLayout;
        this.showExtraLayout = showExtraLayout;
    }
}
