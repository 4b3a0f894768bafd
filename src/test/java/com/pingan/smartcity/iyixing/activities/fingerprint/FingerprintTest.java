/*
 * Tests fingerprint login from start to end. It is switched on in settings after a failed touch
 * and then a successful one, logout clears the session, and the next login screen asks for the
 * fingerprint screen and signs the user in. The second test checks the refusals when the device
 * has no reader or no enrolled finger. BiometricManager.sDeviceStatus and BiometricPrompt.touch
 * set the device state and the touch result. The server's accounts are read to check tokens and
 * the login log.
 */
package com.pingan.smartcity.iyixing.activities.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.LoginTest;
import com.pingan.smartcity.iyixing.activities.SettingActivity;
import com.pingan.smartcity.iyixing.activities.SettingTest;

import app.util5.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;

public class FingerprintTest extends AppTest {

    @Test
    public void fingerprintIsSwitchedOnThenLogsIn() {
        // The switch's click reads this status; the second test shows that without it set, the
        // click only shows the unsupported toast.
        BiometricManager.sDeviceStatus = BiometricManager.BIOMETRIC_SUCCESS;
        SettingActivity settings = SettingTest.openSettings("13800000001", "Abcd1234!");
        settings.fingerprintSwitch.performClick();
        BiometricPrompt.touch(false);
        ShadowLooper.idleMainLooper();
        // A failed touch shows a retry toast, and the successful touch after it switches the
        // feature on.
        assertEquals("验证失败，请重试", ShadowToast.getTextOfLatestToast());
        BiometricPrompt.touch(true);
        ShadowLooper.idleMainLooper();
        assertEquals("指纹登录已开启", ShadowToast.getTextOfLatestToast());
        // The key is the phone number followed by user_fingerprint, so each account keeps its own
        // flag.
        assertEquals("true", UserPrefs.getInstance(settings).getString("13800000001user_fingerprint"));

        settings.logoutText.performClick();
        confirm();
        waitFor("logout", settings::isFinishing);
        // Logout leaves the server with no tokens and user_openid empty.
        assertTrue(AccountApi.accounts(server).tokens.isEmpty());
        assertEquals("", UserPrefs.getInstance(settings).getString("user_openid"));

        LoginActivity login = LoginTest.openLogin();
        // The login screen starts the fingerprint screen for result with request code 200. The
        // test builds that screen from the same intent because Robolectric only records the start.
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(200, ask.requestCode);
        FingerPrintActivity finger = Robolectric.buildActivity(FingerPrintActivity.class, ask.intent).setup().get();
        // The number is masked, keeping the first 3 and last 4 digits: 13800000001 becomes
        // 138****0001.
        assertEquals("138****0001", finger.phoneNumText.getText().toString());
        BiometricPrompt.touch(true);
        waitFor("fingerprint login", finger::isFinishing);
        assertEquals("10001", UserPrefs.getInstance(finger).getString("user_id"));
        AccountApi.User user = AccountApi.byPhone(server, "13800000001");
        // The newest entry in the user's server-side login log records the fingerprint login.
        assertEquals("指纹登录", user.logins.get(user.logins.size() - 1).get("logContent"));
    }

    @Test
    public void withoutAReaderNothingIsAsked() {
        SettingActivity settings = SettingTest.openSettings("13800000003", "Zxcv1234#");
        settings.fingerprintSwitch.performClick();
        assertEquals("您的系统不支持指纹功能", ShadowToast.getTextOfLatestToast());
        // The status changes after the first click, so the same click now shows the not-enrolled
        // toast.
        BiometricManager.sDeviceStatus = BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
        settings.fingerprintSwitch.performClick();
        assertEquals("您还没有录入指纹", ShadowToast.getTextOfLatestToast());
        // A successful touch after both refusals still leaves this account's flag empty.
        BiometricPrompt.touch(true);
        ShadowLooper.idleMainLooper();
        assertEquals("", UserPrefs.getInstance(settings).getString("13800000003user_fingerprint"));
    }
}
