package com.ixlavik.intelligenceportal.components.taptwo;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling row of pages; its Listener is extended by app.viewflow.ViewFlowListener.
 */
public class ViewFlow extends HorizontalScrollView {

    public ViewFlow(Context context) {
        super(context);
    }

    public interface Listener {
    }
}
