/*
 * Pull-to-refresh callback that reloads the message fragment from its first page. onRefresh posts
 * a runnable to the activity's UI thread, and that runnable schedules a second one 400 ms later.
 * The second one resets the page number, clears the message container and requests messages again.
 * The nested runnables reach the listener and the layout through fields rather than captured
 * variables.
 */
package app.module.ui;

import android.app.Activity;
import android.os.Handler;

import com.pingan.smartcity.iyixing.fragments.NewLCMsgFragment;
import com.pingan.smartcity.iyixing.views.refresh.page.JPageRefreshLayout;

public class NewLCMsgRefreshListener implements JPageRefreshLayout.OnRefreshListener {
    public final NewLCMsgFragment fragment;

    public NewLCMsgRefreshListener(NewLCMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(final JPageRefreshLayout pageRefreshLayout) {
        Activity activity = fragment.getActivity();
        // The fragment must be attached here, because getActivity() returns null otherwise.
        activity.runOnUiThread(new RefreshPostRunnable(this, pageRefreshLayout));
    }

    public static class RefreshPostRunnable implements Runnable {
        private final NewLCMsgRefreshListener refreshListener;
        private final JPageRefreshLayout pageRefreshLayout;

        public RefreshPostRunnable(NewLCMsgRefreshListener refreshListener, final JPageRefreshLayout pageRefreshLayout) {
            this.refreshListener = refreshListener;
            this.pageRefreshLayout = pageRefreshLayout;
        }

        @Override
        public void run() {
            // This runs on the UI thread, so the Handler uses the main looper and the reload below
            // runs there too.
            new Handler().postDelayed(new RefreshFinishRunnable(this), 400);
        }

        public static class RefreshFinishRunnable implements Runnable {
            private final RefreshPostRunnable postRunnable;

            public RefreshFinishRunnable(RefreshPostRunnable postRunnable) {
                this.postRunnable = postRunnable;
            }

            @Override
            public void run() {
                // 从第一页重新加载消息
                this.postRunnable.refreshListener.fragment.pageNo = 1;
                // Clears the footer's finished state before the list restarts at page 1.
                this.postRunnable.pageRefreshLayout.setFooterFinished(false);
                this.postRunnable.refreshListener.fragment.messageContainer.removeAllViews();
                this.postRunnable.refreshListener.fragment.requestMessages();
            }
        }
    }
}
