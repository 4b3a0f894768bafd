/*
 * Covers two things the main screen takes from the home answers. One is a popup dialog whose image
 * opens its module in the web module screen, and which is not offered again on a later main screen
 * once it has been tapped. The other is a theme switched on by the app constants, which are read
 * back through getConfigValue and which fill the city tab's top themes.
 */
package com.pingan.smartcity.iyixing.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import app.ui.dialog2.HomePopupDialog;
import app.util4.AppUtilsKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The home popup of the main screen, and the theme the app constants turn on. */
public class HomePopupTest extends AppTest {

    @Test
    public void popupOpensItsModuleOnce() {
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        // The popup and the menu arrive in separate answers, so the tap waits for both.
        waitFor("home popup", () -> ShadowDialog.getLatestDialog() instanceof HomePopupDialog && AppUtilsKt.isMenuDataReady(main));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.dialogImg).performClick();
        assertFalse(popup.isShowing());
        // Runs the posts queued by the dismissal, so the module start is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ha_city_zhly", opened.getStringExtra("key"));

        // a popup version once tapped is not shown again
        ShadowDialog.reset();
        LCNewMainActivity again = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        NewIndexCityNewFragment city = (NewIndexCityNewFragment) again.fragments[0];
        // Waiting until no calls are in flight makes the null check mean that no popup was shown,
        // not that it had not been shown yet.
        waitFor("home answers", () -> city.newsList != null && AppUtilsKt.isMenuDataReady(again) && callsInFlight() == 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void themeTurnedOnByTheAppConstants() {
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        NewIndexCityNewFragment city = (NewIndexCityNewFragment) main.fragments[0];
        waitFor("theme", () -> city.themeLoaded);
        assertEquals("1", AppUtilsKt.getConfigValue(main, "theme_configure"));
        assertEquals("0510-12345", AppUtilsKt.getConfigValue(main, "service_tel"));
        // The theme flag is kept in the data preferences under hasTheme.
        assertTrue(main.getSharedPreferences("data", 0).getBoolean("hasTheme", false));
        assertEquals(2, city.topThemes.size());
    }
}
