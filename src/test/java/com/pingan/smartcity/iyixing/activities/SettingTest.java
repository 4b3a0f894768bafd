/*
 * Drives the settings screen end to end against the test server that AppTest provides.
 * openSettings signs in, starts the main screen, waits until the user's phone is stored, then taps
 * through the My tab to the settings button, and each test starts from the SettingActivity it
 * returns. opened taps a row and reports which screen it started, so each row check is a single
 * string comparison. The tests then check the gesture switch and cache clearing, logout, account
 * cancellation and the guest view, reading results from the server's account store and the app's
 * stored state.
 */
package com.pingan.smartcity.iyixing.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.login.BackPasswordActivity;
import com.ixlavik.intelligenceportal.activity.setting.SettingModPswActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.backpassword.BackpasswordMainActivity;
import com.pingan.smartcity.iyixing.activities.history.LoginHistoryActivity;
import com.pingan.smartcity.iyixing.activities.permissionsetting.PermissionSettingActivity;
import com.pingan.smartcity.iyixing.activities.user.UserInfoActivity;

import app.cache.CacheHelper;
import app.util4.AppUtilsKt;
import app.util5.AppStoragePaths;
import app.util5.prefs.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.AccountApi;

public class SettingTest extends AppTest {

    /** Signed in, the My tab (which loads the user's info), then its settings button. */
    public static SettingActivity openSettings(String phone, String password) {
        signIn(phone, password);
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        // the My tab loads the user's info as the main screen starts: once shown, the tab asks for no more
        waitFor("user info", () -> phone.equals(UserPrefs.getInstance(main).getString("user_phone")));
        // The My tab is selected first so that its settings entry is on screen; next then picks up
        // the SettingActivity that the entry's click started.
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.new_index_my_fragment_id_4).performClick();
        return next(main, SettingActivity.class);
    }

    /**
     * Takes the next started intent off Robolectric's queue and returns its class name, with a
     * colon and the int extra "type" appended when that extra is present. For example,
     * BackPasswordActivity started with type 2 reads as its class name plus ":2". If the click
     * started nothing, the intent is null and this throws a NullPointerException.
     */
    static String opened(SettingActivity settings, View row) {
        row.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("type") ? ":" + intent.getIntExtra("type", -1) : "");
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity settings = openSettings("13800000001", "Abcd1234!");
        assertEquals("设置", settings.titleText.getText().toString());
        // Signed in, the logout text is visible; the guest case at the end of the last test
        // expects it gone.
        assertEquals(View.VISIBLE, settings.logoutText.getVisibility());
        assertEquals(AboutActivity.class.getName(), opened(settings, settings.aboutLayout));
        assertEquals(LoginHistoryActivity.class.getName(), opened(settings, settings.loginHistoryLayout));
        assertEquals(PermissionSettingActivity.class.getName(), opened(settings, settings.permissionLayout));
        assertEquals(UserInfoActivity.class.getName(), opened(settings, settings.userInfoLayout));
        assertEquals(SettingModPswActivity.class.getName(), opened(settings, settings.passwordLayout));
        assertEquals(BackPasswordActivity.class.getName() + ":2", opened(settings, settings.passwordResetLayout));

        // the password/phone choice, by its module key
        AppUtilsKt.openModule(settings, "kyx_xgmm");
        BackpasswordMainActivity choice = next(settings, BackpasswordMainActivity.class);
        // The choice screen's password row leads to the same BackPasswordActivity as the settings
        // reset row, here without checking its type.
        choice.passwordLayout.performClick();
        next(choice, BackPasswordActivity.class);
    }

    @Test
    public void gestureSwitchOffAndCacheCleared() throws Exception {
        SettingActivity settings = openSettings("13800000003", "Zxcv1234#");
        // The gesture row must start visible for turning the switch off to be observable.
        assertEquals(View.VISIBLE, settings.gestureLayout.getVisibility());
        settings.gestureSwitch.performClick();
        // The row hides only once the switch change has been handled, hence the wait. After that
        // the server's account holds gestureEnabled as the string "false", and the cached
        // VerifyType is "0".
        waitFor("gesture off", () -> settings.gestureLayout.getVisibility() == View.GONE);
        assertEquals("false", AccountApi.byPhone(server, "13800000003").gestureEnabled);
        assertEquals("0", CacheHelper.get(settings, "String", "VerifyType"));

        // A 4096-byte file is written into the app's storage directory so that clearing has
        // something to delete. Afterwards the file must be gone, and the size label must match
        // whatever CacheHelper now reports.
        File cached = new File(AppStoragePaths.getStorageDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        settings.clearCacheLayout.performClick();
        confirm();
        assertFalse(cached.exists());
        assertEquals(CacheHelper.getCacheSize(settings), settings.cacheSizeText.getText().toString());
    }

    @Test
    public void logoutAndAccountCancellation() {
        SettingActivity settings = openSettings("13800000002", "Qwer1234@");
        settings.logoutText.performClick();
        // After confirming, the screen finishes, the server holds no tokens, and the user type is
        // "1". The main screen stays alive and has started a fresh LCNewMainActivity, which next
        // picks up.
        confirm();
        waitFor("logout", settings::isFinishing);
        assertTrue(AccountApi.accounts(server).tokens.isEmpty());
        assertEquals("1", ZjsyApplication.instance2.getUserType2());
        assertFalse(LCNewMainActivity.getInstance().isFinishing());
        next(LCNewMainActivity.getInstance(), LCNewMainActivity.class);

        // Signing in again with the same account gives a fresh settings screen for the
        // cancellation path; afterwards the account is gone from the server and the login screen
        // opens.
        SettingActivity again = openSettings("13800000002", "Qwer1234@");
        again.cancelAccountButton.performClick();
        confirm();
        waitFor("cancelled", again::isFinishing);
        assertNull(AccountApi.byPhone(server, "13800000002"));
        next(again, LoginActivity.class);

        // a guest's account rows lead to the login
        SettingActivity guest = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, guest.logoutText.getVisibility());
        assertEquals(LoginActivity.class.getName(), opened(guest, guest.userInfoLayout));
    }
}
