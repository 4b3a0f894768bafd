package lib.local.app.util.session;

import android.content.Context;

import com.ixlavik.intelligenceportal.IpApplication;

/**
 * The login session saved in the "data" preferences.
 */
public class SessionInfo {

    /**
     * Returns the saved session random, or null when no session has been saved.
     */
    public static String getSession() {
        String session = IpApplication.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE)
                .getString("sessionRandom", "");
        return "".equals(session) ? null : session;
    }
}
