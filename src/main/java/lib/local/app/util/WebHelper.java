package lib.local.app.util;

import android.webkit.CookieManager;

/**
 * Web state shared by the app's web views.
 */
public class WebHelper {

    /**
     * Drops the cookies the web modules collected, so the next user starts a fresh web session.
     */
    public static void reset() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
