package com.pingan.smartcity.iyixing.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expanding list (all rows laid out) under the name the layouts and screens use; the
 * behaviour is the one of activities.newpark.MyListView.
 */
public class MyListView extends com.pingan.smartcity.iyixing.activities.newpark.MyListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
