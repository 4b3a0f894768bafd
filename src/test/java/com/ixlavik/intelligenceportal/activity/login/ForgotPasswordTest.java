/*
 * Walks the forgotten-password flow from the login screen: phone number, SMS code, then a new
 * password, and checks what the set-password screen refuses. The code is read from the server's
 * record of the last code sent to that phone. The set-password screen, started for a result, is
 * built by hand from the captured intent, and its result code is fed back to the reset screen,
 * which must then finish.
 */
package com.ixlavik.intelligenceportal.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.LoginTest;

import app.util.common.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;

public class ForgotPasswordTest extends AppTest {

    @Test
    public void forgottenPasswordIsSetAnewBySmsCode() {
        LoginActivity login = LoginTest.openLogin();
        login.backpwd.performClick();
        BackPasswordActivity back = next(login, BackPasswordActivity.class);
        back.phoneInput.setText("13800000002");
        back.sendCodeButton.performClick();
        waitFor("code sent", () -> !back.sendCodeButton.isEnabled());
        assertTrue(back.sendCodeButton.getText().toString(), back.sendCodeButton.getText().toString().matches("\\d+s"));
        // The countdown has already shown its seconds label; it is cancelled so it stops changing
        // the button for the rest of the test.
        back.countdownTimer.cancel();
        back.codeInput.setText(AccountApi.lastCode(server, "13800000002"));
        back.nextButton.performClick();
        waitFor("code checked", () -> !back.mPopupDialog.isShowing());
        ShadowActivity.IntentForResult ask = shadowOf(back).getNextStartedActivityForResult();
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, ask.intent).setup().get();
        set.newPwdInput.setText("Newpass1!");
        set.confirmPwdInput.setText("Newpass1!");
        set.nextButton.performClick();
        waitFor("password reset", set::isFinishing);
        shadowOf(back).receiveResult(ask.intent, shadowOf(set).getResultCode(), null);

        assertTrue(back.isFinishing());
        // The server stores the salted MD5 of the password, so the same hash is computed here; the
        // sign-in that follows proves the new password works.
        assertEquals(CommonUtils.md5WithSalt("Newpass1!"), AccountApi.byPhone(server, "13800000002").password);
        signIn("13800000002", "Newpass1!");
    }

    @Test
    public void weakMismatchedOrUncheckedPasswordsAreRefused() {
        Intent intent = new Intent().putExtra("type", 0).putExtra("phone", "13800000002").putExtra("code", "123456");
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        // The first four each lack one kind of character (upper case, lower case, digit, symbol);
        // the last has all four but only seven characters. Each is refused at once, before any
        // request.
        for (String weak : new String[] {"abcd1234!", "ABCD1234!", "Abcdefgh!", "Abcd12345", "Ab1!xyz"}) {
            set.newPwdInput.setText(weak);
            set.confirmPwdInput.setText(weak);
            set.nextButton.performClick();
            assertEquals(weak, "您输入的密码强度不够，请重新输入！", ShadowToast.getTextOfLatestToast());
        }
        set.newPwdInput.setText("Newpass1!");
        // A mismatch is also refused locally, without a request.
        set.confirmPwdInput.setText("Newpass1?");
        set.nextButton.performClick();
        assertEquals("新密码两次输入的不一致", ShadowToast.getTextOfLatestToast());

        // a code the server did not send to this phone
        set.confirmPwdInput.setText("Newpass1!");
        // Now the passwords are strong and equal, so the request reaches the server, which rejects
        // code 123456 for this phone; the screen stays open with RESULT_CANCELED.
        set.nextButton.performClick();
        waitFor("reset answer", () -> !set.mPopupDialog.isShowing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
    }
}
