/*
 * Back button handler for the H5 screen: it steps back through the WebView's history and finishes
 * the activity only when no earlier page remains.
 */
package app.ui.callback;

import android.view.View;

import com.selrotra.bspaymentplaformsdk.activity.BsH5Activity;

/**
 * H5界面回退
 */
public class H5BackClickListener implements View.OnClickListener {

    private final BsH5Activity activity;

    public H5BackClickListener(BsH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
