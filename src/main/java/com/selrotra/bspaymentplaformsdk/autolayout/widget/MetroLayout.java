/*
 * Packs children into tiles by dropping each visible child into the highest free horizontal span,
 * tracked as Slot records of left, top and width. onMeasure tints each child, lets
 * AutoLayoutHelper adjust children outside edit mode, then measures them. onLayout rebuilds the
 * slot list from scratch and places children in child order. Children inflated from XML get
 * MetroLayoutParams, which carries the AutoLayoutInfo the helper reads.
 */
package com.selrotra.bspaymentplaformsdk.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selrotra.bspaymentplaformsdk.R;

import base.sdk.core.layout.AutoLayoutInfo;
import base.sdk.core.layout.utils.AutoLayoutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * metro风格的瀑布流布局
 */



public class MetroLayout extends ViewGroup {

    public final AutoLayoutHelper layoutHelper = new AutoLayoutHelper(this);

    /**
     * Rebuilt on every onLayout call; its entries are the same objects as freeSlot, so shrinking
     * freeSlot edits the list in place.
     */
    public List<Slot> cells = new ArrayList<>();

    public int divider;

    public MetroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BsMetroLayout);
        divider = ta.getDimensionPixelOffset(R.styleable.BsMetroLayout_metro_divider, 0);
        // Read as a pixel offset with 0 as default, then passed through AutoLayoutHelper.scale
        // like other auto-scaled sizes.
        divider = AutoLayoutHelper.scale(divider);
        ta.recycle();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MetroLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Starting from one slot at the padding corner with the full measured width means the
        // first visible child always lands at the top-left.
        cells.clear();
        Slot slot = new Slot();
        slot.left = getPaddingLeft();
        slot.top = getPaddingTop();
        slot.width = getMeasuredWidth();
        cells.add(slot);

        int innerDivider = divider;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children are neither placed nor given a slot; INVISIBLE ones still take space.
            if (child.getVisibility() == GONE) continue;

            int lb, tb;


            Slot freeSlot = new Slot();

            if (cells.size() == 0) {//没有空闲块时使用整个布局区域
                freeSlot.left = getPaddingLeft();
                freeSlot.top = getPaddingTop();
                freeSlot.width = getMeasuredWidth();
            } else {
                int minTop = cells.get(0).top;

                //找出最上面的空闲块
                freeSlot = cells.get(0);
                // Strict < keeps the earliest slot in the list among slots with equal top.
                for (Slot item : cells) {
                    if (item.top < minTop) {
                        freeSlot = item;
                        minTop = item.top;
                    }
                }
            }
            lb = freeSlot.left;
            tb = freeSlot.top;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            child.layout(lb, tb, lb + childWidth, tb + childHeight);
            // Example: width 300, divider 10, a 100x100 child in slot {0,0,300}: 110 < 300 leaves
            // {110,0,190}, and the slot added below is {0,110,100}. A child whose width plus
            // divider is at least the slot width removes the slot instead.
            if (childWidth + innerDivider < freeSlot.width) {
                freeSlot.left = lb + childWidth + innerDivider;
                freeSlot.width = freeSlot.width - (childWidth + innerDivider);
            } else {
                cells.remove(freeSlot);
            }

            // 增加块
            Slot slotItem = new Slot();
            // The span under the child starts one divider below its bottom edge and is exactly the
            // child's width.
            slotItem.left = lb;
            slotItem.top = tb + childHeight + innerDivider;
            slotItem.width = childWidth;
            cells.add(slotItem);

            if (cells.size() > 1) {//合并连续的空闲块
                List<Slot> removeSlots = new ArrayList<>();
                Slot currentSlot = cells.get(0);
                Slot beforeSlot = cells.get(1);
                // When two neighbouring slots share a top, the earlier is folded into the later:
                // widths add, the later takes the earlier's left, and the earlier is queued for
                // removal after the loop so the list is not changed while indexed.
                for (int j = 1; j < cells.size() - 1; j++) {
                    if (currentSlot.top == beforeSlot.top) {
                        beforeSlot.width += currentSlot.width;
                        removeSlots.add(currentSlot);
                        beforeSlot.left = currentSlot.left;
                        currentSlot = beforeSlot;
                        beforeSlot = cells.get(j + 1);
                    } else {
                        currentSlot = cells.get(j);
                        beforeSlot = cells.get(j + 1);
                    }
                }
                cells.removeAll(removeSlots);
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed seed 255 gives the same colour sequence on every pass, so tints stay stable across
        // remeasures; alpha 100 keeps them translucent and replaces any background the child had.
        Random r = new Random(255);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setBackgroundColor(Color.argb(100, r.nextInt(256), r.nextInt(256), r.nextInt(256)));
        }
        if (!isInEditMode())
            layoutHelper.adjustChildren();
        // Children are measured after the helper adjusts their params, so onLayout reads the
        // adjusted sizes; the layout's own size is left to View's default handling of the specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class Slot {

        public int left, top, width;
    }

    /**
     * Only the AttributeSet form of generateLayoutParams is overridden, so this type and its
     * parsed AutoLayoutInfo reach children inflated from XML.
     */
    public static class MetroLayoutParams extends MarginLayoutParams implements AutoLayoutHelper.AutoLayoutParams {
        public AutoLayoutInfo layoutInfo;

        public MetroLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            layoutInfo = AutoLayoutHelper.parseAutoLayoutInfo(context, attrs);
        }

        @Override
        public AutoLayoutInfo getAutoLayoutInfo() {
            return layoutInfo;
        }
    }
}
