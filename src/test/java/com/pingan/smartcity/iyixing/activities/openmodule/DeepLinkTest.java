package com.pingan.smartcity.iyixing.activities.openmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.pronunciation.ModuleWebTest;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.SplashActivity;
import com.pingan.smartcity.iyixing.activities.news.NewsActivity;

import app.util5.OpenModuleTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeepLinkTest extends AppTest {

    static Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("yixingapp://module?" + query));
    }

    @Test
    public void linkOpensModuleOverRunningApp() {
        OpenModuleTest.openMain();
        OpenModuleNavigationActivity nav = Robolectric.buildActivity(OpenModuleNavigationActivity.class,
                link("key=ha_city_news&authkey=a1&arg=page2")).setup().get();
        assertTrue(nav.isFinishing());
        NewsActivity news = next(nav, NewsActivity.class);
        assertEquals("城市新闻", news.titleView.getText().toString());
        assertEquals("page2", IpApplication.extras.get("ha_city_news"));
    }

    /** The link while the app is not running: the launcher, the consent, then the main screen with the key. */
    static LCNewMainActivity startedBy(String key) {
        OpenModuleNavigationActivity nav = Robolectric.buildActivity(OpenModuleNavigationActivity.class,
                link("key=" + key)).setup().get();
        Intent start = shadowOf(nav).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(key, start.getStringExtra("module_id"));
        return startApp(start);
    }

    @Test
    public void linkStartsTheAppFirstWhenItIsNotRunning() {
        LCNewMainActivity main = startedBy("ha_city_news");
        // the main screen opens the module of the key it was handed, once the menu has come
        Intent news = ModuleWebTest.startedScreen(main, NewsActivity.class);
        assertEquals("ha_city_news", news.getStringExtra("key"));
    }

    @Test
    public void linkedModuleForSignedInUsersAsksTheGuestToLogInFirst() {
        LCNewMainActivity main = startedBy("ha_city_ggzxc");
        // the bicycle screen does not open ahead of the menu: the menu's gate sends the guest to log in
        Intent login = ModuleWebTest.startedScreen(main, LoginActivity.class);
        assertEquals("ha_city_ggzxc", login.getStringExtra("moduleKey"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
