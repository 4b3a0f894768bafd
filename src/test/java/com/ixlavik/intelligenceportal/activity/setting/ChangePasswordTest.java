/*
 * Drives the password-change screen from the settings list against the fake server. open signs in
 * and reaches the screen, and submit fills the three fields and taps the button. Each test then
 * checks the latest toast and the password the server stores as md5WithSalt of the expected value.
 * The second test sends three bad forms on one screen and shows that the stored password stays the
 * first one.
 */
package com.ixlavik.intelligenceportal.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.SettingActivity;
import com.pingan.smartcity.iyixing.activities.SettingTest;

import app.util.common.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;

public class ChangePasswordTest extends AppTest {

    /**
     * Reaches the screen through SettingTest.openSettings. It checks the settings row label first,
     * so a changed layout fails here rather than on a wrong click. It then takes the next started
     * activity as the change screen.
     */
    static SettingModPswActivity open(String phone, String password) {
        SettingActivity settings = SettingTest.openSettings(phone, password);
        assertEquals("修改密码", settings.passwordText.getText().toString());
        settings.passwordLayout.performClick();
        return next(settings, SettingModPswActivity.class);
    }

    static void submit(SettingModPswActivity mod, String old, String fresh, String confirm) {
        mod.currentPwdEdit.setText(old);
        mod.newPwdEdit.setText(fresh);
        mod.confirmPwdEdit.setText(confirm);
        // lastClickTime is reset to 0 before every tap, so each submit starts from the same
        // click-timing state however soon it follows the previous one.
        CommonUtils.lastClickTime = 0;
        mod.submitButton.performClick();
    }

    @Test
    public void passwordIsChanged() {
        SettingModPswActivity mod = open("13800000003", "Zxcv1234#");
        submit(mod, "Zxcv1234#", "Qaz2wsx@edc", "Qaz2wsx@edc");
        waitFor("changed", mod::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(CommonUtils.md5WithSalt("Qaz2wsx@edc"), AccountApi.byPhone(server, "13800000003").password);
    }

    @Test
    public void wrongOldWeakOrMismatchedIsRefused() {
        SettingModPswActivity mod = open("13800000001", "Abcd1234!");
        // The weak and mismatched forms are asserted straight after the tap, with no wait. Only
        // the wrong old password waits for the progress dialog to close.
        submit(mod, "Abcd1234!", "qaz2wsx@edc", "qaz2wsx@edc");
        assertEquals("您输入的密码强度不够，请重新输入！", ShadowToast.getTextOfLatestToast());
        submit(mod, "Abcd1234!", "Qaz2wsx@edc", "Qaz2wsx@edd");
        assertEquals("新密码两次输入的不一致", ShadowToast.getTextOfLatestToast());
        submit(mod, "Abcd1234?", "Qaz2wsx@edc", "Qaz2wsx@edc");
        waitFor("answer", () -> !mod.mPopupDialog.isShowing());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen stays open, and the server still holds the hash of the first
        // password.
        assertFalse(mod.isFinishing());
        assertEquals(CommonUtils.md5WithSalt("Abcd1234!"), AccountApi.byPhone(server, "13800000001").password);
    }
}
