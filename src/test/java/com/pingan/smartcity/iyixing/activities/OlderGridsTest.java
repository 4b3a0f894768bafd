/*
 * Opens the older all-services and home-module editing screens by module key from a main screen
 * whose template the server sends in the older three-level form. openMain switches HomeApi to that
 * form and waits until the cached citygrid holds it, and tapAnswered opens a module and waits
 * until no requests are left. grid, tap, touch and drag reach into the rows of the group lists and
 * drive taps and long-press drags with made-up MotionEvents. keys flattens a module list into its
 * keys, so a whole order can be compared as one string.
 */
package com.pingan.smartcity.iyixing.activities;

import static com.pingan.smartcity.iyixing.StartTest.idleFor;
import static com.pingan.smartcity.iyixing.StartTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.fragments.NewAllFragment;
import com.pingan.smartcity.iyixing.newindex.fragments.AllOperateFragment;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;

import app.prefs.PreferenceStore;
import app.util5.OpenModuleTest;

import java.util.List;

import org.junit.Test;

import server.HomeApi;

/**
 * The all-services screens of earlier versions, opened by their module keys from the main
 * screen. They read the template's "more" in three levels (groups of sub-groups), as the older
 * server sent it: the stand-in sends that while HomeApi's older is set.
 */
public class OlderGridsTest extends AppTest {

    static LCNewMainActivity openMain() {
        // Must be set before the main screen opens, because the template is requested while it
        // starts.
        HomeApi.home(server).older = true;
        LCNewMainActivity main = OpenModuleTest.openMain();
        // The older form puts a 首页模块 group into the cached citygrid, so its presence shows that
        // the older template has been stored.
        waitFor("the older list", () -> PreferenceStore.getInstance(main).getUserValue("citygrid").contains("首页模块"));
        return main;
    }

    /** A module tap on the main screen, and the screen it opened once its requests are answered. */
    static <T extends Activity> T tapAnswered(LCNewMainActivity main, String key, Class<T> type) {
        T screen = tapModule(main, key, type);
        // Waits until callsInFlight is zero, so the screen's groups are filled before the caller
        // reads them.
        waitFor("the answers", () -> callsInFlight() == 0);
        return screen;
    }

    /** The grid of the sub-group at index of a row of the group list. */
    static GridView grid(View row, int index) {
        // n counts only GridView children, so titles and other views in the row are skipped; index
        // 1 means the row's second grid.
        for (int i = 0, n = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            if (((ViewGroup) row).getChildAt(i) instanceof GridView && n++ == index) {
                return (GridView) ((ViewGroup) row).getChildAt(i);
            }
        }
        // A missing grid fails with its index instead of a NullPointerException.
        throw new AssertionError("no grid " + index);
    }

    static void tap(GridView grid, int position) {
        // A fresh adapter view stands in for the tapped cell, and the position is passed as the
        // item id as well.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Runs whatever the click handler posted before the caller checks for a started screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allServicesByGroup() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = openMain();
        LCAllActivity all = tapAnswered(main, "kyx_qbfw", LCAllActivity.class);
        String texts = screen(all);
        assertTrue(texts, texts.startsWith("返回\n全部\n展开全部\n刷新\n交通出行\n公共交通\n公交出行\n公共自行车\n驾车出行\n停车场"));
        // Collapsed, the list shows 1 group; after the toggle it shows all 5.
        assertEquals(1, all.cityModuleListView.getCount());
        all.gridToggleText.performClick();
        assertEquals(5, all.cityModuleListView.getCount());
        assertTrue(screen(all).contains("文化旅游\n旅游\n畅游宜兴"));

        View traffic = all.gridAdapter.getView(0, null, all.cityModuleListView);
        // The second cell of the second sub-group in the traffic row is the module ha_city_jkmnks.
        tap(grid(traffic, 1), 1);
        Intent opened = shadowOf(all).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ha_city_jkmnks", opened.getStringExtra("key"));
        // this screen takes no edits: a long press moves nothing
        drag(grid(all.cityModuleListView.getChildAt(0), 0), 0, 1, 800);
        // The keys of the first group's first sub-group keep the order they had before the drag.
        assertEquals("ha_city_gjcx ha_city_ggzxc", keys(all.gridGroups.get(0).get(0).getGridModuleList()));
    }

