package app.activity.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;

/** A tap outside the inputs closes the soft keyboard and takes the focus off the fields. */
public class ShareActionListener implements View.OnClickListener {
    public final LoginActivity activity;

    public ShareActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        v.requestFocus();
    }
}
