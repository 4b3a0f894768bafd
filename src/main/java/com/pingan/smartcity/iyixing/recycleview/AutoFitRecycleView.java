/*
 * Plain RecyclerView subclass that passes each of its three constructors straight to the
 * superclass and adds no behaviour of its own.
 */
package com.pingan.smartcity.iyixing.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AutoFitRecycleView extends RecyclerView {

    public AutoFitRecycleView(final Context context) {
        super(context);
    }

    public AutoFitRecycleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitRecycleView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

}
