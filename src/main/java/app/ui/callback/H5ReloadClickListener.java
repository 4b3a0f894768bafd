/*
 * Reload button handler that makes the H5 screen's WebView load its current page again.
 */
package app.ui.callback;

import android.view.View;

import com.selrotra.bspaymentplaformsdk.activity.BsH5Activity;

/**
 * H5界面重载
 */
public class H5ReloadClickListener implements View.OnClickListener {

    private final BsH5Activity activity;

    public H5ReloadClickListener(BsH5Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.webView.reload();
    }
}
