/*
 * Robolectric tests of two effects around login. The first checks that the configuration is stored
 * by its id and reused on the next start, and that it feeds the step counter's per-model
 * threshold. The second checks that logging out from the personal centre broadcasts a launcher
 * badge reset and returns to login. Shared static stores are cleared before each test so no state
 * carries over between application instances.
 */
package app.config2;

import static com.ixlavik.intelligenceportal.activity.login.OldLoginTest.oldLogin;
import static com.ixlavik.intelligenceportal.activity.login.OldLoginTest.oldSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal.step.StepService;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.SplashActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.prefs.PreferenceStore;

public class ConfigTest extends AppTest {

    @Before
    public void freshStores() {
        // each test has a new application: no stores of an earlier one
        PreferenceStore.instance = null;
        // cacheMap is static and outlives an application instance, so it has to be replaced
        // explicitly.
        IpApplication.cacheMap = new HashMap<>();
    }

    @Test
    public void configurationIsReadOnceAndKeptAndListsTheStepCounterModels() {
        LoginActivity login = oldLogin();
        // The configuration arrives after login; the test waits for the step counter entry to
        // appear, then reads the id and login key kept in preferences.
        waitFor("configuration", () -> IpApplication.cacheMap.containsKey("stepCounterDevice"));
        assertEquals("c3", PreferenceStore.getInstance(login).getValue("configUpId"));
        assertEquals("mynjApp", PreferenceStore.getInstance(login).getValue("authLoginKey"));

        // the next start sends the id it holds and gets no copy: the kept list is used
        IpApplication.cacheMap = new HashMap<>();
        oldLogin();
        waitFor("kept configuration", () -> IpApplication.cacheMap.containsKey("stepCounterDevice"));
        // The interval can only have come from the kept copy, since the cache was emptied before
        // this start.
        assertEquals("60", IpApplication.cacheMap.get("log_sync_interval").value);

        // a listed model counts steps with its own listener and threshold
        ShadowBuild.setModel("MI 8");
        // Cleared so the service reads the shadowed model instead of a value left by an earlier
        // test.
        StepService.deviceModel = "";
        StepService steps = Robolectric.buildService(StepService.class).create().get();
        // 4.9 within 0.001 is the threshold this listed model gets, not the default one.
        assertEquals(4.9f, steps.sensorListener.threshold, 0.001f);
    }

    @Test
    public void logoutClearsTheLauncherBadge() {
        // The device maker is set before the app runs, since the badge broadcast checked below
        // depends on it.
        ShadowBuild.setManufacturer("vivo");
        next(oldSignIn("13800000001", "Abcd1234!"), com.ixlavik.intelligenceportal_extends.VerifyTypeActivity.class);
        PersonalCenterActivity centre = open("kyx_grzx", PersonalCenterActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // Earlier broadcasts are cleared so that only those sent by logout are examined.
        shadowOf(app).clearBroadcastIntents();
        centre.findViewById(R.id.ll_exit).performClick();
        next(centre, LoginActivity.class);
        Intent badge = null;
        // If several badge broadcasts were sent, the last one is kept.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM".equals(sent.getAction())) {
                badge = sent;
            }
        }
        // A count of 0 clears the badge; a result of -1 would mean the extra was missing.
        assertEquals(0, badge.getIntExtra("notificationNum", -1));
        assertEquals(SplashActivity.class.getName(), badge.getStringExtra("className"));
        assertTrue(centre.isFinishing());
    }
}
