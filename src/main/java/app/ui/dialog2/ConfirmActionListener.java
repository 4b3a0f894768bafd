package app.ui.dialog2;

import android.view.View;

import com.ixlavik.intelligenceportal.BaseActivity$DialogCallback;

/**
 * Handles the confirm (positive) button click.
 */
public class ConfirmActionListener implements View.OnClickListener {

    public final ConfirmDialog2 dialog;

    public ConfirmActionListener(ConfirmDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then calls onPositive. dialog.listener must be a
        // BaseActivity$DialogCallback.
        dialog.dismiss();
        BaseActivity$DialogCallback listener = (BaseActivity$DialogCallback) dialog.listener;
        listener.onPositive();
    }
}
