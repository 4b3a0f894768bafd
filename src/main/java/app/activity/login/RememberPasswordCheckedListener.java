package app.activity.login;

import android.widget.CompoundButton;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;

/** 记住密码: state 0 means on. Without a kept password there is no auto login either. */
public class RememberPasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginActivity activity;

    public RememberPasswordCheckedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.remindPasswordState = isChecked ? 0 : 1;
        if (!isChecked) {
            activity.autoLoginCheckBox.setChecked(false);
        }
    }
}
