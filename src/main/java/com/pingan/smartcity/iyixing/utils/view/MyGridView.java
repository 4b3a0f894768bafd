package com.pingan.smartcity.iyixing.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expanding, non-scrolling grid under the name the layouts and screens use; the behaviour is
 * the one of activities.reservation.MyGridView.
 */
public class MyGridView extends com.pingan.smartcity.iyixing.activities.reservation.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
