package com.pingan.smartcity.iyixing.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The coloured strip laid over the status bar on systems that cannot colour the bar itself.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
