package com.ixlavik.intelligenceportal.utils.utilimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that is moved by laying it out again at new bounds.
 */
public class DragImageView extends ImageView {

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void layoutImage(DragImageView view, int left, int top, int right, int bottom) {
        view.layout(left, top, right, bottom);
    }

    /** A screen that holds the image being dragged. */
    public static class DragOwner {
        public DragImageView dragImageView;
    }
}
