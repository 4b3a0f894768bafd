/*
 * One row of the left category column: holds its owning fragment, its index and the group name,
 * and on each bind draws itself highlighted or plain by comparing that index with the fragment's
 * selectedCategoryIndex.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;

import app.adapter.base.BaseAdapterItem;

public class CategoryItem extends BaseAdapterItem {

    public final AllTabOperateFragment fragment;
    public final int position;
    public final String categoryName;

    public CategoryItem(AllTabOperateFragment context, Context ctx, int resource, int position,
                        String name) {
        super(ctx, resource);
        this.fragment = context;
        this.position = position;
        this.categoryName = name;
    }

    @Override
    public void bindData(int position, View convertview, Object data) {
        TextView textView = (TextView) convertview.findViewById(R.id.group_category_text);

        RelativeLayout relativeLayout = (RelativeLayout) convertview.findViewById(R.id.relativeLayout);
        ImageView imageView = (ImageView) convertview.findViewById(R.id.imageView1);
        // The index given at construction is compared, not the bind position argument; the
        // selected row shows its indicator image and bold text.
        if (this.position == this.fragment.selectedCategoryIndex) {
            imageView.setVisibility(View.VISIBLE);
            textView.setTextColor(Color.parseColor(""));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            relativeLayout.setBackgroundColor(Color.parseColor(""));
        } else {
            imageView.setVisibility(View.INVISIBLE);
            textView.setTextColor(Color.parseColor(""));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            relativeLayout.setBackgroundColor(Color.parseColor(""));
        }
        textView.setText(this.categoryName);
        // A new click listener is attached on every bind.
        relativeLayout.setOnClickListener(new CategoryClickListener(this));
        super.bindData(position, convertview, data);
    }
}
