/*
 * Updates the submit button each time the watched text changes. The changed text is the ID number.
 * The button gets the active background and is enabled only when the name field is non-empty and
 * either authType is 2 or the text passes the ID-card check.
 */
package app.auth.watch;

import android.text.Editable;
import android.text.TextWatcher;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.auth.AuthActivity;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;

/**
 * 实名认证输入监听
 */
public class AuthFieldWatcher implements TextWatcher {
    public final AuthActivity activity;

    public AuthFieldWatcher(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // With authType 2 the ID check is skipped, so only the name decides.
        boolean state = activity.authType == 2 || AppUtilsKt.isValidIdCard(charSequence.toString());
        // The ID comes from the changed text, but the name is read from the activity's field, so
        // this watcher belongs on the ID field.
        if (state && !TextHelper.isTextEmpty(activity.nameEdit)) {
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
