package app.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;

import app.web.UserNameEncoder;

/**
 * The clear button follows the text. Editing a masked saved name drops the saved name, so the
 * typed text is what logs in.
 */
public class UserNameTextWatcher implements TextWatcher {
    public final LoginActivity activity;

    public UserNameTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
        activity.clearUserNameButton.setVisibility(TextUtils.isEmpty(chars) ? View.GONE : View.VISIBLE);
        if (activity.useSavedUserName && !TextUtils.isEmpty(activity.savedUserName)
                && !UserNameEncoder.mask(activity.savedUserName).equals(chars.toString())) {
            activity.useSavedUserName = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
