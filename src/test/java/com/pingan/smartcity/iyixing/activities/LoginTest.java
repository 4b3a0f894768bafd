/*
 * Exercises the login screen reached from the My tab for password, SMS code and face logins, and
 * checks what each one leaves: the stored openid, token and user id, the user type, and the login
 * record the server keeps for the account. Refused logins are checked through their toasts, and
 * the resend countdown is stepped by running CountdownTask by hand. openLogin, submit,
 * stopCountdown and waitPastBlankColour are also used by other tests. submit takes the closing of
 * the login's progress dialog as the sign that an answer came, whether it was accepted or refused.
 */
package com.pingan.smartcity.iyixing.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.facecheck.LCFaceLivenessActivity;

import app.city.smart.core.login.CountdownTask;
import app.util5.prefs.UserPrefs;

import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;

public class LoginTest extends AppTest {

    /** The main screen's My tab, then its login row, as a guest sees them. */
    public static LoginActivity openLogin() {
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // For a guest this row of the My tab opens the login screen.
        main.findViewById(R.id.new_index_my_fragment_id_5).performClick();
        return next(main, LoginActivity.class);
    }

    /**
     * Stops a resend countdown. The change-phone and gesture screens' countdown ticks set a
     * colour whose literal is blanked ("") in the code, so each of their ticks throws.
     */
    public static void stopCountdown(Timer timer) {
        // Cancelling stops new ticks, but ticks already posted to the main looper still run, which
        // is why the wait follows.
        timer.cancel();
        // With an always-true condition the call only lets waitFor run what is queued; each tick
        // that throws sends the loop round again.
        waitPastBlankColour("ticks posted before the cancel", () -> true);
    }

    /** waitFor, going on past the ticks of such a countdown. */
    public static void waitPastBlankColour(String what, BooleanSupplier condition) {
        // Repeats waitFor until one call returns normally; any exception other than
        // StringIndexOutOfBoundsException is not caught and ends the loop.
        for (boolean ticking = true; ticking; ) {
            try {
                waitFor(what, condition);
                ticking = false;
            } catch (StringIndexOutOfBoundsException blankColour) {
                // Color.parseColor("")
            }
        }
    }

    public static void submit(LoginActivity login, String phone, String secret) {
        login.et_uname.setText(phone);
        (login.type == 0 ? login.et_upwd : login.et_yzm).setText(secret);
        login.checkbox.setChecked(true);
        login.login.performClick();
        // The progress dialog closes on both accepted and refused answers, so callers check the
        // outcome afterwards.
        waitFor("login answer", () -> !login.mPopupDialog.isShowing());
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = openLogin();
        login.tvTab1.performClick();
        submit(login, "13800000001", "Abcd1234!");

        assertTrue(login.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(LCNewMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("msg_login", false));
        UserPrefs prefs = UserPrefs.getInstance(login);
        AccountApi.User user = AccountApi.byPhone(server, "13800000001");
        assertEquals(user.openid, prefs.getString("user_openid"));
        // The stored access token must map to this same user in the server's token table.
        assertEquals(user, AccountApi.accounts(server).tokens.get(prefs.getString("user_accessToken")));
        assertEquals("0", ZjsyApplication.instance2.getUserType2());
        // The last entry of logins is the newest, so this checks the record of this login.
        assertEquals("密码登录", user.logins.get(user.logins.size() - 1).get("logContent"));
        // the password is kept only in the form it is sent in
        assertFalse(prefs.getString("user_password").contains("Abcd1234!"));
    }

    @Test
    public void smsLoginCreatesTheAccount() {
        LoginActivity login = openLogin();
        login.et_uname.setText("13900000009");
        login.tv_send.performClick();
        // the countdown's ticks disable the button and count down its seconds
        waitFor("code sent", () -> !login.tv_send.isEnabled());
        // A tick shows the remaining seconds followed by s, for example 59s.
        assertTrue(login.tv_send.getText().toString(), login.tv_send.getText().toString().matches("\\d+s"));
        // The timer is cancelled once a tick has been seen, so no more ticks change the button
        // while the login runs.
        login.timer.cancel();
        // lastCode reads the code the server issued for this number.
        submit(login, "13900000009", AccountApi.lastCode(server, "13900000009"));

        assertTrue(login.isFinishing());
        AccountApi.User user = AccountApi.byPhone(server, "13900000009");
        assertEquals(user.userId, UserPrefs.getInstance(login).getString("user_id"));
        // An account created by SMS login gets user type -1, while the password account above gets
        // 0.
        assertEquals("-1", ZjsyApplication.instance2.getUserType2());
    }

    @Test
    public void faceLogin() {
        LoginActivity login = openLogin();
        login.tvTab2.performClick();
        login.et_uname.setText("13800000001");
        login.checkbox.setChecked(true);
        login.login.performClick();
        // certToken is set from the server's answer, and only then is the liveness screen started.
        waitFor("cert token", () -> login.certToken != null);
        ShadowActivity.IntentForResult liveness = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(8, liveness.requestCode);
        LCFaceLivenessActivity camera = Robolectric.buildActivity(LCFaceLivenessActivity.class, liveness.intent).setup().get();
        // the liveness SDK's capture (a device, and its licence file is not here): a live face
        camera.finishWithResult(true, "采集成功", "/9j/4AAQSkZJRgABAQ");
        // The camera's result is handed back to the login by hand, as Robolectric does not route
        // it.
        shadowOf(login).receiveResult(liveness.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor("face login", login::isFinishing);

        assertEquals("10001", UserPrefs.getInstance(login).getString("user_id"));
        AccountApi.User user = AccountApi.byPhone(server, "13800000001");
        assertEquals("刷脸登录", user.logins.get(user.logins.size() - 1).get("logContent"));
    }

    @Test
    public void wrongPasswordAndCodesAreRefused() {
        LoginActivity login = openLogin();
        login.tvTab1.performClick();
        // The password differs from the right one only in its last character.
        submit(login, "13800000001", "Abcd1234?");
        assertFalse(login.isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        login.tvTab1.performClick();
        login.et_uname.setText("13800000002");
        login.tv_send.performClick();
        waitFor("code sent", () -> !login.mPopupDialog.isShowing());
        String code = AccountApi.lastCode(server, "13800000002");
        // The wrong code is chosen so that it can never match: 111111 if the issued code is
        // 000000, otherwise 000000.
        submit(login, "13800000002", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Setting the expiry one millisecond in the past makes the right code fail as expired
        // rather than wrong.
        AccountApi.accounts(server).codes.get("13800000002").expires = System.currentTimeMillis() - 1;
        submit(login, "13800000002", code);
        assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // the resend countdown: 60 ticks from the send, then the button offers a new code
        login.timer.cancel();
        // The loop runs CountdownTask once for each tick left in login.countdown; the button stays
        // disabled before every tick and is enabled again, with its label reset, only after the
        // last one.
        for (int tick = login.countdown; tick > 0; tick--) {
            assertFalse(login.tv_send.isEnabled());
            new CountdownTask(login).run();
        }
        assertEquals("获取验证码", login.tv_send.getText().toString());
        assertTrue(login.tv_send.isEnabled());
    }
}
