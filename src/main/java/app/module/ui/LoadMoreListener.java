/*
 * Refresh callback that waits a short time and then asks the message fragment to reload through
 * its static refreshFromFragment helper.
 */
package app.module.ui;

import android.os.Handler;

import com.pingan.smartcity.iyixing.fragments.NewLCMsgFragment;
import com.pingan.smartcity.iyixing.views.refresh.page.JPageRefreshLayout;

public class LoadMoreListener implements JPageRefreshLayout.OnRefreshListener {
    public final NewLCMsgFragment fragment;

    public LoadMoreListener(NewLCMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(JPageRefreshLayout pageRefreshLayout) {
        // The Handler binds to the looper of the thread that calls onRefresh, so the reload runs
        // on that thread about 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NewLCMsgFragment.refreshFromFragment(fragment);
            }
        }, 100);
    }
}
