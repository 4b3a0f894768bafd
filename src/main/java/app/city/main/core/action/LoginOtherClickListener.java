package app.city.main.core.action;

import android.view.View;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LoginOtherActivity;

/**
 * Confirm on the "logged in on another device" notice: the local session is dropped and the login
 * screen opens.
 */
public class LoginOtherClickListener implements View.OnClickListener {
    public final LoginOtherActivity activity;

    public LoginOtherClickListener(LoginOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ZjsyApplication.instance2.logoutToLogin();
        activity.finish();
    }
}
