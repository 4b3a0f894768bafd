/*
 * Keeps the password-change submit button in step with the three password fields as the confirm
 * field is edited. The button is enabled with the submit background only when this field and both
 * other fields hold text. Otherwise it is disabled with the unsubmit background.
 */
package app.setting.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.setting.SettingModPswActivity;

import app.util2.TextHelper;

/** 确认密码控件输入状态监听 **/
public class ConfirmPswWatcher implements TextWatcher {
    public final SettingModPswActivity activity;

    public ConfirmPswWatcher(SettingModPswActivity act) {
        this.activity = act;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
        // Only emptiness is tested here, so the confirm text is never compared with the new
        // password at this point.
        if (TextUtils.isEmpty(chars.toString()) || TextHelper.isTextEmpty(this.activity.currentPwdEdit) || TextHelper.isTextEmpty(this.activity.newPwdEdit)) {
            this.activity.submitButton.setBackgroundResource(R.drawable.setting_button_save_byb_unsubmit);
            this.activity.submitButton.setEnabled(false);
        } else {
            this.activity.submitButton.setBackgroundResource(R.drawable.setting_button_save_byb_submit);
            this.activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
