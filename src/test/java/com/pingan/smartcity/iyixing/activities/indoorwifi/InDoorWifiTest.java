package com.pingan.smartcity.iyixing.activities.indoorwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;

import com.pingan.smartcity.iyixing.PlaceTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class InDoorWifiTest extends PlaceTest {

    @Test
    public void hotspotsNearestFirstWithinTheRange() {
        ActivityController<InDoorWifiActivity> screen = route("ha_city_snwwifi", InDoorWifiActivity.class);
        // the answer to the first fix's request is filtered to the first range (1 km), then the
        // screen stops at Color.parseColor("") (a blanked colour) before it draws the markers
        assertThrows(StringIndexOutOfBoundsException.class, () -> {
            screen.setup();
            waitFor("hotspots", () -> false);
        });
        InDoorWifiActivity map = screen.get();
        assertEquals(5, map.wifiList.size());
        assertEquals("图书馆无线网络", map.wifiList.get(0).getName());
        assertEquals(400, map.wifiList.get(0).getDistance(), 1);
        assertEquals(1, map.filteredList.size());
        assertEquals("1", map.countText.getText().toString());
        assertEquals(View.VISIBLE, map.infoCard.getVisibility());
        assertEquals(0, map.aMap.getMapScreenMarkers().size());
    }
}
