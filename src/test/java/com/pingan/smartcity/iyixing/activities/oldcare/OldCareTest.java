/*
 * This test opens the care-home map, waits for its list, and after a location fix checks 3 markers
 * and the first home in the detail panel. It then taps the route view and picks the third list
 * row, and checks that the panel and that home's marker info window switch to it. The second test
 * checks that a panned map stays put while no homes arrive.
 */
package com.pingan.smartcity.iyixing.activities.oldcare;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pingan.smartcity.iyixing.PlaceTest;

import org.junit.Test;

public class OldCareTest extends PlaceTest {

    @Test
    public void careHomesOnTheMapWithTheirList() {
        OldCareActivity map = open("ha_city_yljg", OldCareActivity.class);
        assertEquals("养老机构", map.mvTxtTitle.getText().toString());
        waitFor("care homes", () -> !map.careList.isEmpty());
        nextFix();
        // Only after `nextFix` do the markers and the panel appear, showing the home at 1.40 km.
        assertEquals(3, map.map.getMapScreenMarkers().size());
        assertEquals(View.VISIBLE, map.mvDetailLyt.getVisibility());
        assertEquals("宜城颐养院", map.mvTxtname.getText().toString());
        assertEquals("李院长", map.mvTxtContact.getText().toString());
        assertEquals("1.40", map.mvTxtDistance.getText().toString());

        map.mvTxtRoute.performClick();
        // Clicking list row 2 moves the panel to that home, 0.70 km away, and opens its marker's
        // info window.
        map.listView.performItemClick(map.listView.getAdapter().getView(2, null, map.listView), 2, 2);
        assertEquals("屺亭日间照料中心", map.mvTxtname.getText().toString());
        assertEquals("0.70", map.mvTxtDistance.getText().toString());
        assertEquals(true, map.careList.get(2).getMarker().isInfoWindowShown());
    }

    @Test
    public void thePannedMapStaysWhileNoHomesCome() {
        panWhileNoPlacesCome("ha_city_yljg", OldCareActivity.class, screen -> screen.map);
    }
}
