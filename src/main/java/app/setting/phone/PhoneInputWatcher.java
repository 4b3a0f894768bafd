/*
 * Mirrors the code-field watcher for the new-phone field. Each change re-validates the typed
 * number and checks that the code field is not empty. Because each watcher reads the other field
 * live, the button state is right whichever field was edited last.
 */
package app.setting.phone;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingModPhoneActivity;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;

public class PhoneInputWatcher implements TextWatcher {
    public final SettingModPhoneActivity activity;

    public PhoneInputWatcher(SettingModPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The confirm button is only enabled for a valid phone number and a non-empty code
        if (AppUtilsKt.isValidPhone(s.toString()) && (!TextHelper.isTextEmpty(activity.codeEdit))) {
            activity.confirmButton.setBackgroundResource(R.drawable.common_white_btn);
            activity.confirmButton.setEnabled(true);
        } else {
            // This branch is reached as soon as the number becomes invalid, even if a code was
            // already typed.
            activity.confirmButton.setBackgroundResource(R.drawable.disable_btn);
            activity.confirmButton.setEnabled(false);
        }
    }

    /**
     * Nothing is done before or after a change; the check lives in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
