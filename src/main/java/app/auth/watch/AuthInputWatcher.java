/*
 * Updates the submit button each time the watched text changes. The changed text is the name. The
 * button is enabled only when that text is non-empty and either authType is 2 or the activity's ID
 * field passes the ID-card check.
 */
package app.auth.watch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.auth.AuthActivity;

import app.util4.AppUtilsKt;

/**
 * 实名认证输入监听
 */
public class AuthInputWatcher implements TextWatcher {
    public final AuthActivity activity;

    public AuthInputWatcher(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The ID is read fresh from idCardEdit rather than from the event, so edits to the name
        // see the current ID value.
        boolean idCardState = activity.authType == 2 || AppUtilsKt.isValidIdCard(activity.idCardEdit.getText().toString());
        // Clearing the name always disables the button, whatever the ID holds.
        if (!TextUtils.isEmpty(charSequence.toString()) && idCardState) {
            activity.submitButton.setBackgroundResource(R.drawable.ic_shape_btn_r23);
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setBackgroundResource(R.drawable.ic_shape_btn_r23_un);
            activity.submitButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
