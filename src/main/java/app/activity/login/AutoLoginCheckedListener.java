package app.activity.login;

import android.widget.CompoundButton;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;

/** 自动登录: state 0 means on. Auto login needs the password kept, so it ticks remember too. */
public class AutoLoginCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginActivity activity;

    public AutoLoginCheckedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.autoLoginState = isChecked ? 0 : 1;
        if (isChecked) {
            activity.rememberPasswordCheckBox.setChecked(true);
        }
    }
}
