package com.pingan.smartcity.iyixing.views.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh frame around one content view. Pulling down while the content is at its top
 * drags the header in; released past the header's trigger height it starts a refresh and calls
 * the subclass's listener, and finishRefresh ends it. A footer, when the subclass has one and
 * load-more is on, works the same way from the bottom. The subclass gives the header and footer
 * and the hooks that depend on them.
 */
public abstract class JRefreshLayout extends FrameLayout {

    public final View headerView;
    public final View footerView;
    public View contentView;
    public final int touchSlop;
    public float downY;
    /**
     * The current drag of the content: positive pulls the header in, negative the footer.
     */
    public float offset;
    public boolean dragging;
    public boolean pullHeader;
    public boolean refreshing;
    public boolean refreshEnable = true;
    public boolean loadMoreEnable;
    public ValueAnimator animator;

    public JRefreshLayout(Context context, AttributeSet attrs, View header, View footer) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = header;
        footerView = footer;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (footer != null) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                contentView = child;
                break;
            }
        }
        headerView.bringToFront();
        if (footerView != null) {
            footerView.bringToFront();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    public void applyOffset() {
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        headerView.setTranslationY(offset - headerView.getHeight());
        if (footerView != null) {
            footerView.setTranslationY(offset + footerView.getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || animator != null && animator.isRunning()) {
                    break;
                }
                float dy = event.getY() - downY;
                if (dy > touchSlop && refreshEnable && !canContentScroll(-1)) {
                    pullHeader = true;
                    dragging = true;
                } else if (dy < -touchSlop && loadMoreEnable && footerView != null && !canContentScroll(1)) {
                    pullHeader = false;
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && (refreshEnable || loadMoreEnable);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float max = maxDistance(pullHeader);
                float pull = (event.getY() - downY) / 2;
                offset = pullHeader ? Math.max(0, Math.min(pull, max)) : Math.min(0, Math.max(pull, -max));
                applyOffset();
                int trigger = triggerDistance(pullHeader);
                onPulling(pullHeader, (int) offset, trigger > 0 ? offset / trigger : 0);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                int trigger = triggerDistance(pullHeader);
                if (trigger > 0 && Math.abs(offset) >= trigger && startLoading(pullHeader)) {
                    refreshing = true;
                    animateTo(pullHeader ? trigger : -trigger);
                } else {
                    animateTo(0);
                }
                break;
            }
        }
        return true;
    }

    public boolean canContentScroll(int direction) {
        return contentView != null && contentView.canScrollVertically(direction);
    }

    public void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    /**
     * Ends a running refresh or load: the header (or footer) shows the result, and after its
     * display time the content slides back and the header is reset.
     */
    public void finishRefresh(boolean success) {
        if (!refreshing) {
            return;
        }
        final boolean header = pullHeader;
        notifyFinished(header, success);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                animateTo(0);
                resetState(header);
            }
        }, finishDelay(header));
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    // The parts that depend on the header and footer.

    public abstract int triggerDistance(boolean header);

    public abstract int maxDistance(boolean header);

    public abstract void onPulling(boolean header, int pullY, float progress);

    /**
     * Starts the refresh; false when it cannot start.
     */
    public abstract boolean startLoading(boolean header);

    public abstract void notifyFinished(boolean header, boolean success);

    public abstract long finishDelay(boolean header);

    public abstract void resetState(boolean header);
}
