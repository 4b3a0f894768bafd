/*
 * Keeps the next button of SetPasswordActivity in step with two inputs: this watcher gets one
 * field's new text and reads newPwdInput itself.
 */
package app.portal.ui.activity.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixlavik.intelligenceportal.activity.login.SetPasswordActivity;

/** 确认密码输入监听: the next button is enabled once both password fields hold text. */
public class ConfirmPasswordTextWatcher implements TextWatcher {
    public final SetPasswordActivity activity;

    public ConfirmPasswordTextWatcher(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
        // chars is the watched field's text after the change; only emptiness is tested, so the two
        // passwords need not match to enable the button.
        activity.nextButton.setEnabled(!TextUtils.isEmpty(chars)
                && !TextUtils.isEmpty(activity.newPwdInput.getText()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
