/*
 * Starts a bottom load-more on a SwipeRefreshView's list whenever the scroll state changes;
 * onScroll does nothing.
 */
package app.dialog.refresh;

import android.widget.AbsListView;

import com.pingan.smartcity.iyixing.views.refresh.SwipeRefreshView;

/**
 * 底部加载更多
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    public final SwipeRefreshView refreshView;

    public LoadMoreScrollListener(SwipeRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Any state change qualifies once canLoadMore agrees and a listener is set; loading is
        // flagged before the callback runs.
        if (SwipeRefreshView.canLoadMore(refreshView) && refreshView.loadMoreListener != null) {
            refreshView.setLoading(true);
            refreshView.loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}
