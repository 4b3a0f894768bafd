package app.ui.dialog2;

import android.view.View;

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
        // Retry does the same as confirm: it dismisses, then calls the listener's onOK.
        dialog.dismiss();
        dialog.listener.onOK();
    }
}
