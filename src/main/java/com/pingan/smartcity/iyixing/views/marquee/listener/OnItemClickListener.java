package com.pingan.smartcity.iyixing.views.marquee.listener;

import android.view.View;

/**
 * Tap on one item of a MarqueeView: the item's view, its data and its position.
 */
public interface OnItemClickListener<V extends View, E> {
    void onItemClick(V view, Object data, int position);
}
