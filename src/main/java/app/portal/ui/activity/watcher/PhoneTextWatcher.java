/*
 * Keeps the next button of BackPasswordActivity in step with two inputs: this watcher gets one
 * field's new text and reads codeInput itself.
 */
package app.portal.ui.activity.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixlavik.intelligenceportal.activity.login.BackPasswordActivity;

/** 手机号输入监听: the next button is enabled once the phone and the code fields hold text. */
public class PhoneTextWatcher implements TextWatcher {
    public final BackPasswordActivity activity;

    public PhoneTextWatcher(BackPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
        // chars is the watched field's text after the change; only length is tested, so the phone
        // number's format plays no part here.
        activity.nextButton.setEnabled(!TextUtils.isEmpty(chars)
                && !TextUtils.isEmpty(activity.codeInput.getText()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
