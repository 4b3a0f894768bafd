/*
 * Applies the submit-button rule from the current-password field's side. Each edit here enables
 * the button with the submit background only when this field, the new-password field and the
 * confirm field all hold text. Otherwise it disables the button with the unsubmit background.
 */
package app.setting.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.setting.SettingModPswActivity;

import app.util2.TextHelper;

/** 旧密码控件输入状态监听 **/
public class OldPswWatcher implements TextWatcher {
    public final SettingModPswActivity activity;
    public OldPswWatcher(SettingModPswActivity parent) {
        this.activity = parent;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
        // The edited field is judged from chars, the text after the change, while the other two
        // fields are read from the activity at the moment of the keystroke.
        if (TextUtils.isEmpty(chars.toString()) || TextHelper.isTextEmpty(this.activity.newPwdEdit) || TextHelper.isTextEmpty(this.activity.confirmPwdEdit)) {
            this.activity.submitButton.setBackgroundResource(R.drawable.setting_button_save_byb_unsubmit);
            this.activity.submitButton.setEnabled(false);
        } else {
            this.activity.submitButton.setBackgroundResource(R.drawable.setting_button_save_byb_submit);
            this.activity.submitButton.setEnabled(true);
        }
    }

    @Override public void afterTextChanged(Editable s) { }
}
