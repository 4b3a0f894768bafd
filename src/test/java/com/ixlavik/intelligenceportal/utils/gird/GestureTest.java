/*
 * Tests the gesture lock. draw feeds a swipe through given cells of a LocusPassWordView. The tests
 * set a gesture from the settings switch, unlock after login and get logged out after wrong
 * drawings, and change the gesture after an SMS check. Ciphers are checked on the fake server and
 * in prefs as comma-joined cell indexes, such as 0,1,2,5.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.LoginTest;
import com.pingan.smartcity.iyixing.activities.SettingActivity;
import com.pingan.smartcity.iyixing.activities.SettingTest;

import app.util5.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;

public class GestureTest extends AppTest {

    /** A finger drawing through the given points of the 3x3 pattern. */
    static void draw(LocusPassWordView view, int... points) {
        // All events share one timestamp, and each lands on a cell centre from centerX and
        // centerY. The down and the first move hit the same cell, and the up repeats the last
        // point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.centerX(points[0]), view.centerY(points[0]), 0));
        for (int point : points) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.centerX(point), view.centerY(point), 0));
        }
        int last = points[points.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.centerX(last), view.centerY(last), 0));
    }

    @Test
    public void gestureIsSetFromTheSettingsSwitch() throws InterruptedException {
        SettingActivity settings = SettingTest.openSettings("13800000001", "Abcd1234!");
        settings.gestureSwitch.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        // The settings screen asks for the gesture result with request code 200.
        assertEquals(200, ask.requestCode);
        SetGirdPasswordActivity set = Robolectric.buildActivity(SetGirdPasswordActivity.class, ask.intent).setup().get();
        draw(set.locusView, 0, 1, 2, 5);
        // A first four-cell drawing is taken and the screen asks for it again. A different second
        // drawing is refused with a toast, and a third drawing matching the first completes the
        // setting.
        assertEquals("再次绘制解锁图案", set.hintView.getText().toString());
        draw(set.locusView, 0, 1, 2, 4);
        assertEquals("两次手势不一致", ShadowToast.getTextOfLatestToast());
        draw(set.locusView, 0, 1, 2, 5);
        // the result reaches the settings screen as the gesture screen finishes, before later
        // answers: one task at a time (waitFor would run them all)
        for (long end = System.currentTimeMillis() + 10000; !set.isFinishing(); ) {
            assertTrue("timed out waiting for the gesture answer", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Only the result code is passed back, with null data. The settings screen then sets the
        // flag on the server, which the next line waits for.
        shadowOf(settings).receiveResult(ask.intent, shadowOf(set).getResultCode(), null);
        waitFor("gesture flag", () -> "true".equals(AccountApi.byPhone(server, "13800000001").gestureEnabled));

        assertEquals("0,1,2,5", AccountApi.byPhone(server, "13800000001").gestureCipher);
        assertEquals("0,1,2,5", UserPrefs.getInstance(set).getString("user_gestureCipher"));
        assertEquals("true", UserPrefs.getInstance(set).getString("user_gestureEnabled"));
        // The gesture row becomes visible once the switch is on.
        assertEquals(View.VISIBLE, settings.gestureLayout.getVisibility());
    }

    @Test
    public void gestureIsAskedAfterLoginAndThreeMisdrawsLogOut() {
        LoginActivity login = LoginTest.openLogin();
        login.tvTab1.performClick();
        LoginTest.submit(login, "13800000003", "Zxcv1234#");
        LCNewMainActivity main = next(login, LCNewMainActivity.class);
        // Account 13800000003 already has a gesture, so logging in puts the lock screen over the
        // main screen, and drawing 0,3,6,7,8 unlocks it.
        GridInputActivity lock = next(main, GridInputActivity.class);
        draw(lock.passwordView, 0, 3, 6, 7, 8);
        assertTrue(lock.isFinishing());

        // A fresh lock screen, built without an intent, counts the wrong drawings. The first gives
        // a toast. After the third, a one-button dialog appears, and its button sends the user to
        // login and empties the stored cipher.
        lock = Robolectric.buildActivity(GridInputActivity.class).setup().get();
        draw(lock.passwordView, 0, 3, 6, 7);
        assertEquals("密码输入错误,请重新输入", ShadowToast.getTextOfLatestToast());
        draw(lock.passwordView, 0, 3, 6);
        draw(lock.passwordView, 8, 7, 6);
        Dialog tooMany = ShadowDialog.getLatestDialog();
        tooMany.findViewById(R.id.dialog_one_button).performClick();
        next(main, LoginActivity.class);
        assertEquals("", UserPrefs.getInstance(lock).getString("user_gestureCipher"));
    }

    @Test
    public void gestureIsChangedAfterAnSmsCheck() {
        SettingActivity settings = SettingTest.openSettings("13800000003", "Zxcv1234#");
        assertEquals(View.VISIBLE, settings.gestureLayout.getVisibility());
        settings.gestureModLayout.performClick();
        // For an account that already has a gesture, the change row opens the gesture screen with
        // an SMS dialog. The code from the fake server must be confirmed there before a new
        // drawing is taken.
        SetGirdPasswordActivity set = next(settings, SetGirdPasswordActivity.class);
        set.smsDialog.sendCodeView.performClick();
        LoginTest.waitPastBlankColour("code sent", () -> set.countdownTimer != null);
        // The countdown started by the send is stopped before the test types the code.
        LoginTest.stopCountdown(set.countdownTimer);
        set.smsDialog.codeInput.setText(AccountApi.lastCode(server, "13800000003"));
        set.smsDialog.findViewById(R.id.dialog_postive).performClick();
        waitFor("code checked", () -> !set.smsDialog.isShowing());
        // Two equal three-cell drawings set 2,4,6. The screen then finishes with RESULT_OK, and
        // the server keeps the gesture enabled.
        draw(set.locusView, 2, 4, 6);
        draw(set.locusView, 2, 4, 6);
        waitFor("gesture changed", set::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2,4,6", AccountApi.byPhone(server, "13800000003").gestureCipher);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("true", AccountApi.byPhone(server, "13800000003").gestureEnabled);
    }
}
