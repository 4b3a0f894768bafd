/*
 * A LinearLayout that, on every measure pass outside the layout editor, has its AutoLayoutHelper
 * adjust the children before the platform measures them. Children inflated from XML get the nested
 * LayoutParams. These parse the auto-layout attributes once, at inflation, and expose them to the
 * helper through getAutoLayoutInfo.
 */
package com.selrotra.bspaymentplaformsdk.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import base.sdk.core.layout.AutoLayoutInfo;
import base.sdk.core.layout.utils.AutoLayoutHelper;

/**
 * A LinearLayout whose children's px sizes are scaled to the screen (see AutoLayoutHelper).
 */
public class AutoLinearLayout extends LinearLayout {

    public final AutoLayoutHelper layoutHelper = new AutoLayoutHelper(this);

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In the layout editor preview the helper is not run, so children keep the sizes written
        // in the XML.
        if (!isInEditMode()) {
            layoutHelper.adjustChildren();
        }
        // The adjustment has to come before this call; afterwards, this pass would already have
        // measured the old params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams implements AutoLayoutHelper.AutoLayoutParams {

        public AutoLayoutInfo layoutInfo;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Parsed from the same attributes as the base params, so each child carries its info
            // from the moment it is inflated.
            layoutInfo = AutoLayoutHelper.parseAutoLayoutInfo(context, attrs);
        }

        @Override
        public AutoLayoutInfo getAutoLayoutInfo() {
            return layoutInfo;
        }
    }
}
