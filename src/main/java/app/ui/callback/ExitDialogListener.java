/*
 * Confirm handler that, like ExitConfirmListener, dismisses the NoticeDialog that fired it and
 * then finishes the coalesced QR activity, leaving that screen.
 */
package app.ui.callback;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;

import app.ui.dialog.NoticeDialog;

/**
 * dialog退出
 */
public class ExitDialogListener implements NoticeDialog.NoticeDialogListener {

    private final BsCoalesceQrCodeActivity activity;

    public ExitDialogListener(BsCoalesceQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(final NoticeDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
