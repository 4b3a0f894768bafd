/*
 * Drives the city home tab of the main activity under Robolectric. openHome builds the activity
 * and returns it once the city fragment reports menu data, tabs, home data, home info and common
 * menus. Each test then acts on the view tree: text finds a visible label, started runs pending
 * work and takes the next started intent, and pull and tap send synthetic touches. One test checks
 * where each tappable area leads; the other edits the server's home seed and checks that the
 * stored template and menu change only when their versions do.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import static com.pingan.smartcity.iyixing.StartTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.jpush.PushContentActivity;
import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;
import com.pingan.smartcity.iyixing.newindex.AllOperateActivity;

import app.prefs.PreferenceStore;
import app.util4.AppUtilsKt;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.HomeApi;

/** The city home tab, filled from the stand-in's template, menu, home data and news. */
public class CityHomeTest extends AppTest {

    static LCNewMainActivity openHome() {
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        // Index 0 of the activity's fragments array is cast to the city fragment, so a different
        // order fails here with ClassCastException.
        NewIndexCityNewFragment city = (NewIndexCityNewFragment) main.fragments[0];
        // All five conditions must hold together, because the tests read from each of these lists
        // and tabs can exist before the lists are filled.
        waitFor("the city tab", () -> AppUtilsKt.isMenuDataReady(main) && city.tabCount > 0
                && !city.homeData.isEmpty() && !city.homeInfoData.isEmpty() && !city.commenMenus.isEmpty());
        screen(main);
        return main;
    }

    /** The visible text view showing text, under root. */
    public static TextView text(View root, String text) {
        // Depth-first preorder search: a node matches only if it is itself visible, is a TextView
        // and its text equals the target exactly, so partial text never matches.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Groups that are not VISIBLE are never descended into, so a label inside a hidden section
        // is skipped; among the children, the first match in child order wins.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches, so callers that chain performClick on the result throw
        // NullPointerException.
        return null;
    }

    static Intent started(LCNewMainActivity main) {
        // Idling the main looper first runs posted clicks and callbacks, so an activity started
        // from a handler is recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one start and later checks never see earlier ones.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        return intent;
    }

    @Test
    public void tapsOnTheCityHome() {
        LCNewMainActivity main = openHome();
        View root = main.getWindow().getDecorView();

        // a notice of the marquee: its detail
        text(root, "五一假期公共服务安排").performClick();
        Intent notice = started(main);
        assertEquals(PushContentActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("假期期间政务服务中心正常开放。", notice.getStringExtra("c"));

        // a news row: the article as a web page
        ListView news = (ListView) main.findViewById(R.id.list_city_new_content);
        // With a null view, position 1 and id 0, the click selects the second row of the news
        // adapter, whose article must have the expected URL.
        news.performItemClick(null, 1, 0);
        Intent article = started(main);
        assertEquals(MoudleWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("新闻", article.getStringExtra("title"));
        assertTrue(article.getStringExtra("url").endsWith("/h5/news-2.html"));

        // a theme section: its module (a web module open to guests)
        View section = (View) main.findViewById(R.id.text_tab_f_title).getParent();
        section.performClick();
        Intent module = started(main);
        assertEquals(MoudleWebActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("ha_city_csfw", module.getStringExtra("key"));

        // the first banner's module needs a real name: a guest is asked to log in
        View banner = main.findViewById(R.id.x_banner);
        // The banner's first child gets a down/up pair rather than performClick, so the touch goes
        // through the banner's own dispatch.
        tap(((ViewGroup) banner).getChildAt(0));
        Intent login = started(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // moduleKey carries the module that asked for the login, here the banner's one.
        assertEquals("ha_city_zwfw", login.getStringExtra("moduleKey"));

        // search and "更多"
        text(root, "搜索服务").performClick();
        assertEquals(SearchServiceActivity.class.getName(), started(main).getComponent().getClassName());
        // The label's parent is the grid cell and the cell's parent the GridView, so the item
        // click uses the cell's index among the grid's current children.
        View more = (View) text(root, "更多").getParent();
        android.widget.GridView grid = (android.widget.GridView) more.getParent();
        grid.performItemClick(more, grid.indexOfChild(more), 0);
        assertEquals(AllOperateActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void templateAndMenuVersions() {
        LCNewMainActivity main = openHome();
        NewIndexCityNewFragment city = (NewIndexCityNewFragment) main.fragments[0];
        // Both stored values are read before any change, so the later assertions compare against
        // them.
        String version = PreferenceStore.getInstance(main).getUserValue("templateVersion");
        String template = PreferenceStore.getInstance(main).getUserValue("lc_template");

        // the template changed on the server under the same version: the server sends none and
        // the stored one stays
        HomeApi.Home home = HomeApi.home(server);
        // The server answers from this live JSON tree, so renaming the first tab changes the
        // template while templateVersion stays as it was.
        JsonObject firstTab = home.seed.getAsJsonObject("template").getAsJsonObject("theme").getAsJsonArray("tabs").get(0).getAsJsonObject();
        firstTab.addProperty("name", "交通");
        pull(city);
        // The wait needs the spinner stopped and no call in flight, so the assertions run only
        // after every request of the pull has answered.
        waitFor("refresh answers", () -> !city.refreshLayout.isRefreshing() && callsInFlight() == 0);
        assertEquals(version, PreferenceStore.getInstance(main).getUserValue("templateVersion"));
        assertEquals(template, PreferenceStore.getInstance(main).getUserValue("lc_template"));

        // under a new version: the next refresh stores and shows it
        home.templateVersion = "v2";
        // and a module renamed in a new menu version
        home.seed.getAsJsonArray("menuList").get(0).getAsJsonObject().addProperty("menuName", "扫码");
        // Both versions change before the next pull, so a single refresh has to bring both the new
        // template and the renamed menu.
        home.menuVersion = "m2";
        pull(city);
        waitFor("new template", () -> "v2".equals(PreferenceStore.getInstance(main).getUserValue("templateVersion"))
                && "m2".equals(PreferenceStore.getInstance(main).getUserValue("menuVersion")));
        assertTrue(screen(main).contains("交通"));
        // getCityModule reads the module by key from the application instance, so the rename must
        // have reached the in-memory menu as well as storage.
        assertEquals("扫码", com.pingan.smartcity.iyixing.ZjsyApplication.instance2.getCityModule("kyx_home_scan").getMenuName());
    }

    /** A finger pulled down the home list. */
    static void pull(NewIndexCityNewFragment city) {
        View layout = city.refreshLayout;
        long t = SystemClock.uptimeMillis();
        // The events follow MotionEvent.obtain(downTime, eventTime, action, x, y, metaState): down
        // at y 100, moves to 400 and 700, and up at 700, a 600-pixel drag over 150 ms at a fixed
        // x.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 700, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500, 700, 0));
        // The check runs straight after ACTION_UP with no idling, so the drag must start the
        // refresh synchronously.
        assertTrue(city.refreshLayout.isRefreshing());
    }

    /** A finger tapping the view. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (10, 10), 50 ms apart; the coordinates are in the view's own space.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
