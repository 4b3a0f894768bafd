/*
 * These tests cover the parking map screens using PlaceTest's helpers for location fixes and
 * panning. The main map loads its lots, then after a fix shows 4 markers and a detail panel for
 * one lot. The nearby screen filters to the first range and is expected to throw during setup,
 * after which its state is inspected. The last test checks that a panned map keeps its position
 * while no lots arrive.
 */
package com.pingan.smartcity.iyixing.activities.newpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;

import com.pingan.smartcity.iyixing.PlaceTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ParkingTest extends PlaceTest {

    @Test
    public void parkingLotsOnTheMapWithFreeSpaces() {
        // The lambda hands the helper the screen's locate-marker and route buttons.
        ParkingActivity map = openTappingBeforeTheFix("ha_city_tcc", ParkingActivity.class, screen -> new View[]{screen.locateMarkerButton, screen.routeButton});
        assertEquals("停车场", map.titleView.getText().toString());
        waitFor("parking lots", () -> !map.parkingList.isEmpty());
        // The fix comes only after the lots are in, so the markers and the detail panel are built
        // from a loaded list.
        nextFix();
        assertEquals(4, map.aMap.getMapScreenMarkers().size());
        assertEquals(View.VISIBLE, map.detailPanel.getVisibility());
        assertEquals("人民路停车场", map.nameView.getText().toString());
        // The distance is shown with two decimals, so 1.8 appears as "1.80".
        assertEquals("1.80", map.distanceView.getText().toString());
        assertEquals("12", map.aboveSpaceView.getText().toString());
        // The list toggle shows the lot count, which matches the 4 markers.
        assertEquals("4", map.listToggleView.getText().toString());
    }

    @Test
    public void nearbyParkingWithinTheRange() {
        // `route` returns a controller that has not been set up, so `setup()` can run inside
        // `assertThrows`.
        ActivityController<ParkingTestActivity> screen = route("ha_city_tcc_fj", ParkingTestActivity.class);
        // filtered to the first range (1 km), then Color.parseColor("") (a blanked colour) stops
        // the screen before the markers
        assertThrows(StringIndexOutOfBoundsException.class, () -> {
            screen.setup();
            // The wait can never succeed, so the block passes only if the expected exception is
            // raised by setup or by work run while waiting.
            waitFor("nearby parking", () -> false);
        });
        // Even though setup threw, the activity's fields still hold the state it had reached.
        ParkingTestActivity map = screen.get();
        assertEquals("万达地下停车场", map.parkingList.get(0).getName());
        // Compares 600 with a tolerance of 1, so any distance from 599 to 601 passes.
        assertEquals(600, map.parkingList.get(0).getDistance(), 1);
        assertEquals(1, map.nearbyList.size());
        assertEquals("1", map.countText.getText().toString());
    }

    @Test
    public void thePannedMapStaysWhileNoLotsCome() {
        panWhileNoPlacesCome("ha_city_tcc", ParkingActivity.class, screen -> screen.aMap);
    }
}
