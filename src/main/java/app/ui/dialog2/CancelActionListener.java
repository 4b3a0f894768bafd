/*
 * Closes the ConfirmDialog2 it was built with when clicked, without calling the dialog's listener.
 */
package app.ui.dialog2;

import android.view.View;

/**
 * Handles the cancel button click.
 */
public class CancelActionListener implements View.OnClickListener {

    public final ConfirmDialog2 dialog;

    public CancelActionListener(ConfirmDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
