/*
 * Covers the old login screen: password login and the remembered account, empty and wrong fields,
 * and tourist login, checking the app's stored user data against the legacy server's sessions.
 * oldLogin reaches the screen as a tourist by opening the old personal centre and tapping its
 * logout row. oldSignIn fills and submits that screen, then waits until either a verifyToken is
 * stored or any toast has been shown, so callers must check which outcome they got.
 */
package com.ixlavik.intelligenceportal.activity.login;

import static org.junit.Assert.assertEquals;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.LegacyApi;

public class OldLoginTest extends AppTest {

    /** The old login screen, reached as a tourist through the old personal centre's logout row. */
    public static LoginActivity oldLogin() {
        PersonalCenterActivity centre = open("kyx_grzx", PersonalCenterActivity.class);
        centre.findViewById(R.id.ll_exit).performClick();
        return next(centre, LoginActivity.class);
    }

    /** Signs in on the old login screen and waits for its answer. */
    public static LoginActivity oldSignIn(String name, String password) {
        LoginActivity login = oldLogin();
        login.userNameInput.setText(name);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        // any answer to the screen closes its dialog (the config query of its start too): wait for the login's
        waitFor("login answer", () -> !IpApplication.getInstance().getUserData("verifyToken").isEmpty()
            || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void passwordLoginRemembersTheAccount() {
        LoginActivity login = oldSignIn("13800000001", "Abcd1234!");
        next(login, VerifyTypeActivity.class);
        IpApplication app = IpApplication.getInstance();
        assertEquals("10001", app.getCurrentUserId());
        assertEquals("1", app.getUserType());
        String token = app.getUserData("verifyToken");
        // The stored token must key a server session for the same user, tying the local login to
        // the server's.
        assertEquals("10001", LegacyApi.legacy(server).sessions.get(token).user.userId);

        // remembered: the next login screen shows the account masked and logs in with it
        LoginActivity again = oldLogin();
        // The remembered number is shown masked, keeping the first three and last four digits,
        // while getLoginName still returns the full number for the next login.
        assertEquals("138****0001", again.userNameInput.getText().toString());
        assertEquals("13800000001", again.getLoginName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginActivity login = oldLogin();
        // Counting sessions first lets the end of the test check that the wrong password opened
        // none.
        int sessions = LegacyApi.legacy(server).sessions.size();
        // With both fields empty the name is checked first; these toasts appear at once, with no
        // request.
        login.loginButton.performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        login.userNameInput.setText("13800000001");
        login.loginButton.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        login.passwordInput.setText("wrong");
        login.loginButton.performClick();
        // The password toast stays the latest until the server answers, so waiting for it to
        // change waits for that answer.
        waitFor("login answer", () -> !"请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(sessions, LegacyApi.legacy(server).sessions.size());
    }

    @Test
    public void touristLoginOpensTheMainScreen() {
        LoginActivity login = oldLogin();
        login.touristLoginText.performClick();
        // Tourist login sets user type 2 and stores a token; the server session for that token has
        // no user, only the tourist id the app keeps as its current user.
        waitFor("tourist answer", () -> "2".equals(IpApplication.getInstance().getUserType())
            && !IpApplication.getInstance().getUserData("verifyToken").isEmpty());
        next(login, LCNewMainActivity.class);
        String token = IpApplication.getInstance().getUserData("verifyToken");
        LegacyApi.Session session = LegacyApi.legacy(server).sessions.get(token);
        assertEquals(null, session.user);
        assertEquals(IpApplication.getInstance().getCurrentUserId(), session.touristId);
    }
}
