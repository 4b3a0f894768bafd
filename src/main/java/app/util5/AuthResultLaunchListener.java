/*
 * Same dialog callback as the plain launch listener with one more value: confirming only dismisses
 * the dialog, and cancelling dismisses it and opens AuthMainActivity carrying both the module key
 * and the stored result value.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;

import com.pingan.smartcity.iyixing.activities.auth.AuthMainActivity;

import app.ui.dialog2.RealNameAuthDialog;

public final class AuthResultLaunchListener implements RealNameAuthDialog.RealNameCallback {
    public final RealNameAuthDialog dialog;
    public final Context context;
    public final String moduleKey;
    public final String resultValue;

    public AuthResultLaunchListener(RealNameAuthDialog dialog, Context context, String moduleKey, String resultValue) {
        this.dialog = dialog;
        this.context = context;
        this.moduleKey = moduleKey;
        this.resultValue = resultValue;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        Intent it = new Intent(context, AuthMainActivity.class);
        it.putExtra("moduleKey", moduleKey);
        // The result value goes under the "result" key, next to "moduleKey".
        it.putExtra("result", resultValue);
        context.startActivity(it);
    }
}
