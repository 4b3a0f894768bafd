package com.pingan.smartcity.iyixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.PrivacyDialogActivity;
import com.pingan.smartcity.iyixing.activities.SplashActivity;

import app.util4.AppUtilsKt;
import app.util5.MessageRouter;
import app.util5.prefs.UserPrefs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Base of the app's tests: the backend stand-in runs on this machine and the setting app.server
 * points the app at it; the app is the manifest's application. Uncaught exceptions on other
 * threads fail the test instead of reaching the app's crash handler (which ends the process).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;
    private static volatile Throwable backgroundFailure;
    private static final Thread.UncaughtExceptionHandler GUARD = (t, e) -> backgroundFailure = e;
    /** The uncaught-exception handler the app installed on consent (see startApp). */
    public static Thread.UncaughtExceptionHandler appHandler;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.server");
    }

    @Before
    public void guardThreads() {
        backgroundFailure = null;
        UserPrefs.instance = null; // each test has a new application: no prefs of an earlier one
        Thread.setDefaultUncaughtExceptionHandler(GUARD);
    }

    /** The next test's application starts before its @Before: forget this one's stores now. */
    @After
    public void forgetStores() throws InterruptedException {
        // the answers still on their way would reach this test's screens during the next test
        app.net.http.HttpClient2.getInstance().client.dispatcher().cancelAll();
        for (long end = System.currentTimeMillis() + 5000; callsInFlight() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        UserPrefs.instance = null;
        app.prefs.PreferenceStore.instance = null;
        app.util5.PrefsHelper.instance = null;
        app.search2.SearchHistory.instance = null;
        // Robolectric keeps the app's static fields from test to test: what a new process starts with
        ZjsyApplication.cityModules.clear();
        IpApplication.extras.clear();
        IpApplication.cacheMap.clear();
        IpApplication.isLogin = IpApplication.exiting = IpApplication.loginFlag = false;
        IpApplication.currentCity = "";
        LCNewMainActivity.currentActivity = null;
        com.pingan.smartcity.iyixing.framework.BaseActivity.instance = null;
        com.ixlavik.intelligenceportal.BaseActivity.sInstance = null;
        com.ixlavik.intelligenceportal_demo.NewMainActivity.instance = null;
        LoginActivity.instance = null;
        com.ixlavik.intelligenceportal.activity.login.LoginActivity.instance = null;
        app.util3.ActivityStack.instance = null;
        app.util5.ModuleRouter.instance = null;
        app.util5.MessageRouter.instance = null;
        app.history.HistoryStore.instance = null;
        app.config2.ContextHolder.instance = null;
        app.config2.ContextHolder.initialized = app.config2.ContextHolder.updating = false;
        app.config2.AppConstants.cacheRoot = null;
        com.ixlavik.intelligenceportal_extends.TokenOper.mTokenOper = null;
        app.util.common.CommonUtils.lastClickTime = 0;
        app.share.ShareHelper.instance = null;
        app.stats.StatsManager.uploadStatus = "-1";
        app.stats.StatsManager.sessionId = null;
        app.stats.StatsManager.collectInterval = 60 * 1000;
        com.ixlavik.intelligenceportal_extends.recorddb.UploadClientLog.DelayTime = 60 * 1000;
        // the stand-ins' devices and answers as a test that sets none expects them
        com.huawei.hms.hmsscankit.ScanKitActivity.scannedText = null;
        com.alipay.mobile.android.verify.sdk.ServiceFactory.resultStatus = "6001";
        com.alipay.sdk.app.PayTask.resultStatus = "6001";
        androidx.biometric.BiometricManager.sDeviceStatus = androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    }

    @After
    public void checkThreads() {
        if (backgroundFailure != null) {
            throw new AssertionError("uncaught on another thread", backgroundFailure);
        }
    }

    /** The app's requests not answered yet (its OkHttp calls). */
    public static int callsInFlight() {
        okhttp3.Dispatcher calls = app.net.http.HttpClient2.getInstance().client.dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount();
    }

    /** Runs the main looper until the condition holds: answers arrive from OkHttp's threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Signs in on the login screen by password, as a user would, and waits for its answer:
     * UserPrefs then hold what LoginActivity stores (tokens, openid, user_id, phoneNum ...).
     */
    public static void signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tvTab1.performClick();
        login.et_uname.setText(phone);
        login.et_upwd.setText(password);
        login.checkbox.setChecked(true);
        login.login.performClick();
        waitFor("login answer", () -> !login.mPopupDialog.isShowing());
        assertTrue("sign-in refused: " + ShadowToast.getTextOfLatestToast(), login.isFinishing());
    }

    /** Builds the activity that {@code from} started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the program from its launcher (with the launch intent, or none) and agrees to the
     * privacy dialog as a user would: the SDKs and the app's own setup start and the main screen
     * opens. The app's crash handler, installed then, ends the process on an uncaught exception,
     * so the test's guard goes back in front of it.
     */
    public static LCNewMainActivity startApp(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
        PrivacyDialogActivity dialog = Robolectric.buildActivity(PrivacyDialogActivity.class, ask.intent).setup().get();
        dialog.findViewById(R.id.agree_button).performClick();
        shadowOf(splash).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(GUARD);
        return next(splash, LCNewMainActivity.class);
    }

    public static LCNewMainActivity startApp() {
        return startApp(null);
    }

    /**
     * Opens a module from the main screen as its menu entry does, once the menu has come; the
     * screen it starts is ready to be built.
     */
    public static <T extends Activity> ActivityController<T> route(LCNewMainActivity main, String key, Class<T> type) {
        waitFor("menu", () -> ZjsyApplication.instance2.getCityModule(key) != null);
        AppUtilsKt.openModule(main, key);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("no screen for " + key, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    /** The same from a new main screen. */
    public static <T extends Activity> ActivityController<T> route(String key, Class<T> type) {
        return route(Robolectric.buildActivity(LCNewMainActivity.class).setup().get(), key, type);
    }

    /** Opens a module as route does and builds the screen it starts. */
    public static <T extends Activity> T open(LCNewMainActivity main, String key, Class<T> type) {
        return route(main, key, type).setup().get();
    }

    public static <T extends Activity> T open(String key, Class<T> type) {
        return route(key, type).setup().get();
    }

    /** A tap on a module of the main screen (its key dispatched as the screen's cells do), and the screen it starts, built. */
    public static <T extends Activity> T tapModule(LCNewMainActivity main, String key, Class<T> type) {
        waitFor("menu", () -> ZjsyApplication.instance2.getCityModule(key) != null);
        MessageRouter.getInstance().dispatch(key, R.id.top_center_lean1, main);
        waitFor(type.getSimpleName(), () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, type);
    }

    /** Presses the confirm button of the dialog on screen: its only button, else its positive one. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View one = dialog.findViewById(R.id.dialog_one_button);
        (one != null && one.getVisibility() == View.VISIBLE ? one : dialog.findViewById(R.id.dialog_postive)).performClick();
    }

    /** An address where no server listens: a port just closed. */
    public static String unreachable() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The MD5 of the text's UTF-8 bytes, in hex. */
    public static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }
}
