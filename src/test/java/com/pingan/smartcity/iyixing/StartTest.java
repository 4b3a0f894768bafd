/*
 * Drives the app from the launcher through the consent screen to the main screen, against the
 * server AppTest provides, then reads what each tab shows. A second test checks that a module_id
 * extra on the launch intent is carried to the main screen and opened there. The static helpers
 * idleFor and screen are shared with other tests. screen lays the window out at a fixed 1080 by
 * 2340 size and flattens the visible texts into one string, so text checks here and elsewhere
 * match against its newline-joined output.
 */
package com.pingan.smartcity.iyixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.PrivacyDialogActivity;
import com.pingan.smartcity.iyixing.activities.SettingActivity;
import com.pingan.smartcity.iyixing.activities.SplashActivity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.newindex.fragments.AllTabOperateFragment;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import app.prefs.PreferenceStore;
import app.util4.AppUtilsKt;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTest {

    @Test
    public void launcherAsksConsentThenOpensMainScreen() {
        // setup() runs create through resume, so by the time get() returns the splash has already
        // started the consent screen for a result.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyDialogActivity.class.getName(), ask.intent.getComponent().getClassName());
        PrivacyDialogActivity dialog = Robolectric.buildActivity(PrivacyDialogActivity.class, ask.intent).setup().get();
        dialog.findViewById(R.id.agree_button).performClick();
        assertTrue(dialog.isFinishing());
        // The dialog's result code and intent are handed to the splash by hand; without this step
        // privacyAccepted stays false and the main screen is never started.
        shadowOf(splash).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(ZjsyApplication.instance2.privacyAccepted);
        LCNewMainActivity main = next(splash, LCNewMainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(main, LCNewMainActivity.getInstance());
        // the four tabs fill from the stand-in: the city tab from the template and menu
        NewIndexCityNewFragment city = (NewIndexCityNewFragment) main.fragments[0];
        // Both must hold: the menu data gates module lookups such as getCityModule below, and
        // tabCount shows that the template has reached the city tab.
        waitFor("menu and template", () -> AppUtilsKt.isMenuDataReady(main) && city.tabCount > 0);
        assertEquals("公共自行车", ZjsyApplication.instance2.getCityModule("kyx_ggzxc").getMenuName());
        String home = screen(main);
        // screen puts each TextView on its own line, so each phrase must appear inside a single
        // view's text.
        for (String text : new String[]{"12~21°C", "五一假期公共服务安排", "本地天气", "宜兴上线城市服务新版本", "出行", "政务服务", "一网通办"}) {
            assertTrue(text + " in " + home, home.contains(text));
        }
        // the handle-affairs tab holds the template's service groups (not shown here: its category
        // rail binds with Color.parseColor of a blanked literal and throws); it looks for them
        // every 500 ms
        AllTabOperateFragment affairs = (AllTabOperateFragment) main.fragments[1];
        waitFor("service groups", () -> {
            // Moves the main looper's clock 500 ms on every check, so the fragment's repeated
            // delayed lookup comes due between checks.
            idleFor(500);
            return affairs.allInfos.size() > 1;
        });
        // Index 1 exists because the wait above required more than one group.
        assertEquals("交通出行", affairs.categoryNames.get(1));
        assertEquals("公交出行", affairs.allInfos.get(1).getGridModuleList().get(0).getName());
        // the interaction tab: the service guide's themes
        main.findViewById(R.id.tab_interaction).performClick();
        // The interaction tab stores its answer under data_interaction in PreferenceStore, so a
        // non-empty value shows that the guide has arrived.
        waitFor("service guide", () -> !PreferenceStore.getInstance(main).getUserValue("data_interaction").isEmpty());
        assertTrue(screen(main).contains("养老保险 退休审批 高龄补贴"));
        // the my tab: the template's rows and grids
        main.findViewById(R.id.tab_my).performClick();
        // There is no wait here: the check relies on the template that was already loaded for the
        // home tab.
        String my = screen(main);
        assertTrue(my, my.contains("参保信息查询") && my.contains("我的办件") && my.contains("客服热线"));
    }

    @Test
    public void moduleOfTheLaunchIntentOpensOnTheMainScreen() {
        // Consent is set beforehand, so the splash goes straight to the main screen instead of
        // asking.
        ZjsyApplication.instance2.privacyAccepted = true;
        Intent launch = new Intent(ZjsyApplication.instance2, SplashActivity.class).putExtra("module_id", "kyx_setting");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        LCNewMainActivity main = next(splash, LCNewMainActivity.class);
        assertEquals("kyx_setting", main.getIntent().getStringExtra("module_id"));
        // opened once the menu has come, behind the gates the menu gives it
        waitFor("the menu", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper with the clock moved on by ms (delayed posts run). */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts the user sees on the activity's screen, after a layout pass, one a line. */
    public static String screen(Activity activity) {
        // Runs pending posts first, so adapters and texts set through the looper are in place
        // before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // A fixed exact size gives a repeatable layout, and the layout pass is what creates list
        // and grid rows, so their texts can be read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        return texts.toString();
    }

    static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so a visible
        // child inside a hidden container is not reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the output has no blank lines; Button and EditText are
        // TextViews, so their texts are included too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        // The walk is depth-first in child order, so line order follows the view tree; startsWith
        // checks in other tests depend on this.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
