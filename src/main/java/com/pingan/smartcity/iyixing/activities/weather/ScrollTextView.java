package com.pingan.smartcity.iyixing.activities.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The weather warning text. A text taller than the view scrolls up slowly and starts again from
 * the top once its end has passed.
 */
public class ScrollTextView extends TextView implements Runnable {

    public static final long STEP_DELAY = 50;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollText(String text) {
        removeCallbacks(this);
        setText(text);
        scrollTo(0, 0);
        postDelayed(this, STEP_DELAY);
    }

    @Override
    public void run() {
        int textHeight = getLineCount() * getLineHeight();
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        if (textHeight > visible) {
            scrollTo(0, getScrollY() >= textHeight ? -visible : getScrollY() + 1);
            postDelayed(this, STEP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
