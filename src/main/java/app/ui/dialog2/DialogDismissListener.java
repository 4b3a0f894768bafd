/*
 * Dismiss listener that holds its PhotoPickDialog owner; onDismiss has an empty body, so closing
 * the dialog triggers nothing here.
 */
package app.ui.dialog2;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final PhotoPickDialog owner;

    public DialogDismissListener(PhotoPickDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // nothing to do when the dialog closes
    }
}
