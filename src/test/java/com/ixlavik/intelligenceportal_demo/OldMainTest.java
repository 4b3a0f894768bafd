/*
 * Tests the work-circle host screen reached through the old login. A signed-in user sees one work
 * page, an EventBus string moves the pager back to the first tab, and a screen-on broadcast brings
 * the host to the front while it is the top task. For a tourist, the third tab finishes the host
 * and opens the login screen, and the application keeps the module key.
 */
package com.ixlavik.intelligenceportal_demo;

import static com.ixlavik.intelligenceportal.activity.login.OldLoginTest.oldLogin;
import static com.ixlavik.intelligenceportal.activity.login.OldLoginTest.oldSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class OldMainTest extends AppTest {

    @Test
    public void workCircleHostShowsItsPageAndComesBackWhenTheScreenWakes() {
        next(oldSignIn("13800000003", "Zxcv1234#"), LCNewMainActivity.class);
        NewMainActivity main = open("cs_gzq", NewMainActivity.class);
        // With one fragment in the adapter, the pager holds only the work page, named by the first
        // tab's label.
        assertEquals(1, main.pagerAdapter.getCount());
        assertTrue(main.fragments.get(0) instanceof NewWorkFragment);
        assertEquals("工作圈", main.tab0Text.getText().toString());

        // another screen asks for the first tab through EventBus
        main.tab1Layout.performClick();
        EventBus.getDefault().post("1");
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(main.normalColor, main.tab0Text.getCurrentTextColor());

        // the screen turns on while the host is on top: it is brought to the front
        Application app = RuntimeEnvironment.getApplication();
        // The fake task list puts NewMainActivity on top. The broadcast is then sent and the
        // looper idled, and the host is started with FLAG_ACTIVITY_BROUGHT_TO_FRONT.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, NewMainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        Intent front = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), front.getComponent().getClassName());
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
    }

    @Test
    public void touristsGoToTheLoginFromTheThirdTab() {
        LoginActivity login = oldLogin();
        login.touristLoginText.performClick();
        // The test waits until the user type is "2" and a verifyToken is stored, so the main
        // screen opens with a tourist session.
        waitFor("tourist answer", () -> "2".equals(IpApplication.getInstance().getUserType())
            && !IpApplication.getInstance().getUserData("verifyToken").isEmpty());
        next(login, LCNewMainActivity.class);
        NewMainActivity main = open("cs_gzq", NewMainActivity.class);
        main.tab2Layout.performClick();
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
        // appKey still holds cs_gzq after the host has closed and the login screen has opened.
        assertEquals("cs_gzq", IpApplication.getInstance().appKey);
    }
}
