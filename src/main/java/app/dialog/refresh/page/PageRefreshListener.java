/*
 * Callback contract for JPageRefreshLayout, like the plain refresh listener but adding a finished
 * flag the implementer stores, a loading-changed notice, and refresh and load times it supplies
 * alongside header and footer heights.
 */
package app.dialog.refresh.page;

import com.pingan.smartcity.iyixing.views.refresh.page.JPageRefreshLayout;

public interface PageRefreshListener {
    /**
     * 刷新触发事件
     */
    void onRefresh(JPageRefreshLayout refreshLayout);

    /**
     * 加载更多触发事件
     */
    void onLoadMore(JPageRefreshLayout refreshLayout);

    void onPullStart(JPageRefreshLayout refreshLayout);

    void onPullProgress(JPageRefreshLayout refreshLayout, int pullY, float progress, boolean isHeader);

    /**
     * 是否已经刷新完成
     */
    boolean isFinished();

    /**
     * 是否刷新完成
     */
    void setFinised(boolean finised);

    /**
     * header 高度
     */
    int getHeaderHeight();

    /**
     * footer 高度
     */
    int getFooterHeight();

    void onLoadingChanged(final JPageRefreshLayout refreshLayout, boolean loading);

    long getRefreshTime();

    long getLoadTime();
}
