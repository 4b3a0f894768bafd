/*
 * Checks how JPush notifications reach the app. Helpers register the two receivers and fake the
 * running task list. Another helper builds a notification whose extras carry a type p and a quoted
 * JSON payload d, then delivers it and opens it. Each test reads which screen the application was
 * asked to start. Type 1 opens the message screen, 0 opens a module by key, 2 a web page and 3 a
 * forced sign-out. A push for another user is dropped, and with no running task a tap launches the
 * app carrying the push. A last test replays an alias operation and checks the receiver answers
 * it.
 */
package com.pingan.smartcity.iyixing.jpush;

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
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginOtherActivity;
import com.pingan.smartcity.iyixing.activities.jpush.PushContentActivity;
import com.pingan.smartcity.iyixing.activities.news.NewsActivity;

import java.util.Collections;

import app.push.PushTagAliasManager;
import app.util5.OpenModuleTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTest {

    /**
     * Counter shared by all tests, so each pushed notification gets a fresh id.
     */
    static int ids = 1;

    /** A notification the push service delivers and the user then taps, through the stand-in's hooks. */
    static void pushAndOpen(Context app, String type, JSONObject data) {
        NotificationMessage message = new NotificationMessage();
        message.notificationId = ids++;
        // msgId is derived from the id, giving m1, m2 and so on.
        message.msgId = "m" + message.notificationId;
        message.notificationTitle = data.optString("a");
        // The payload goes in as a quoted JSON string, not an object: for {"a":"x"} and type 1 the
        // extras read {"p":"1","d":"{\"a\":\"x\"}"}.
        message.notificationExtras = "{\"p\":\"" + type + "\",\"d\":" + JSONObject.quote(data.toString()) + "}";
        JPushInterface.deliverNotification(app, message);
        JPushInterface.openNotification(app, message);
        // Runs queued main-thread work, so any activity start posted by the receivers is recorded
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's list of running tasks: the main screen heads one while the app runs. */
    static void appRunning(Context app, boolean running) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Base and top are both the main screen, which is how a running app appears in the list.
        task.baseActivity = task.topActivity = new ComponentName(app, LCNewMainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(running ? Collections.singletonList(task) : Collections.<ActivityManager.RunningTaskInfo>emptyList());
    }

    /** The receivers the manifest declares, registered as the system does on install. */
    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        // The newer receiver gets only the receive-message action; the older one takes the other
        // five actions.
        app.registerReceiver(new MyJPushMessageReceiver(), new IntentFilter(JPushInterface.ACTION_RECEIVE_MESSAGE));
        IntentFilter older = new IntentFilter();
        for (String action : new String[]{JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_MESSAGE_RECEIVED,
                JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.ACTION_CONNECTION_CHANGE}) {
            older.addAction(action);
        }
        app.registerReceiver(new MyReceiver(), older);
        return app;
    }

    static String next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, so a test can assert that a push was dropped.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tappedPushOpensItsMessageOnce() throws Exception {
        Application app = app();
        OpenModuleTest.openMain();
        appRunning(app, true);
        pushAndOpen(app, "1", new JSONObject().put("a", "停水通知").put("t", "2024-05-06 08:00").put("c", "明日停水"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PushContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("停水通知", intent.getStringExtra("t"));
        // The payload's time t arrives as the ct extra, while the title taken from a arrives as t.
        assertEquals("2024-05-06 08:00", intent.getStringExtra("ct"));
        assertEquals("明日停水", intent.getStringExtra("c"));
        // one receiver handles the tap: the older broadcast receiver is not asked as well
        assertNull(next(app));
    }

    @Test
    public void pushTypesRouteAsTheCodeSays() throws Exception {
        Application app = app();
        OpenModuleTest.openMain();
        appRunning(app, true);
        // 0: the module of key k, through MessageRouter on the screen in front
        pushAndOpen(app, "0", new JSONObject().put("k", "ha_city_news"));
        // A pushed module key starts the same screen a menu tap would.
        assertEquals(NewsActivity.class.getName(), next(app));
        // 0 with a key the menu does not hold is dropped
        pushAndOpen(app, "0", new JSONObject().put("k", "no_such_module"));
        assertNull(next(app));
        // 2: a web page titled a at h
        pushAndOpen(app, "2", new JSONObject().put("a", "停车指南").put("h", "https://app.cityportal.example/h5/park.html"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.cityportal.example/h5/park.html", web.getStringExtra("url"));
        // a push for another user is dropped
        pushAndOpen(app, "1", new JSONObject().put("u", "99999").put("a", "x"));
        assertNull(next(app));
        // 3 (signed in elsewhere) arrives for the user signed in here
        signIn("13800000001", "Abcd1234!");
        // Clears starts left over from signing in, so the next read is the sign-out screen.
        shadowOf(app).clearNextStartedActivities();
        NotificationMessage other = new NotificationMessage();
        other.notificationId = 99;
        other.notificationExtras = "{\"p\":\"3\",\"d\":" + JSONObject.quote("{\"u\":\"10001\",\"c\":\"您的账号已在其他设备登录\"}") + "}";
        // Type 3 acts on delivery alone; this notification is never opened.
        JPushInterface.deliverNotification(app, other);
        shadowOf(Looper.getMainLooper()).idle();
        Intent kicked = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginOtherActivity.class.getName(), kicked.getComponent().getClassName());
        assertEquals("您的账号已在其他设备登录", kicked.getStringExtra("msg"));
        // with the app not running, a tap starts it carrying the push
        appRunning(app, false);
        pushAndOpen(app, "1", new JSONObject().put("a", "停水通知"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        // The launch intent carries a flag, the type and the raw payload string for the started
        // app to handle.
        assertTrue(launch.getBooleanExtra("notification", false));
        assertEquals("1", launch.getStringExtra("push_type"));
        assertEquals("停水通知", new JSONObject(launch.getStringExtra("jsonContent")).getString("a"));
    }

    @Test
    public void aliasOperationIsAnsweredThroughTheReceiver() {
        Application app = app();
        PushTagAliasManager manager = PushTagAliasManager.getInstance();
        manager.setContext(app);
        PushTagAliasManager.TagAliasBean bean = new PushTagAliasManager.TagAliasBean();
        bean.isAliasAction = true;
        bean.action = 2;
        bean.alias = "10001";
        // the operation as the manager sends it again after a failure
        manager.handler.sendMessage(manager.handler.obtainMessage(1, bean));
        shadowOf(Looper.getMainLooper()).idle();
        // An answered operation drops its pending callback, leaving none, and the receiver's
        // answer shows the success toast.
        assertEquals(0, manager.tagAliasCallbacks.size());
        assertEquals("set alias success", ShadowToast.getTextOfLatestToast());
    }
}
