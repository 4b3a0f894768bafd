package com.pingan.smartcity.iyixing.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.refresh.LoadMoreScrollListener;

/**
 * Pull-down refresh (SwipeRefreshLayout) plus pull-up "load more" for the ListView it holds: when
 * the list shows its last row, the finger moved up and a full page (itemCount rows) is loaded, the
 * footer shows and OnLoadMoreListener.onLoadMore runs.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public final int touchSlop;
    public final View footerView;
    public ListView listView;
    public OnLoadMoreListener loadMoreListener;
    public boolean loading;
    public float downY;
    public float upY;
    /**
     * Rows of one page; fewer rows than this means there is nothing more to load.
     */
    public int itemCount = 20;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(pad, 0, 0, 0);
        footer.addView(text);
        footerView = footer;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                    listView.setOnScrollListener(new LoadMoreScrollListener(this));
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                upY = event.getY();
                if (canLoadMore(this) && loadMoreListener != null) {
                    setLoading(true);
                    loadMoreListener.onLoadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
                upY = event.getY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * True when the list's last row is on screen, the finger went up by more than the touch slop,
     * no load is running and the list holds at least a full page.
     */
    public static boolean canLoadMore(SwipeRefreshView view) {
        ListView list = view.listView;
        if (list == null || list.getAdapter() == null || view.loading) {
            return false;
        }
        boolean pulledUp = view.downY - view.upY >= view.touchSlop;
        boolean atLast = list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
        return pulledUp && atLast && list.getAdapter().getCount() >= view.itemCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listView == null) {
            return;
        }
        if (loading) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        } else {
            listView.removeFooterView(footerView);
            downY = 0;
            upY = 0;
        }
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
