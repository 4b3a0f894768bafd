/*
 * Checks the merchant map and its search screen. Merchants load onto the map with a card for the
 * first one, search by text and by the first filter narrow the list, and a list row opens the map
 * detail. The second test delegates to PlaceTest's panWhileNoPlacesCome, giving it the screen's
 * map for its checks.
 */
package com.pingan.smartcity.iyixing.activities.businessman;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.pingan.smartcity.iyixing.PlaceTest;
import com.pingan.smartcity.iyixing.activities.common.CommonMapDetailActivity;

import org.junit.Test;

public class BusinessTest extends PlaceTest {

    @Test
    public void merchantsOnTheMapThenSearchAndFilter() {
        // The lambda gives the helper the views to tap on the new screen, here only the locate
        // layout.
        BusinessActivity map = openTappingBeforeTheFix("ha_city_sh", BusinessActivity.class, screen -> new View[]{screen.locateLayout});
        assertEquals("商户", map.titleText.getText().toString());
        waitFor("merchants", () -> !map.businessList.isEmpty());
        nextFix();
        // After the merchants load and the following helper call, the map holds five markers and
        // the bottom card is visible.
        assertEquals(5, map.aMap.getMapScreenMarkers().size());
        assertEquals(View.VISIBLE, map.bottomInfoLayout.getVisibility());
        // the card shows the first merchant with its driving distance (not the nearest: see report)
        assertEquals("紫砂茶馆", map.nameText.getText().toString());
        assertEquals("2.00", map.distanceText.getText().toString());

        map.searchLayout.performClick();
        SearchBusinessActivity search = next(map, SearchBusinessActivity.class);
        waitFor("filters", () -> search.filterAdapter != null);
        assertEquals(3, search.filterGrid.getAdapter().getCount());
        search.searchInput.setText("团氿");
        // Enter is sent as a key down and up pair, as a keyboard would send it; the search has
        // answered when the popup dialog hides.
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor("search", () -> !search.mPopupDialog.isShowing());
        assertEquals(1, search.businesses.size());
        assertEquals("团氿美食城", search.businesses.get(0).getName());

        // The text is cleared before filtering by the first grid item, which yields two merchants
        // in the order checked.
        search.searchInput.setText("");
        search.filterGrid.performItemClick(null, 0, 0);
        waitFor("filtered", () -> !search.mPopupDialog.isShowing());
        assertEquals(2, search.businesses.size());
        assertEquals("团氿美食城", search.businesses.get(0).getName());
        assertEquals("紫砂茶馆", search.businesses.get(1).getName());

        ListView list = search.businessList;
        // The row view is built through the adapter, so the click carries the second merchant's
        // view with position 1 and id 1; its detail then shows the image count.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        CommonMapDetailActivity detail = next(search, CommonMapDetailActivity.class);
        assertEquals("2张", detail.imageCountText.getText().toString());
    }

    @Test
    public void thePannedMapStaysWhileNoMerchantsCome() {
        panWhileNoPlacesCome("ha_city_sh", BusinessActivity.class, screen -> screen.aMap);
    }
}
