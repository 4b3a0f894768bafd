/*
 * Walks from the signed-in main screen's 更多 tile to the all-services screen and edits the user's
 * apps. It first waits until the menu data, the city grid template and the common menus are ready
 * with no calls in flight. It then taps the tile through its grid, builds the services screen and
 * measures the service list by hand. From there it adds an app from a category grid, hits the
 * nine-app cap, removes the rest from the edit bar and saves. The save must reach both the
 * server's record for the user and the local user preferences.
 */
package com.pingan.smartcity.iyixing.newindex;

import static com.pingan.smartcity.iyixing.StartTest.screen;
import static com.pingan.smartcity.iyixing.newindex.fragments.CityHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.newindex.fragments.AllTabOperateFragment;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import app.prefs.PreferenceStore;
import app.util4.AppUtilsKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.HomeApi;

/**
 * All services from the city home's "更多", and editing my apps (100112, 100113). The screen
 * is not laid out whole: its category rail binds with Color.parseColor of a blanked literal and
 * throws, so only the service list is laid out here.
 */
public class AllServicesTest extends AppTest {

    @Test
    public void editMyApps() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        // Waits for every source the home grid is built from, and for calls to finish, so the 更多
        // tile exists when it is searched for.
        waitFor("menu and template", () -> AppUtilsKt.isMenuDataReady(main)
                && !PreferenceStore.getInstance(main).getUserValue("citygrid").isEmpty()
                && !((NewIndexCityNewFragment) main.fragments[0]).commenMenus.isEmpty() && callsInFlight() == 0);
        screen(main);
        // The label's parent is the grid cell, which is what performItemClick needs as the clicked
        // view.
        View more = (View) text(main.getWindow().getDecorView(), "更多").getParent();
        GridView grid = (GridView) more.getParent();
        grid.performItemClick(more, grid.indexOfChild(more), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Brought only to resume rather than through setup, so the screen's window is never made
        // visible.
        AllOperateActivity all = Robolectric.buildActivity(AllOperateActivity.class, intent).create().start().resume().get();
        AllTabOperateFragment services = (AllTabOperateFragment) all.getSupportFragmentManager().findFragmentById(R.id.mainTabHost);
        // The account starts with eight saved apps, which load after the screen opens.
        waitFor("my apps", () -> services.selectedMenuKeys.size() == 8);
        // Measuring at 800 by 2000 makes the list bind its category rows, so their grids can be
        // reached.
        services.contentRecycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        assertEquals("交通出行", services.categoryNames.get(1));

        services.editButton.performClick();
        GridView traffic = (GridView) services.contentRecycler.getChildAt(1).findViewById(R.id.documents_gridview);
        // Clicks by position with a null view; the fourth app of the traffic category becomes the
        // ninth entry, at index 8.
        traffic.performItemClick(null, 3, 0);
        assertEquals("ha_city_hbcx", services.selectedMenuKeys.get(8));
        // nine at most
        traffic.performItemClick(null, 4, 0);
        assertEquals("最多添加9个应用", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the count at nine.
        assertEquals(9, services.selectedMenuKeys.size());
        // taps in the edit bar take apps out of my apps
        GridView mine = (GridView) services.editBar.findViewById(R.id.documents_gridview);
        for (int i = 0; i < 8; i++) {
            // Position 0 each time, since each removal shifts the rest down; eight taps leave only
            // the app added above.
            mine.performItemClick(null, 0, 0);
        }
        assertEquals(1, services.selectedMenuKeys.size());

        services.saveButton.performClick();
        waitFor("saved", () -> !services.editMode);
        // The server keeps each user's apps keyed by user id; with one app the stored value is
        // that single key.
        assertEquals("ha_city_hbcx", HomeApi.home(server).commenmenus.get(AccountApi.byPhone(server, "13800000001").userId));
        assertEquals("ha_city_hbcx", PreferenceStore.getInstance(all).getUserValue("commenmenus"));
        assertFalse(services.editBar.isShown());
        assertTrue(services.editButton.getVisibility() == View.VISIBLE);
    }
}
