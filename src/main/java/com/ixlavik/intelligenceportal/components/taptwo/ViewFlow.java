package com.ixlavik.intelligenceportal.components.taptwo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling row of pages; Listener is told about it (see app.viewflow.ViewFlowListener).
 */
public class ViewFlow extends HorizontalScrollView {

    public Listener listener;

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Listener {
    }
}