    static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0; recycle returns the event to
        // the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A press held for hold ms on a cell of the grid, then a drag to the cell at to and a release. */
    static void drag(GridView grid, int from, int to, long hold) {
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        // The point is 5 px inside the cell's top-left corner, so it lands on that cell and not on
        // the gap between cells.
        touch(grid, MotionEvent.ACTION_DOWN, a.getLeft() + 5, a.getTop() + 5);
        // Moving the clock by hold lets a long press trigger; 800 ms is used for these grids, and
        // 1100 ms where a grid needs a full second.
        idleFor(hold);
        touch(grid, MotionEvent.ACTION_MOVE, b.getLeft() + 5, b.getTop() + 5);
        idleFor(500);
        touch(grid, MotionEvent.ACTION_UP, b.getLeft() + 5, b.getTop() + 5);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keys are joined by single spaces and the trailing space is trimmed; an empty list gives an
     * empty string.
     */
    static String keys(List<ZjsyCityMainName> modules) {
        StringBuilder keys = new StringBuilder();
        for (ZjsyCityMainName module : modules) {
            keys.append(module.getKey()).append(' ');
        }
        return keys.toString().trim();
    }

    @Test
    public void builtInGroupsWhenNoGridIsCached() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = openMain();
        String address = System.getProperty("app.server");
        // An unreachable server together with an emptied cache is what makes the screens fall back
        // to their built-in groups; the finally block restores the address.
        System.setProperty("app.server", unreachable());
        try {
            PreferenceStore.getInstance(main).putUserValue("citygrid", "");
            NewAllActivity edit = tapModule(main, "kyx_bjsy", NewAllActivity.class);
            assertEquals("[首页模块, 政务, 便民, 交通, 健康, 其他]", edit.classifyNames.toString());
            // The cache is emptied again, so the second screen also starts without a cached grid.
            PreferenceStore.getInstance(main).putUserValue("citygrid", "");
            LCAllActivity all = tapModule(main, "kyx_qbfw", LCAllActivity.class);
            // The all-services screen's built-in list lacks the home-modules group that the edit
            // screen's list starts with.
            assertEquals("[政务, 便民, 交通, 健康, 其他]", all.classifyNames.toString());
        } finally {
            System.setProperty("app.server", address);
        }
    }

    @Test
    public void editHomeModules() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = openMain();
        NewAllActivity all = tapAnswered(main, "kyx_bjsy", NewAllActivity.class);
        screen(all);
        // The editing overlay is shown for this account, while the account in the next test sees a
        // notice instead.
        assertTrue(all.overlayLayout.isShown());
        List<ZjsyCityMainName> home = all.infoGroups.get(0).get(0).getGridModuleList();
        assertEquals("ha_city_zwfw ha_city_bdtq ha_city_tcc ha_city_zgc", keys(home));

        // a tap on a service adds it to the home modules
        tap(grid(all.listView.getChildAt(1), 0), 0);
        assertEquals("ha_city_zwfw ha_city_bdtq ha_city_tcc ha_city_zgc ha_city_gjcx", keys(home));
        // Lays the screen out again, so the added cell has a view before the drag.
        screen(all);
        // Dragging cell 0 to cell 2 moves ha_city_zwfw to third place, and the two keys after it
        // shift forward.
        drag(grid(all.listView.getChildAt(0), 0), 0, 2, 800);
        assertEquals("ha_city_bdtq ha_city_tcc ha_city_zwfw ha_city_zgc ha_city_gjcx", keys(home));

