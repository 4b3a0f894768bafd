/*
 * Callback contract for JRefreshLayout: it reports refresh and load-more triggers and the start
 * and progress of a header or footer pull, and it asks the implementer for header and footer
 * heights.
 */
package app.dialog.refresh;

import com.pingan.smartcity.iyixing.views.refresh.JRefreshLayout;

/**
 * @description  refresh 事件监听
 */
public interface RefreshListener {
    /**
     * 刷新触发事件
     */
    void onRefresh(JRefreshLayout refreshLayout);

    /**
     * 加载更多触发事件
     */
    void onLoadMore(JRefreshLayout refreshLayout);


    /**
     * header 高度
     */
    int getHeaderHeight();

    /**
     * footer 高度
     */
    int getFooterHeight();

    void onPullStart(JRefreshLayout refreshLayout);

    void onPullProgress(JRefreshLayout refreshLayout, int pullY, float progress, boolean isHeader);

}
