// Stand-in for androidx.viewpager.widget.ViewPager: shows the adapter's pages side by side and scrolls to the selected one.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lays the adapter's pages side by side, one content width apart, and scrolls to the current page,
 * while populate keeps only the pages within the offscreen limit. Unlike the library, it has no
 * decor views, page margins or saved state, and every page change jumps instead of animating.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    static class ItemInfo {
        Object object;
        int position;
    }

    PagerAdapter mAdapter;
    int mCurItem;
    int mOffscreenPageLimit = 1;
    final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    OnPageChangeListener mOnPageChangeListener;
    List<OnPageChangeListener> mOnPageChangeListeners;
    int mScrollState = SCROLL_STATE_IDLE;
    final int mTouchSlop;
    float mDownX;
    float mDownY;
    float mLastX;
    int mDragStartItem;
    boolean mDragging;

    final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Unlike the library, smoothScroll only shows up as a SETTLING state that falls straight back
     * to IDLE, and the jump is immediate. onPageScrolled and the scroll states are also sent when
     * the item does not change, where the library returns early.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= mAdapter.getCount()) {
            item = mAdapter.getCount() - 1;
        }
        boolean changed = mCurItem != item;
        mCurItem = item;
        populate();
        scrollToCurrent();
        if (changed) {
            dispatchOnPageSelected(item);
        }
        if (smoothScroll) {
            setScrollState(SCROLL_STATE_SETTLING);
        }
        dispatchOnPageScrolled(item, 0f, 0);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<OnPageChangeListener>();
        }
        mOnPageChangeListeners.add(listener);
    }

    void dispatchOnPageSelected(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mOnPageChangeListeners)) {
                l.onPageSelected(position);
            }
        }
    }

    void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mOnPageChangeListeners)) {
                l.onPageScrolled(position, offset, offsetPixels);
            }
        }
    }

    void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mOnPageChangeListeners)) {
                l.onPageScrollStateChanged(state);
            }
        }
    }

    ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /** Instantiates the pages within the offscreen limit of the current one and destroys the others. */
    void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < start || ii.position > end) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(ii);
            }
        }
        Collections.sort(mItems, new Comparator<ItemInfo>() {
            @Override
            public int compare(ItemInfo a, ItemInfo b) {
                return a.position - b.position;
            }
        });
        ItemInfo cur = infoForPosition(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    /**
     * Unlike the library, a current item that moves or is clamped here does not lead to
     * onPageSelected.
     */
    void dataSetChanged() {
        int count = mAdapter.getCount();
        int newCurItem = mCurItem;
        boolean destroyed = false;
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                if (!destroyed) {
                    mAdapter.startUpdate(this);
                    destroyed = true;
                }
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
                if (mCurItem == ii.position) {
                    newCurItem = Math.max(0, Math.min(mCurItem, count - 1));
                }
            } else if (ii.position != newPos) {
                if (ii.position == mCurItem) {
                    newCurItem = newPos;
                }
                ii.position = newPos;
            }
        }
        if (destroyed) {
            mAdapter.finishUpdate(this);
        }
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).position >= count) {
                ItemInfo ii = mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        mCurItem = Math.max(0, Math.min(newCurItem, count - 1));
        populate();
        scrollToCurrent();
    }

    void scrollToCurrent() {
        scrollTo(mCurItem * pageWidth(), 0);
    }

    int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(ws, hs);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = (r - l) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            int left = getPaddingLeft() + (ii != null ? ii.position * w : 0);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (mScrollState != SCROLL_STATE_DRAGGING) {
            scrollToCurrent();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(ev);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    void startDrag(MotionEvent ev) {
        mDragging = true;
        mDragStartItem = mCurItem;
        mLastX = ev.getX();
        getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        int w = pageWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                        startDrag(ev);
                    } else {
                        return true;
                    }
                }
                int max = Math.max(0, (mAdapter.getCount() - 1) * w);
                int x = (int) Math.max(0, Math.min(max, getScrollX() + mLastX - ev.getX()));
                mLastX = ev.getX();
                scrollTo(x, 0);
                if (w > 0) {
                    dispatchOnPageScrolled(x / w, (x % w) / (float) w, x % w);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float pos = w > 0 ? getScrollX() / (float) w : mDragStartItem;
                    int target = mDragStartItem;
                    // The target page depends only on a quarter-page drag distance. For example,
                    // from page 2 a scroll ending at 2.3 pages selects page 3. Unlike the library,
                    // fling velocity is ignored.
                    if (pos - mDragStartItem > 0.25f) {
                        target = mDragStartItem + 1;
                    } else if (mDragStartItem - pos > 0.25f) {
                        target = mDragStartItem - 1;
                    }
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItem(target, true);
                }
                return true;
            default:
                return true;
        }
    }
}
