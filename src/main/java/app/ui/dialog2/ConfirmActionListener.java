package app.ui.dialog2;

import android.view.View;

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
        // Dismisses first, then calls the listener's onOK.
        dialog.dismiss();
        dialog.listener.onOK();
    }
}
