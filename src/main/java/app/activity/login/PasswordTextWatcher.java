package app.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;

/** 密码输入监听: the clear button shows while the password field holds text. */
public class PasswordTextWatcher implements TextWatcher {
    public final LoginActivity activity;

    public PasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
        activity.clearPasswordButton.setVisibility(TextUtils.isEmpty(chars) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
