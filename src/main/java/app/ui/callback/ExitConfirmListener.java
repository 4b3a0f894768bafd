/*
 * Confirm handler for an exit NoticeDialog on the coalesced QR screen: it dismisses the dialog and
 * then finishes the activity, closing that screen.
 */
package app.ui.callback;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;

import app.ui.dialog.NoticeDialog;

/**
 * 退出回调
 */
public class ExitConfirmListener implements NoticeDialog.NoticeDialogListener {

    private final BsCoalesceQrCodeActivity activity;

    public ExitConfirmListener(BsCoalesceQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(final NoticeDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
