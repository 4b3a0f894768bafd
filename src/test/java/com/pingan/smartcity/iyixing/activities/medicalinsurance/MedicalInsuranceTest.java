/*
 * Tests the medical insurance institutions: 22 markers on the map, one institution's detail from
 * the map list, then the search screen's paging, keyword search, town filter and detail. The town
 * pick narrows the keyword's 9 results to 3, so the two filters apply together. The second test
 * reuses the shared panned-map check.
 */
package com.pingan.smartcity.iyixing.activities.medicalinsurance;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.pingan.smartcity.iyixing.PlaceTest;
import com.pingan.smartcity.iyixing.R;

import org.junit.Test;

public class MedicalInsuranceTest extends PlaceTest {

    @Test
    public void institutionsOnTheMapThenSearchFilterAndDetail() {
        MedicalinsuranceActivity map = openTappingBeforeTheFix("ha_city_ybddcx", MedicalinsuranceActivity.class, screen -> new View[]{screen.markerButton, screen.recenterButton});
        waitFor("institutions", () -> !map.medicalCenters.isEmpty());
        nextFix();
        // 22 markers match the 20 + 2 rows the search screen loads in two pages below, so the map
        // shows every institution at once.
        assertEquals(22, map.aMap.getMapScreenMarkers().size());
        assertEquals(View.VISIBLE, map.bottomPanel.getVisibility());
        map.routeInfoView.performClick();
        map.listView.performItemClick(map.listView.getAdapter().getView(0, null, map.listView), 0, 0);
        // The detail button inside the map view opens the institution picked from row 0.
        map.mapView.findViewById(R.id.detail_buttton).performClick();
        MedicalInfoDetailActivity detail = next(map, MedicalInfoDetailActivity.class);
        assertEquals("宜兴市人民医院", detail.nameView.getText().toString());
        assertEquals("0510-12345", detail.feedbackView.getText().toString());

        map.listButton.performClick();
        SearchMedicalActivity search = next(map, SearchMedicalActivity.class);
        waitFor("first page", () -> search.institutes.size() > 0);
        assertEquals(20, search.institutes.size());
        search.onLoadMore();
        waitFor("second page", () -> search.institutes.size() > 20);
        // The second page adds the 2 remaining institutions to the first 20.
        assertEquals(22, search.institutes.size());

        search.searchInput.setText("药");
        // This search is started by an Enter key-down, unlike the key-up used by the other search
        // screens.
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("search", () -> !search.refreshView.isRefreshing());
        assertEquals(9, search.institutes.size());

        search.dropDownMenu.tabContainer.getChildAt(0).performClick();
        // The first tab's popup holds the town list, and item 3 is read through getItem before it
        // is clicked.
        ListView towns = (ListView) search.dropDownMenu.popupLayout.getChildAt(0);
        assertEquals("丁蜀镇", towns.getAdapter().getItem(3));
        towns.performItemClick(towns.getAdapter().getView(3, null, towns), 3, 3);
        waitFor("town", () -> !search.refreshView.isRefreshing());
        // both the name and the town narrow the list
        assertEquals(3, search.institutes.size());
        assertEquals("宜兴市仁济药店", search.institutes.get(0).getName());
        search.listView.performItemClick(search.listView.getAdapter().getView(0, null, search.listView), 0, 0);
        MedicalInfoDetailActivity chosen = next(search, MedicalInfoDetailActivity.class);
        assertEquals("宜兴市仁济药店", chosen.nameView.getText().toString());
    }

    @Test
    public void thePannedMapStaysWhileNoCentresCome() {
        panWhileNoPlacesCome("ha_city_ybddcx", MedicalinsuranceActivity.class, screen -> screen.aMap);
    }
}
