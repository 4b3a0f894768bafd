/*
 * List item for a city entry card whose content is fixed at construction. On bind it shows or
 * hides a container by the enabled flag. It loads the icon and a background image, each with a
 * default drawable, sets the title, brief and sub text, and sizes the background to 70 by 24 dp.
 * The whole row opens menuKey through AppUtilsKt.openModule.
 */
package app.home.operate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.base.BaseAdapterItem;
import app.util4.AppUtilsKt;

import cn.valnetia.liveness.utils.DensityUtils;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

public class NewIndexCityItemAdapter extends BaseAdapterItem {

    public final NewIndexCityNewFragment fragment;
    public final boolean enabled;
    public final String iconUrl;
    public final String titleText;

    public final String briefText;

    public final String subText;

    public final String backgroundUrl;

    public final String menuKey;

    @Override
    public void bindData(int position, View view, Object data) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(2131231807);
        // GONE rather than INVISIBLE, so a disabled card's container takes up no space.
        if (this.enabled) {
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) view.findViewById(2131231279);
        TextView titleView = (TextView) view.findViewById(2131231808);
        TextView textView = (TextView) view.findViewById(2131232289);
        AppUtilsKt.loadImageOrDefault(imageView, this.iconUrl, 2131165511);
        titleView.setText(this.titleText);
        textView.setText(this.briefText);
        ImageView iv_city_title_bg = (ImageView) view.findViewById(2131231298);
        ((TextView) view.findViewById(2131232266)).setText(this.subText);
        // The background size is set again on every bind, converted from dp to pixels for the
        // fragment's activity. Whatever size the layout gives it is replaced.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_city_title_bg.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(this.fragment.getActivity(), 24.0f);
        layoutParams.width = DensityUtils.dip2px(this.fragment.getActivity(), 70.0f);
        iv_city_title_bg.setLayoutParams(layoutParams);
        AppUtilsKt.loadImageOrDefault(iv_city_title_bg, this.backgroundUrl, 2131165511);
        // Each bind sets a new listener, replacing the previous one. A reused view therefore opens
        // this item's key, not the key from its earlier bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtilsKt.openModule(NewIndexCityItemAdapter.this.fragment.getActivity(), menuKey);
            }
        });
        super.bindData(position, view, data);
    }

    /**
     * layoutId goes to the base-class constructor; this class does not override createView.
     */
    public NewIndexCityItemAdapter(NewIndexCityNewFragment fragment, Context context, int layoutId, boolean enabled, String iconUrl, String titleText, String briefText,
                                   String subText, String backgroundUrl, String menuKey) {
        super(context, layoutId);
        this.fragment = fragment;
        this.enabled = enabled;
        this.iconUrl = iconUrl;
        this.titleText = titleText;
        this.briefText = briefText;
        this.subText = subText;
        this.backgroundUrl = backgroundUrl;
        this.menuKey = menuKey;
    }
}
