/*
 * Holds one child's design-px sizes and applies them to the view, scaled through
 * AutoLayoutHelper.scale. Width, height and text size apply only when positive. Paddings and
 * margins apply when zero or more, and each side not given keeps the view's current value.
 */
package base.sdk.core.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.sdk.core.layout.utils.AutoLayoutHelper;

/**
 * The sizes a child gave in px in its layout attributes (design px); -1 where none was given.
 * fillAttrs turns them into screen px for the child.
 */
public class AutoLayoutInfo {

    /**
     * -1 marks an attribute that was not given in px.
     */
    public int width = -1;
    public int height = -1;
    public int textSize = -1;
    public int[] paddings = {-1, -1, -1, -1};
    public int[] margins = {-1, -1, -1, -1};

    /**
     * Changes the view's existing LayoutParams in place, so the view must already have params.
     */
    public void fillAttrs(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width > 0) {
            params.width = AutoLayoutHelper.scale(width);
        }
        if (height > 0) {
            params.height = AutoLayoutHelper.scale(height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            mp.leftMargin = pick(margins[0], mp.leftMargin);
            mp.topMargin = pick(margins[1], mp.topMargin);
            mp.rightMargin = pick(margins[2], mp.rightMargin);
            mp.bottomMargin = pick(margins[3], mp.bottomMargin);
        }
        view.setPadding(pick(paddings[0], view.getPaddingLeft()), pick(paddings[1], view.getPaddingTop()),
                pick(paddings[2], view.getPaddingRight()), pick(paddings[3], view.getPaddingBottom()));
        // The size is set in px so the scaled value is not scaled again by density; font padding
        // is turned off too.
        if (textSize > 0 && view instanceof TextView) {
            ((TextView) view).setIncludeFontPadding(false);
            ((TextView) view).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, AutoLayoutHelper.scale(textSize));
        }
    }

    /**
     * A design value of 30 on a 1080 px wide screen gives 30*1080/750 = 43 with integer division;
     * a negative value keeps current.
     */
    public static int pick(int designPx, int current) {
        return designPx >= 0 ? AutoLayoutHelper.scale(designPx) : current;
    }
}
