/*
 * A drop-down filter menu laid out as a vertical stack: a horizontal row of tabs, a one-pixel
 * divider, then a full-size frame for content. The constructor reads colours, text size, menu
 * height and icon resources from styled attributes and builds those three children in that order.
 * Tabs are read back as LinearLayouts whose first child is a TextView, and `selectedTab` records
 * the open tab (-1 when none). `closeMenu` hides `popupLayout` and `maskView` with exit animations
 * and clears the selection, so both views must be assigned before a tab is marked selected.
 */
package com.pingan.smartcity.iyixing.views.dropdownview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;

public class DropDownMenu extends LinearLayout {
    public int tabIconId;
    public int arrowIconId;
    public LinearLayout tabContainer;
    /**
     * -1 means no tab is open; `closeMenu` does nothing while it holds this value.
     */
    public int selectedTab = -1;
    public int normalTextColor = 0xff890c85;
    public int selectedTextColor = 0xff111111;
    public int maskColor = Color.TRANSPARENT;

    /**
     * Used as a pixel value: `getDimensionPixelSize` returns this default unchanged when the
     * attribute is absent.
     */
    public int textSize = 14;

    /**
     * Stays -1 unless the `menuHeight` attribute supplies a pixel size.
     */
    public int menuHeight = -1;

    public OnMenuListener menuListener;
    public FrameLayout popupLayout;
    public FrameLayout containerView;

    public View maskView;
    public boolean textBold = false;
    public Context context;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        // The numeric indices below are positions in the `R.styleable.DropDownMenu` array, so they
        // must follow that declaration's order. Each read falls back to the field's current value,
        // or white for the tab background, when the attribute is not set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        normalTextColor = array.getColor(7, normalTextColor);
        textBold = array.getBoolean(6, textBold);
        selectedTextColor = array.getColor(8, selectedTextColor);
        int tabBackground = array.getColor(1, Color.WHITE);
        maskColor = array.getColor(0, maskColor);
        textSize = array.getDimensionPixelSize(4, textSize);
        menuHeight = array.getDimensionPixelSize(2, menuHeight);
        tabIconId = array.getResourceId(3, tabIconId);
        arrowIconId = array.getResourceId(5, arrowIconId);
        // The TypedArray must be recycled after the last read; no reads may be added after this
        // line.
        array.recycle();

        tabContainer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setBackgroundColor(tabBackground);
        tabContainer.setLayoutParams(params);
        // The explicit indices 0, 1 and 2 fix the child order as tab row, divider, content,
        // whatever else is inflated into this layout.
        addView(tabContainer, 0);

        // one pixel divider below the tab row
        View divider = new View(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(0xffeeeeee);
        addView(divider, 1);

        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(containerView, 2);
    }

    public void setTabText(int position, String text) {
        // A position of -1 (no selection) is ignored; any other index must name an existing tab,
        // or `getChildAt` returns null and the cast chain fails.
        if (position != -1) {
            if (textBold) {
                ((TextView) ((LinearLayout) tabContainer.getChildAt(position)).getChildAt(0)).setTextColor(selectedTextColor);
            } else {
                ((TextView) ((LinearLayout) tabContainer.getChildAt(position)).getChildAt(0)).setTextColor(selectedTextColor);
            }
            ((TextView) ((LinearLayout) tabContainer.getChildAt(position)).getChildAt(0)).setText(text);
        }
    }

    public void setTabClickable(boolean clickable) {
        // Only children at even indices (0, 2, 4, ...) are toggled, so tabs are expected at even
        // positions in the tab row.
        for (int i = 0; i < tabContainer.getChildCount(); i += 2) {
            tabContainer.getChildAt(i).setClickable(clickable);
        }
    }

    public void closeMenu() {
        // Marks the tab as closed by restoring the arrow icon on the right, then hides the popup
        // and mask with their exit animations. Resetting `selectedTab` makes a second call a
        // no-op.
        if (selectedTab != -1) {
            ((TextView) ((LinearLayout) tabContainer.getChildAt(selectedTab)).getChildAt(0)).setTextColor(selectedTextColor);
            ((TextView) ((LinearLayout) tabContainer.getChildAt(selectedTab)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(arrowIconId), null);
            popupLayout.setVisibility(View.GONE);
            popupLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dropdown_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dropdown_mask_out));
            selectedTab = -1;
        }
    }

    public int dip2px(float dp) {
        double px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        // Adding 0.5 before the int cast rounds to nearest: 1 dp at density 1.5 gives 1.5 + 0.5 =
        // 2.0, so 2 px, where plain truncation would give 1.
        return (int) (px + 0.5);
    }

    public interface OnMenuListener {
        void onMenuSelected(int tabPosition, int selectPosition, String text);
    }

}
