/*
 * Tests the toilet finder. It covers the nearest toilet shown after a fix, picking another from
 * the list, the route dialog opened from a marker's own button, the count on the nearby variant,
 * and the map kept in place when no data comes. The toilets must have loaded before nextFix is
 * called. openTappingBeforeTheFix is given the views to tap, here the location layout.
 */
package com.pingan.smartcity.iyixing.activities.findtoilets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.PlaceTest;
import com.pingan.smartcity.iyixing.R;

import app.map.navigation.NavAppChooserDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FindToiletsTest extends PlaceTest {

    @Test
    public void toiletsOnTheMapWithTheirList() {
        FindToiletsActivity map = openTappingBeforeTheFix("ha_city_zgc", FindToiletsActivity.class, screen -> new View[]{screen.locationLayout});
        assertEquals("找公厕", map.titleText.getText().toString());
        waitFor("toilets", () -> !map.toilets.isEmpty());
        nextFix();
        // Four markers, one per row of the list checked below.
        assertEquals(4, map.aMap.getMapScreenMarkers().size());
        assertEquals(View.VISIBLE, map.routeInfoLayout.getVisibility());
        assertEquals("人民公园公厕", map.nameText.getText().toString());
        assertEquals("1.20", map.distanceText.getText().toString());

        map.routeText.performClick();
        assertEquals(4, map.listView.getAdapter().getCount());
        // Picking row 3 moves the bottom panel to that toilet, with its own name and a distance of
        // 4.20 against 1.20 before.
        map.listView.performItemClick(map.listView.getAdapter().getView(3, null, map.listView), 3, 3);
        assertEquals("汽车站公厕", map.nameText.getText().toString());
        assertEquals("4.20", map.distanceText.getText().toString());

        // a marker's own route button leads to its toilet, not to the one picked in the list
        map.toilets.get(0).getMarker().showInfoWindow();
        map.mapView.findViewById(R.id.toilet_window_bt).performClick();
        assertEquals("宜兴市人民公园东门", ((NavAppChooserDialog) ShadowDialog.getLatestDialog()).endLocation.address);
    }

    @Test
    public void nearbyToiletsWithinTheRange() {
        ActivityController<FindToiletsTestActivity> screen = route("ha_city_zgc_fj", FindToiletsTestActivity.class);
        // the answer to the first fix's request is filtered to the first range (1 km), then the
        // screen stops at Color.parseColor("") (a blanked colour) before it draws the markers
        assertThrows(StringIndexOutOfBoundsException.class, () -> {
            screen.setup();
            waitFor("nearby toilets", () -> false);
        });
        // get() still returns the activity after setup threw, so the asserts read the state it had
        // reached by then.
        FindToiletsTestActivity map = screen.get();
        assertEquals(View.VISIBLE, map.findViewById(R.id.availableWcDetailLayout).getVisibility());
        // One toilet is counted, and the list view stays GONE.
        assertEquals("1", ((TextView) map.findViewById(R.id.availableWcCount)).getText().toString());
        assertEquals(View.GONE, map.findViewById(R.id.findPlaceList).getVisibility());
    }

    @Test
    public void thePannedMapStaysWhileNoToiletsCome() {
        // Shared check from the base test, given this screen's map.
        panWhileNoPlacesCome("ha_city_zgc", FindToiletsActivity.class, screen -> screen.aMap);
    }
}
