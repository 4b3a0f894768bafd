package app.activity.login;

import android.text.TextUtils;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;

/** The user name clear button shows only while the field has the focus and holds text. */
public class UserNameFocusListener implements View.OnFocusChangeListener {
    public final LoginActivity activity;

    public UserNameFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && !TextUtils.isEmpty(activity.userNameInput.getText());
        activity.clearUserNameButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
