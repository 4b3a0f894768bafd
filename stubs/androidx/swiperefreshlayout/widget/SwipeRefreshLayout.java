// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: a FrameLayout whose pull-down starts a refresh.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A FrameLayout that starts a refresh and calls the listener when the user pulls down more than
 * 64dp while its first non-spinner child cannot scroll up. Unlike the library, the small spinner
 * stays hidden during the drag and only appears after release, with no pull animation.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    OnRefreshListener mListener;
    boolean mRefreshing;
    final ProgressBar mSpinner;
    final int mTouchSlop;
    final float mTriggerDistance;
    float mDownY;
    boolean mBeingDragged;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * context.getResources().getDisplayMetrics().density;
        mSpinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mSpinner.setVisibility(GONE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = pad;
        addView(mSpinner, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows or hides the refresh spinner; like the library, setting it from code does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mSpinner.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            mSpinner.bringToFront();
        }
    }

    /**
     * Only the first color is used, unlike the library, which cycles the spinner through every
     * color it is given.
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            mSpinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
        }
    }

    public void setProgressBackgroundColorSchemeResource(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getContext().getColor(colorRes));
        mSpinner.setBackground(circle);
    }

    View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mSpinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                boolean pulled = ev.getY() - mDownY > mTriggerDistance;
                mBeingDragged = false;
                if (pulled) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                return false;
            default:
                return true;
        }
    }
}
