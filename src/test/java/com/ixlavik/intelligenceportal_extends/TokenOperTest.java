package com.ixlavik.intelligenceportal_extends;

import static com.ixlavik.intelligenceportal.activity.login.OldLoginTest.oldSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.config2.AppConstants;
import app.net.api.ApiUrls;
import server.AccountApi;
import server.LegacyApi;

public class TokenOperTest extends AppTest {

    /** Sends an older request from the work page as its sender did: kept in nestedCache until answered. */
    static void sendFromWorkPage(NewMainActivity main, int type) {
        BaseFragment page = (BaseFragment) main.fragments.get(0);
        Map<String, String> params = new HashMap<>();
        IpApplication.getInstance().nestedCache.put(type, params);
        new ApiUrls(main, page.responseHandler).sendRequest(type, params);
    }

    @Test
    public void expiredTokenLogsInSilentlyAndReplaysElseOpensLogin() {
        next(oldSignIn("13800000003", "Zxcv1234#"), LCNewMainActivity.class);
        NewMainActivity main = open("cs_gzq", NewMainActivity.class);
        IpApplication app = IpApplication.getInstance();
        String first = app.getUserData("verifyToken");

        // the server ends the session: the answer is status 99, the saved account logs in again
        // and the request goes out once more with the new token
        LegacyApi.legacy(server).sessions.remove(first);
        sendFromWorkPage(main, 2930);
        waitFor("silent login", () -> !first.equals(app.getUserData("verifyToken")) && !app.initialized);
        String second = app.getUserData("verifyToken");
        // and its answer handled: a late one would drop the next request from nestedCache
        waitFor("replay", () -> LegacyApi.legacy(server).sessions.get(second).requests == 1 && callsInFlight() == 0);
        assertTrue(app.nestedCache.isEmpty());
        assertEquals("10003", app.getCurrentUserId());

        // when the saved password no longer logs in, the session is closed and the login opens
        AccountApi.byPhone(server, "13800000003").password = "changed";
        LegacyApi.legacy(server).sessions.remove(second);
        sendFromWorkPage(main, 2930);
        waitFor("login screen", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("2", app.getUserType());
        assertEquals("", main.getSharedPreferences("spName", Context.MODE_PRIVATE).getString(AppConstants.sessionLoginKey, "x"));
        assertNotEquals(second, app.getUserData("verifyToken"));
    }
}
