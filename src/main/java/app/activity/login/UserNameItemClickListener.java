package app.activity.login;

import android.view.View;
import android.widget.AdapterView;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;

import app.web.UserNameEncoder;

/**
 * A saved user name picked from the list: a masked entry logs in with the saved name behind it,
 * and the password of the previous name is cleared.
 */
public class UserNameItemClickListener implements AdapterView.OnItemClickListener {
    public final LoginActivity activity;

    public UserNameItemClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String shown = String.valueOf(parent.getItemAtPosition(position));
        activity.useSavedUserName = false;
        for (int i = 0; activity.savedUserNames != null && i < activity.savedUserNames.getCount(); i++) {
            String name = activity.savedUserNames.getItem(i);
            if (UserNameEncoder.needsMask(name) && UserNameEncoder.mask(name).equals(shown)) {
                activity.savedUserName = name;
                activity.useSavedUserName = true;
                break;
            }
        }
        activity.passwordInput.setText("");
    }
}
