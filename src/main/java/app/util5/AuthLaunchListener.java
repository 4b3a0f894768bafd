/*
 * Callback for the real-name authentication dialog: confirming only closes the dialog, while
 * cancelling closes it and then opens AuthMainActivity with the module key given at construction
 * as the "moduleKey" extra.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;

import com.pingan.smartcity.iyixing.activities.auth.AuthMainActivity;

import app.ui.dialog2.RealNameAuthDialog;

public final class AuthLaunchListener implements RealNameAuthDialog.RealNameCallback {
    public final RealNameAuthDialog dialog;
    public final Context context;
    public final String moduleKey;

    public AuthLaunchListener(RealNameAuthDialog dialog, Context context, String moduleKey) {
        this.dialog = dialog;
        this.context = context;
        this.moduleKey = moduleKey;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        // The stored context starts the screen, so it must still be able to launch activities when
        // cancel fires.
        Intent it = new Intent(context, AuthMainActivity.class);
        it.putExtra("moduleKey", moduleKey);
        context.startActivity(it);
    }
}
