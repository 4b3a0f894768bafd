/*
 * Supplies JRefreshLayout's hooks by forwarding each one to the header or footer view, cast to
 * PageRefreshListener. When a pull starts a load, it calls the header or footer OnRefreshListener.
 * The part's getHeaderHeight sets the trigger distance and its getFooterHeight sets the pull
 * limit. A part marked finished gets onLoadMore instead of starting a load.
 */
package com.pingan.smartcity.iyixing.views.refresh.page;

import android.content.Context;
import android.util.AttributeSet;

import com.pingan.smartcity.iyixing.views.refresh.JRefreshLayout;

import app.dialog.refresh.page.PageRefreshListener;

/**
 * The paging pull layout: pull down to reload (header ClassicalPageHeader, listener set with
 * setJRefreshListener), pull up to load the next page (footer ClassicalPageFooter, listener set
 * with setJFootRefreshListener). Once setFooterFinished(true) is set, a pull up only shows that
 * everything is loaded.
 */
public class JPageRefreshLayout extends JRefreshLayout {

    public OnRefreshListener headerListener;
    public OnRefreshListener footerListener;

    public JPageRefreshLayout(Context context) {
        this(context, null);
    }

    public JPageRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, new ClassicalPageHeader(context), new ClassicalPageFooter(context));
    }

    public PageRefreshListener part(boolean header) {
        // The cast throws ClassCastException if the view passed to the super constructor does not
        // implement PageRefreshListener.
        return (PageRefreshListener) (header ? headerView : footerView);
    }

    public void setJRefreshListener(OnRefreshListener listener) {
        headerListener = listener;
    }

    public void setJFootRefreshListener(OnRefreshListener listener) {
        footerListener = listener;
        // Load-more stays on only while a footer listener exists, so passing null also turns off
        // pulling up.
        setLoadMoreEnable(listener != null);
    }

    public void setFooterFinished(boolean finished) {
        part(false).setFinised(finished);
        part(false).onLoadMore(this);
    }

    @Override
    public int triggerDistance(boolean header) {
        return part(header).getHeaderHeight();
    }

    @Override
    public int maxDistance(boolean header) {
        return part(header).getFooterHeight();
    }

    @Override
    public void onPulling(boolean header, int pullY, float progress) {
        part(header).onPullProgress(this, pullY, progress, refreshing);
    }

    @Override
    public boolean startLoading(boolean header) {
        PageRefreshListener part = part(header);
        // A finished part returns false, so JRefreshLayout slides back rather than entering the
        // refreshing state.
        if (part.isFinished()) {
            part.onLoadMore(this);
            return false;
        }
        part.onPullStart(this);
        OnRefreshListener listener = header ? headerListener : footerListener;
        if (listener != null) {
            listener.onRefresh(this);
        }
        return true;
    }

    @Override
    public void notifyFinished(boolean header, boolean success) {
        part(header).onLoadingChanged(this, success);
    }

    @Override
    public long finishDelay(boolean header) {
        // This is how long the result stays shown before finishRefresh slides back: the refresh
        // time for the header, the load time for the footer.
        return header ? part(true).getRefreshTime() : part(false).getLoadTime();
    }

    @Override
    public void resetState(boolean header) {
        part(header).onRefresh(this);
        // After the reset, a part that is still marked finished gets onLoadMore again, as in
        // startLoading.
        if (part(header).isFinished()) {
            part(header).onLoadMore(this);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(JPageRefreshLayout refreshLayout);
    }
}
