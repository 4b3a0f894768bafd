package app.activity.login;

import android.view.View;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;

/** A tap on the user name field lists the saved user names. */
public class UserNameClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public UserNameClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userNameAdapter != null && activity.userNameAdapter.getCount() > 0) {
            activity.userNameInput.showDropDown();
        }
    }
}