        all.rightText.performClick();
        // The screen finishes only after the save has been answered.
        waitFor("saved", all::isFinishing);
        // The server keeps the saved layout under the user id 10001.
        String saved = HomeApi.home(server).layouts.get("10001").toString();
        assertTrue(saved, saved.startsWith("[{\"classify\":\"首页模块\",\"members\":[{\"classify\":\"首页模块\",\"members\":[{\"show_name\":\"本地天气\",\"menu_key\":\"ha_city_bdtq\"}"));
        // A reopened edit screen reads the order that was just saved.
        NewAllActivity again = tapAnswered(main, "kyx_bjsy", NewAllActivity.class);
        assertEquals("ha_city_bdtq ha_city_tcc ha_city_zwfw ha_city_zgc ha_city_gjcx", keys(again.infoGroups.get(0).get(0).getGridModuleList()));
    }

    @Test
    public void homeModulesEditedOnlyByRealNameUsers() {
        signIn("13800000002", "Qwer1234@");
        LCNewMainActivity main = openMain();
        NewAllActivity all = tapAnswered(main, "kyx_bjsy", NewAllActivity.class);
        String texts = screen(all);
        assertFalse(all.overlayLayout.isShown());
        assertTrue(texts, texts.contains("登录并实名认证后可编辑首页模块"));
        drag(grid(all.listView.getChildAt(1), 0), 0, 1, 800);
        // The drag leaves the group's order unchanged for this account.
        assertEquals("ha_city_gjcx ha_city_ggzxc", keys(all.infoGroups.get(1).get(0).getGridModuleList()));
        all.rightText.performClick();
        all.rightText.performClick();
        assertTrue(all.isFinishing());
        // No layout was sent for this account.
        assertNull(HomeApi.home(server).layouts.get("10002"));
    }

    @Test
    public void olderAllServicesPages() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = openMain();
        AllPagesActivity host = tapAnswered(main, "kyx_qbfw_zk", AllPagesActivity.class);
        NewAllFragment page = (NewAllFragment) host.getSupportFragmentManager().findFragmentByTag("all");
        assertTrue(screen(host).startsWith("全部\n刷新\n展开全部\n交通出行\n公共交通"));
        page.expandButton.performClick();
        assertEquals(5, page.moduleListView.getCount());
        // a long press on the first grid turns on edit mode
        drag(grid(page.moduleListView.getChildAt(0), 0), 0, 1, 800);
        // The long press turns on editMode in the adapter and shows the expanded panel.
        assertTrue(page.moduleAdapter.editMode);
        assertTrue(page.expandedPanel.isShown());

        // the oldest two open and ask for the menu and template, but show no groups: their grouping is lost
        AllActivity more = tapAnswered(main, "kyx_gdfw", AllActivity.class);
        assertEquals("返回\n更多服务\n", screen(more));
        host = tapAnswered(main, "kyx_qbfw_lb", AllPagesActivity.class);
        assertEquals("全部\n", screen(host));

        host = tapAnswered(main, "kyx_qbfw_kj", AllPagesActivity.class);
        AllOperateFragment operate = (AllOperateFragment) host.getSupportFragmentManager().findFragmentByTag("all");
        // The wait is on all 8 selected keys having arrived.
        waitFor("my apps", () -> operate.selectedKeys.size() == 8);
        assertEquals(6, operate.titles.size());
        operate.editButton.performClick();
        screen(host);
        // my apps are dragged in the edit panel (DragGridView: a press held for a second)
        drag(operate.editPanel.findViewById(R.id.module_gridview), 0, 2, 1100);
        assertEquals("ha_city_bdtq,ha_city_ggzxc,ha_city_zwfw", String.join(",", operate.selectedKeys.subList(0, 3)));
        // The grid's module list follows the same new order as selectedKeys.
        assertTrue(keys(operate.gridInfo.getGridModuleList()).startsWith("ha_city_bdtq ha_city_ggzxc ha_city_zwfw "));
    }
}
