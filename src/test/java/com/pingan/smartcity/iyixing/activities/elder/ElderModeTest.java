/*
 * Walks the elder screen. It is opened from a grid item on the my tab, and its text is checked for
 * weather, service and recommendation sections. One service's click must start a web module with
 * that service's key. Turning the switch on must store the setting and make the next splash start
 * the elder screen. The main screen has to report its menu data ready before the tab click, and
 * the privacy flag is set before the splash is built.
 */
package com.pingan.smartcity.iyixing.activities.elder;

import static com.pingan.smartcity.iyixing.StartTest.screen;
import static com.pingan.smartcity.iyixing.newindex.fragments.CityHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.SplashActivity;

import app.prefs.PreferenceStore;
import app.util4.AppUtilsKt;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The elder-mode home, opened from the my tab, filled from the template's elder part. */
public class ElderModeTest extends AppTest {

    @Test
    public void elderHomeFromTheMyTab() {
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        // The grid item is found by its label below, so the menu and template must be loaded
        // before the tab is clicked.
        waitFor("menu and template", () -> AppUtilsKt.isMenuDataReady(main));
        main.findViewById(R.id.tab_my).performClick();
        screen(main);
        GridView middle = (GridView) main.findViewById(R.id.new_index_my_fragment_id_3);
        // text() finds the grid child that shows the label, and position 4 is passed with it.
        middle.performItemClick(text(middle, "适老专区"), 4, 0);
        // Idling the main looper runs posted work, so the started activity is recorded before next
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ElderAreaActivity elder = next(main, ElderAreaActivity.class);

        // screen returns the screen's text. The loop checks each part in turn and puts the whole
        // text in the failure message.
        String shown = screen(elder);
        for (String part : new String[]{"12~21°C", "常用服务", "本地天气", "为您推荐", "医保定点机构", "健康服务", "宜兴人民医院"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        // a service of the two-column section opens its module (a web one here)
        ((android.view.View) text(elder.getWindow().getDecorView(), "便民热线").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(elder).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ha_city_bmrx", opened.getStringExtra("key"));

        // switched on, elder mode is the home: back leaves the app in the background, and the next
        // start opens the elder home over the main screen
        ((CheckBox) elder.findViewById(R.id.elder_switch)).setChecked(true);
        // The switch stores the string "true" under isElder in the user's preferences.
        assertEquals("true", PreferenceStore.getInstance(elder).getUserValue("isElder"));
        elder.onBackPressed();
        // With elder mode on, back does not finish the screen.
        assertTrue(!elder.isFinishing());
        // privacyAccepted is set before the splash is built, so the splash's start reads it.
        ZjsyApplication.instance2.privacyAccepted = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ElderAreaActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
