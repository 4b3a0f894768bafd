package app.main;

import android.app.Activity;
import android.app.Dialog;

import app.ui.dialog2.PrivacyPolicyDialog;

/**
 * Answer of the re-verification prompt (PrivacyPolicyDialog): both buttons also close dialog, the
 * screen's own prompt; "立即认证" then opens the real-name screen from activity.
 */
public class AuthPromptHandler implements PrivacyPolicyDialog.PrivacyCallback {
    public final Activity activity;
    public final Dialog dialog;

    public AuthPromptHandler(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
