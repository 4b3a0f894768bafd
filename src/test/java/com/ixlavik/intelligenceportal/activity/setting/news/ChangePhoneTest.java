/*
 * Tests changing the bound phone number. The user first proves the old number with an SMS code on
 * the reset screen, then asks codes for new numbers on the change screen and confirms them.
 * sendCode and confirm each fill a field, reset the click time, tap, and wait for the progress
 * dialog to close. The test checks the refusals for a number already in use and for a code sent to
 * another number. It then checks the server record, the stored prefs and the return to the login
 * screen.
 */
package com.ixlavik.intelligenceportal.activity.setting.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlavik.intelligenceportal.activity.login.BackPasswordActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.LoginTest;
import com.pingan.smartcity.iyixing.activities.SettingActivity;
import com.pingan.smartcity.iyixing.activities.SettingTest;

import app.util.common.CommonUtils;
import app.util5.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;

public class ChangePhoneTest extends AppTest {

    /** Sends a code from the change-phone screen and waits for the answer. */
    static void sendCode(SettingModPhoneActivity mod, String phone) {
        mod.newPhoneEdit.setText(phone);
        CommonUtils.lastClickTime = 0;
        mod.sendCodeButton.performClick();
        LoginTest.waitPastBlankColour("code answer", () -> !mod.mPopupDialog.isShowing());
        // The countdown is stopped only if the screen made one, so a send that started no timer
        // does not fail here.
        if (mod.countdownTimer != null) {
            LoginTest.stopCountdown(mod.countdownTimer);
        }
    }

    static void confirm(SettingModPhoneActivity mod, String code) {
        mod.codeEdit.setText(code);
        CommonUtils.lastClickTime = 0;
        mod.confirmButton.performClick();
        waitFor("change answer", () -> !mod.mPopupDialog.isShowing());
    }

    @Test
    public void boundPhoneIsChangedBySmsCodes() {
        SettingActivity settings = SettingTest.openSettings("13800000001", "Abcd1234!");
        settings.passwordResetLayout.performClick();
        BackPasswordActivity back = next(settings, BackPasswordActivity.class);
        // The reset screen shows the bound number masked, with the middle four digits hidden.
        assertEquals("138****0001", back.phoneInput.getText().toString());
        back.sendCodeButton.performClick();
        // The test waits until the fake server holds a code for the bound number, then for the
        // countdown. It cancels the countdown so its ticks do not run on while the test continues.
        waitFor("code to the bound phone", () -> AccountApi.lastCode(server, "13800000001") != null);
        waitFor("countdown", () -> back.countdownTimer != null);
        back.countdownTimer.cancel();
        back.codeInput.setText(AccountApi.lastCode(server, "13800000001"));
        back.nextButton.performClick();
        waitFor("code checked", () -> !back.mPopupDialog.isShowing());
        SettingModPhoneActivity mod = next(back, SettingModPhoneActivity.class);

        // 13800000003 is the account the password tests sign in with, so sending to it and
        // confirming its own code ends in a number-in-use toast.
        sendCode(mod, "13800000003");
        confirm(mod, AccountApi.lastCode(server, "13800000003"));
        assertEquals("该手机号已被使用", ShadowToast.getTextOfLatestToast());
        // The fresh number is first confirmed with the older code of 13800000003, which is
        // refused. Only the code sent to 13700000007 completes the change and finishes the screen.
        sendCode(mod, "13700000007");
        confirm(mod, AccountApi.lastCode(server, "13800000003"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        confirm(mod, AccountApi.lastCode(server, "13700000007"));
        assertTrue(mod.isFinishing());

        // After the change the server finds the account only by the new number, the prefs hold the
        // new number, and the access token is emptied. The main screen then sends the user to
        // login, and the reset screen is finished too.
        assertEquals("13700000007", AccountApi.byPhone(server, "13700000007").phone);
        assertNull(AccountApi.byPhone(server, "13800000001"));
        assertEquals("13700000007", UserPrefs.getInstance(mod).getString("phoneNum"));
        assertEquals("", UserPrefs.getInstance(mod).getString("user_accessToken"));
        next(LCNewMainActivity.getInstance(), LoginActivity.class);
        assertTrue(back.isFinishing());
    }
}
