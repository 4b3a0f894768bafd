/*
 * Close button handler that finishes the H5 activity at once, whatever the WebView's history
 * holds.
 */
package app.ui.callback;

import android.view.View;

import com.selrotra.bspaymentplaformsdk.activity.BsH5Activity;

/**
 * H5界面退出
 */
public class H5CloseClickListener implements View.OnClickListener {

    private final BsH5Activity activity;

    public H5CloseClickListener(BsH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
