/*
 * Binds one category title tab in the fragment's horizontal strip. The tab shows its title and
 * shows its highlight overlay only when its index equals the fragment's selectedTab. A
 * TitleClickListener handles taps by selecting it and scrolling the category list.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;

import app.adapter.base.BaseAdapterItem;

public class CategoryTitleAdapter extends BaseAdapterItem {
    public final String title;
    /**
     * Position of this title in the fragment's titles list, compared with selectedTab.
     */
    public final int index;
    public final AllOperateFragment fragment;

    public CategoryTitleAdapter(AllOperateFragment f, Context context, int layout, int index, String title) {
        super(context, layout);
        this.fragment = f;
        this.index = index;
        this.title = title;
    }

    @Override
    public void bindData(final int position, View view, Object data) {
        int selectedTabIndex = fragment.selectedTab;
        TextView titleTx = view.findViewById(R.id.filter_name);
        RelativeLayout layoutRoot = view.findViewById(R.id.filter_name_layout);
        LinearLayout hints = view.findViewById(R.id.mengbanshadow);
        // The overlay is INVISIBLE rather than GONE, so selected and unselected tabs take the same
        // space.
        if (index == fragment.selectedTab) {
            hints.setVisibility(View.VISIBLE);
        } else {
            hints.setVisibility(View.INVISIBLE);
        }
        titleTx.setText(title);
        layoutRoot.setOnClickListener(new TitleClickListener(this));

        super.bindData(position, view, data);
    }
}
