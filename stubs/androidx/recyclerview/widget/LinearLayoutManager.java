// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: list orientation and positions for the RecyclerView stand-in.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation = VERTICAL;
    int mPendingScrollPosition = RecyclerView.NO_POSITION;
    int mPendingScrollOffset;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public int findFirstVisibleItemPosition() {
        return mRecyclerView != null ? mRecyclerView.findVisible(true) : RecyclerView.NO_POSITION;
    }

    public int findLastVisibleItemPosition() {
        return mRecyclerView != null ? mRecyclerView.findVisible(false) : RecyclerView.NO_POSITION;
    }

    /** Scrolls so the item starts offset pixels from the list's start edge (after the next layout if one is pending). */
    public void scrollToPositionWithOffset(int position, int offset) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = offset;
        if (mRecyclerView != null) {
            if (!mRecyclerView.isLayoutRequested() && !mRecyclerView.mDataDirty) {
                mPendingScrollPosition = RecyclerView.NO_POSITION;
                mRecyclerView.scrollToChild(position, offset);
            } else {
                mRecyclerView.requestLayout();
            }
        }
    }
}
