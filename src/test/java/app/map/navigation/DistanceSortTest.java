/*
 * Checks AppUtilsKt.sortByFields on CommonBean lists: ascending and descending by the distance
 * field, and an empty key list that leaves the order untouched.
 */
package app.map.navigation;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.util4.AppUtilsKt;

public class DistanceSortTest {

    @Test
    public void placesSortNearestFirstByDistanceOnly() {
        List<CommonBean> places = places(10.2, 0.5, 9.8, 2.0);
        AppUtilsKt.sortByFields(places, true, "distance");
        // Sorted by numeric value: 10.2 comes last, whereas a text comparison would put it before
        // 2.0.
        assertEquals("[0.5, 2.0, 9.8, 10.2]", distances(places));
        AppUtilsKt.sortByFields(places, false, "distance");
        assertEquals("[10.2, 9.8, 2.0, 0.5]", distances(places));
        // the map screens pass no keys (their key literals are blanked): the order stays
        places = places(10.2, 0.5, 9.8, 2.0);
        // With no keys there is nothing to compare, so the list keeps the order it was built in.
        AppUtilsKt.sortByFields(places, true, new String[]{});
        assertEquals("[10.2, 0.5, 9.8, 2.0]", distances(places));
    }

    private static List<CommonBean> places(double... distances) {
        List<CommonBean> places = new ArrayList<>();
        for (double distance : distances) {
            // Each bean is built through Gson from a one-field JSON object, so distance is the
            // only field the data sets.
            places.add(new Gson().fromJson("{\"distance\": " + distance + "}", CommonBean.class));
        }
        return places;
    }

    private static String distances(List<CommonBean> places) {
        List<Double> distances = new ArrayList<>();
        for (CommonBean place : places) {
            // Collected boxed, so toString prints 0.5 and 2.0 exactly as in the expected strings.
            distances.add(place.getDistance());
        }
        return distances.toString();
    }
}
