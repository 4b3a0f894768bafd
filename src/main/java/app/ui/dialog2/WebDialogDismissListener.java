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
        ActionSheetDialog.OnActionListener listener = host.listener;
        // host.listener has to be a CameraIntentCallback, or this cast throws ClassCastException.
        MoudleWebFragmentNew.CameraIntentCallback hostListener = (MoudleWebFragmentNew.CameraIntentCallback) listener;
        // Answer a pending file chooser request with an empty result
        if (hostListener.fragment.permissionIdle) {
            hostListener.fragment.filePathsCallback.onReceiveValue(new Uri[0]);
            // Cleared so that a later dismiss cannot answer the same chooser request a second
            // time.
            hostListener.fragment.filePathsCallback = null;
        }
    }
}
