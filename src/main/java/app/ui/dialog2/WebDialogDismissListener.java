package app.ui.dialog2;

import android.content.DialogInterface;
import android.net.Uri;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;

public class WebDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ActionSheetDialog host;

    public WebDialogDismissListener(ActionSheetDialog host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ActionSheetDialog.ActionSheetDialogListener listener = host.callback;
        // host.callback has to be a ChooserSheetListener, or this cast throws ClassCastException.
        MoudleWebFragmentNew.ChooserSheetListener hostListener = (MoudleWebFragmentNew.ChooserSheetListener) listener;
        // Answer a pending file chooser request with an empty result
        if (hostListener.outer.permissionIdle) {
            hostListener.outer.filePathsCallback.onReceiveValue(new Uri[0]);
            // Cleared so that a later dismiss cannot answer the same chooser request a second
            // time.
            hostListener.outer.filePathsCallback = null;
        }
    }
}
