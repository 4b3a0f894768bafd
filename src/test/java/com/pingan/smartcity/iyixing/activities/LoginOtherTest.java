/*
 * Covers two ways a signed-in session ends. A push saying the account logged in on another device
 * opens, for the signed-in account only, a notice screen; confirming it clears the stored token
 * and opens the login. A silent login that cannot reach the server shows a retry screen; after a
 * successful retry that screen finishes and the requested module opens. push broadcasts a
 * notification the way JPush hands it over, and the manifest's receiver is registered by hand.
 */
package com.pingan.smartcity.iyixing.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.backpassword.BackpasswordMainActivity;
import com.pingan.smartcity.iyixing.jpush.MyJPushMessageReceiver;

import app.util4.AppUtilsKt;
import app.util5.prefs.UserPrefs;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class LoginOtherTest extends AppTest {

    /** The push service hands the app a notification, as JPush does. */
    static void push(String extras) {
        // notificationExtras carries the JSON the receiver reads; the id is just a fixed value.
        NotificationMessage message = new NotificationMessage();
        message.notificationId = 7;
        message.notificationExtras = extras;
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast to this app's receivers, and idling the main looper
        // delivers it before the caller checks anything.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_WHAT, "arrived").putExtra(JPushInterface.EXTRA_PAYLOAD, message));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loggedInElsewhereSendsToTheLogin() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(main, LCNewMainActivity.class);
        // Gives the ActivityManager a single running task whose base is the main screen.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's receiver, registered as the system does on install
        app.registerReceiver(new MyJPushMessageReceiver(), new IntentFilter(JPushInterface.ACTION_RECEIVE_MESSAGE));
        // Drains the recorded starts, so the checks after each push see only what that push
        // started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the push
        }

        // The two pushes differ only in u: 10002 is not the signed-in account, while 10001 is, as
        // faceLogin shows for this phone number, so only the second one opens a screen.
        push("{\"p\":\"3\",\"d\":{\"u\":\"10002\",\"c\":\"您的账号已在其他设备登录\"}}");
        assertNull(shadowOf(app).getNextStartedActivity());
        push("{\"p\":\"3\",\"d\":{\"u\":\"10001\",\"c\":\"您的账号已在其他设备登录\"}}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Robolectric only records the start, so the notice screen is built from the recorded
        // intent.
        LoginOtherActivity other = Robolectric.buildActivity(LoginOtherActivity.class, intent).setup().get();
        assertEquals("您的账号已在其他设备登录", other.txtMessage.getText().toString());
        other.txtConfirm.performClick();

        assertTrue(other.isFinishing());
        next(main, LoginActivity.class);
        // Signing out stores the empty string as the token.
        assertEquals("", UserPrefs.getInstance(main).getString("user_accessToken"));
    }

    @Test
    public void aFailedSilentLoginOffersARetry() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        // the session ended; the openid stays for a silent login
        ZjsyApplication.instance2.clearSessionData(false);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen started before
        }
        String server = System.getProperty("app.server");
        // Only the module open runs against an unreachable address. The finally block restores it,
        // so the retry below and any later test reach the server again.
        System.setProperty("app.server", unreachable());
        try {
            AppUtilsKt.openModule(main, "kyx_xgmm");
            // The wait ends when the error screen's start is recorded.
            waitFor("no answer", () -> shadowOf(main).peekNextStartedActivity() != null);
        } finally {
            System.setProperty("app.server", server);
        }
        NetWorkErrorActivity retry = next(main, NetWorkErrorActivity.class);
        // The retry screen is titled with the name of the module that was asked for.
        assertEquals("修改密码/手机号", retry.titleText.getText().toString());
        retry.retryButton.performClick();
        waitFor("silent login", retry::isFinishing);
        // The silent login restores the same user type, 0, that a password login gives.
        assertEquals("0", ZjsyApplication.instance2.getUserType2());
        next(retry, BackpasswordMainActivity.class);
    }
}
