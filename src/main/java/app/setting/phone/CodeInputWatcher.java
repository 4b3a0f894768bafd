/*
 * Keeps the confirm button in step with the verification-code field. Each text change checks that
 * the code is non-empty and that the new-phone field holds a valid number. It then enables and
 * restyles the button, or disables it. It pairs with the phone-field watcher, which runs the same
 * check from the other side.
 */
package app.setting.phone;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingModPhoneActivity;

import app.util4.AppUtilsKt;

public class CodeInputWatcher implements TextWatcher {
    public final SettingModPhoneActivity activity;

    public CodeInputWatcher(SettingModPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the code field's new text, while the phone number is read from the activity at this
        // moment, so both fields are checked on every keystroke.
        if ((!TextUtils.isEmpty(s.toString()))
                && (AppUtilsKt.isValidPhone(activity.newPhoneEdit.getText().toString()))) {
            activity.confirmButton.setBackgroundResource(R.drawable.common_white_btn);
            activity.confirmButton.setEnabled(true);
        } else {
            // An empty code or an invalid phone lands here, so deleting the last code character
            // disables the button again.
            activity.confirmButton.setBackgroundResource(R.drawable.disable_btn);
            activity.confirmButton.setEnabled(false);
        }
    }

    /**
     * Only onTextChanged does any work; TextWatcher also requires this callback and
     * afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
