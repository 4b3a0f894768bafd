package com.pingan.smartcity.iyixing.views.marquee;

import android.content.Context;
import android.view.View;

import com.pingan.smartcity.iyixing.views.marqueen.MarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one item view per data entry for a MarqueeView; setData rebuilds the views and, when a
 * MarqueeView is attached, refreshes it.
 */
public abstract class MarqueeFactory<V extends View, E> {

    public final Context context;
    public List<E> data = new ArrayList<E>();
    public List<V> views = new ArrayList<V>();
    public MarqueeView<V, E> marqueeView;

    public MarqueeFactory(Context context) {
        this.context = context;
    }

    public abstract V generateMarqueeItemView(E item);

    public void setData(List<E> data) {
        this.data = data == null ? new ArrayList<E>() : data;
        views = new ArrayList<V>();
        for (E item : this.data) {
            views.add(generateMarqueeItemView(item));
        }
        if (marqueeView != null) {
            marqueeView.refreshChildViews();
        }
    }

    public List<E> getData() {
        return data;
    }

    public List<V> getMarqueeViews() {
        return views;
    }
}
