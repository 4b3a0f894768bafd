/*
 * A GridLayoutManager that keeps its column count and the header adapter in public fields, then
 * hands itself to a HeaderSpanSizeLookup that decides each position's span.
 */
package com.selrotra.bspaymentplaformsdk.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.headerview.grid.HeaderSpanSizeLookup;
import app.headerview.grid.HeaderViewAdapter;

/**
 * A grid whose header and footer rows of the HeaderViewAdapter span the full width.
 */
public class BsHeaderViewGridLayoutManager extends GridLayoutManager {

    public HeaderViewAdapter headerViewAdapter;
    public int spanCount;

    public BsHeaderViewGridLayoutManager(Context context, int spanCount, HeaderViewAdapter headerViewAdapter) {
        super(context, spanCount);
        this.spanCount = spanCount;
        this.headerViewAdapter = headerViewAdapter;
        // Set last, so both fields are already assigned when the lookup receives this manager.
        setSpanSizeLookup(new HeaderSpanSizeLookup(this));
    }
}
