package app.ui.dialog2;

import android.view.View;

import com.ixlavik.intelligenceportal.BaseActivity$DialogCallback;

/**
 * Handles the retry button click.
 */
public class RetryActionListener implements View.OnClickListener {

    public final ConfirmDialog2 dialog;

    public RetryActionListener(ConfirmDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Retry does the same as confirm: it dismisses, then calls onPositive. The listener must
        // be a BaseActivity$DialogCallback.
        dialog.dismiss();
        BaseActivity$DialogCallback listener = (BaseActivity$DialogCallback) dialog.listener;
        listener.onPositive();
    }
}
