/*
 * Holds a MarqueeFactory and mirrors its item views as ViewFlipper children. setMarqueeFactory
 * links the factory back to this view, so the factory's setData can call refreshChildViews. That
 * method rebuilds the children and wires each one's click to the item listener.
 */
package com.pingan.smartcity.iyixing.views.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.pingan.smartcity.iyixing.views.marquee.MarqueeFactory;
import com.pingan.smartcity.iyixing.views.marquee.listener.OnItemClickListener;

import java.util.List;

/**
 * A ViewFlipper that shows the item views of its MarqueeFactory one after another and reports a
 * tap on the shown item with the item's data.
 */
public class MarqueeView<V extends View, E> extends ViewFlipper {

    public MarqueeFactory<V, E> factory;
    public OnItemClickListener<V, E> onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeFactory(MarqueeFactory<V, E> factory) {
        this.factory = factory;
        // The factory uses this back-link to refresh this view whenever its data changes.
        factory.marqueeView = this;
        refreshChildViews();
    }

    public void setOnItemClickListener(OnItemClickListener<V, E> listener) {
        this.onItemClickListener = listener;
    }

    public void refreshChildViews() {
        // Old children are removed before the views are added again, so a rebuild never duplicates
        // them; flipping is stopped and is not restarted here.
        stopFlipping();
        removeAllViews();
        if (factory == null) {
            return;
        }
        final List<V> views = factory.getMarqueeViews();
        for (int i = 0; i < views.size(); i++) {
            final V view = views.get(i);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so a listener set after the rebuild still
                    // receives taps.
                    if (onItemClickListener != null) {
                        // The data is looked up at tap time from the factory's current list, using
                        // the position captured in the loop.
                        onItemClickListener.onItemClick(view, factory.getData().get(position), position);
                    }
                }
            });
            addView(view);
        }
    }
}
