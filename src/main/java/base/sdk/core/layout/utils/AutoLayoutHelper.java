package base.sdk.core.layout.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import base.sdk.core.layout.AutoLayoutInfo;

import java.util.Arrays;

/**
 * Screen adaptation of the pay module's layouts: sizes written in px are design px of a 750 px
 * wide design and are scaled to the screen width. A layout's params parse them
 * (parseAutoLayoutInfo) and the layout applies them to its children before measuring.
 */
public class AutoLayoutHelper {

    public static final int DESIGN_WIDTH = 750;

    /**
     * The attributes read, in this order: text size, paddings, size, margins.
     */
    public static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.padding, android.R.attr.paddingLeft, android.R.attr.paddingTop,
            android.R.attr.paddingRight, android.R.attr.paddingBottom,
            android.R.attr.layout_width, android.R.attr.layout_height,
            android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom};

    public final ViewGroup host;

    public AutoLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public static int scale(int designPx) {
        return designPx * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public void adjustChildren() {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof AutoLayoutParams) {
                AutoLayoutInfo info = ((AutoLayoutParams) params).getAutoLayoutInfo();
                if (info != null) {
                    info.fillAttrs(child);
                }
            }
        }
    }

    public static AutoLayoutInfo parseAutoLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        // obtainStyledAttributes wants the ids in ascending order.
        int[] sorted = ATTRS.clone();
        Arrays.sort(sorted);
        TypedArray ta = context.obtainStyledAttributes(attrs, sorted);
        TypedValue value = new TypedValue();
        int[] paddingSides = {android.R.attr.paddingLeft, android.R.attr.paddingTop,
                android.R.attr.paddingRight, android.R.attr.paddingBottom};
        int[] marginSides = {android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
                android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom};
        // In ascending order padding and layout_margin come before their single sides, so a
        // single side given as well wins.
        for (int i = 0; i < sorted.length; i++) {
            if (!ta.getValue(i, value) || value.type != TypedValue.TYPE_DIMENSION
                    || value.getComplexUnit() != TypedValue.COMPLEX_UNIT_PX) {
                continue;
            }
            int px = (int) TypedValue.complexToFloat(value.data);
            int attr = sorted[i];
            if (attr == android.R.attr.textSize) {
                info.textSize = px;
            } else if (attr == android.R.attr.layout_width) {
                info.width = px;
            } else if (attr == android.R.attr.layout_height) {
                info.height = px;
            } else if (attr == android.R.attr.padding) {
                Arrays.fill(info.paddings, px);
            } else if (attr == android.R.attr.layout_margin) {
                Arrays.fill(info.margins, px);
            }
            for (int side = 0; side < 4; side++) {
                if (attr == paddingSides[side]) {
                    info.paddings[side] = px;
                } else if (attr == marginSides[side]) {
                    info.margins[side] = px;
                }
            }
        }
        ta.recycle();
        return info;
    }

    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }
}
