/*
 * Tests the sports park map: three parks as markers, the nearest park's info panel after a fix,
 * picking another park from the route list dialog, and its detail screen's rows and photo count.
 * The second test reuses the shared check that a panned map stays put when no parks come back.
 */
package com.pingan.smartcity.iyixing.activities.gymnasium;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pingan.smartcity.iyixing.PlaceTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.common.CommonMapDetailActivity;

import org.junit.Test;

public class GymnasiumTest extends PlaceTest {

    @Test
    public void parksOnTheMapAndTheirDetail() {
        GymnasiumActivity map = openTappingBeforeTheFix("ha_city_tygy", GymnasiumActivity.class, screen -> new View[]{screen.markerPanel, screen.locateButton});
        assertEquals("体育公园", map.titleView.getText().toString());
        waitFor("parks", () -> !map.parks.isEmpty());
        nextFix();
        assertEquals(3, map.aMap.getMapScreenMarkers().size());
        assertEquals(View.VISIBLE, map.infoPanel.getVisibility());
        assertEquals("东氿体育公园", map.nameView.getText().toString());
        assertEquals("2.20", map.distanceView.getText().toString());

        map.routeListButton.performClick();
        // Row 1 of the dialog list replaces the park in the panel, 0.80 against 2.20 at the fix.
        // Its detail button in the map view then opens that park's detail.
        map.dialogListView.performItemClick(map.dialogListView.getAdapter().getView(1, null, map.dialogListView), 1, 1);
        assertEquals("市民健身中心", map.nameView.getText().toString());
        assertEquals("0.80", map.distanceView.getText().toString());
        map.mapView.findViewById(R.id.detail_buttton).performClick();
        CommonMapDetailActivity detail = next(map, CommonMapDetailActivity.class);
        // sports park rows: address, phone, opening hours, charge, projects, introduction, web address
        assertEquals(7, detail.detailList.getAdapter().getCount());
        assertEquals("2张", detail.imageCountText.getText().toString());
    }

    @Test
    public void thePannedMapStaysWhileNoParksCome() {
        // Shared base check, given this screen's map.
        panWhileNoPlacesCome("ha_city_tygy", GymnasiumActivity.class, screen -> screen.aMap);
    }
}
