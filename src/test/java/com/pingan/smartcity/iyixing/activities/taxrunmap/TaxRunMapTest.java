/*
 * Checks the two tax office map screens through the shared place-test helpers. These open a module
 * by key and tap the given buttons before any location fix arrives. The full map shows every
 * point, puts the nearest one in the bottom card, lets the list pick another and opens its detail
 * screen. The nearby screen orders points by distance. A third test keeps a panned map in place
 * while no points come back.
 */
package com.pingan.smartcity.iyixing.activities.taxrunmap;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pingan.smartcity.iyixing.PlaceTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.common.CommonMapDetailActivity;

import org.junit.Test;

public class TaxRunMapTest extends PlaceTest {

    @Test
    public void taxPointsOnTheMapAndTheirDetail() {
        // The lambda picks the navigation and locate buttons, which the helper taps while no fix
        // exists yet.
        TaxRunMapActivity map = openTappingBeforeTheFix("ha_city_bsdt", TaxRunMapActivity.class, screen -> new View[]{screen.navmap_nav, screen.pos_btn});
        assertEquals("办税地图", map.titleView.getText().toString());
        waitFor("tax points", () -> !map.busList.isEmpty());
        // Markers and the card are checked only after the fix, which places the user and picks the
        // nearest point.
        nextFix();
        assertEquals(4, map.aMap.getMapScreenMarkers().size());
        assertEquals(View.VISIBLE, map.bottomLay.getVisibility());
        assertEquals("宜兴市税务局办税服务厅", map.tv_name.getText().toString());
        assertEquals("1.60", map.tv_distance.getText().toString());

        map.tv_info.performClick();
        // The info button brings up the list; tapping its third row moves the card to that point.
        map.listView.performItemClick(map.listView.getAdapter().getView(2, null, map.listView), 2, 2);
        assertEquals("市民中心自助办税点", map.tv_name.getText().toString());
        map.mapView.findViewById(R.id.detail_buttton).performClick();
        CommonMapDetailActivity detail = next(map, CommonMapDetailActivity.class);
        // tax point rows: address, phone, office hours, introduction, web address
        assertEquals(5, detail.detailList.getAdapter().getCount());
    }

    @Test
    public void nearbyTaxPointsComeNearestFirst() {
        TaxRunMapTestActivity map = openTappingBeforeTheFix("ha_city_bsdt_fj", TaxRunMapTestActivity.class, screen -> new View[]{screen.locateLayout, screen.routeLayout});
        waitFor("nearby tax points", () -> map.taxRunList != null && !map.taxRunList.isEmpty());
        assertEquals(4, map.aMap.getMapScreenMarkers().size());
        assertEquals("市民中心自助办税点", map.nameView.getText().toString());
        // The nearest point heads the list at 0.30, and a farther one sits third, so the list is
        // ordered by distance.
        assertEquals("0.30", map.distanceView.getText().toString());
        assertEquals("经济开发区办税点", map.taxRunList.get(2).getName());
    }

    @Test
    public void thePannedMapStaysWhileNoTaxPointsCome() {
        // Reuses the shared check that a map the user has panned is not moved back while the tax
        // point request returns nothing.
        panWhileNoPlacesCome("ha_city_bsdt", TaxRunMapActivity.class, screen -> screen.aMap);
    }
}
