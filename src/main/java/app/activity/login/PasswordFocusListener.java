package app.activity.login;

import android.text.TextUtils;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;

/** The password clear button shows only while the field has the focus and holds text. */
public class PasswordFocusListener implements View.OnFocusChangeListener {
    public final LoginActivity activity;

    public PasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && !TextUtils.isEmpty(activity.passwordInput.getText());
        activity.clearPasswordButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
