package com.pingan.smartcity.iyixing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the map screens' tests: the device stands at LAT/LNG (the location setting of the AMap
 * stand-in), location is granted, and a screen is opened from the main screen by its module key.
 */
public abstract class PlaceTest extends AppTest {

    /** Where the device is: the seed's places lie around it (data/place-seed.json). */
    public static final double LAT = 31.36;
    public static final double LNG = 119.82;

    @Before
    public void standHere() {
        System.setProperty("stub.location.lat", String.valueOf(LAT));
        System.setProperty("stub.location.lng", String.valueOf(LNG));
        System.setProperty("stub.location.city", "无锡市");
        System.setProperty("stub.location.district", "宜兴市");
        System.setProperty("stub.location.street", "人民路");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void leave() {
        for (String part : new String[]{"lat", "lng", "city", "district", "street"}) {
            System.clearProperty("stub.location." + part);
        }
    }

    /** Lets the location client's interval pass, so the next fix arrives. */
    public static void nextFix() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Opens a map screen as open does, tapping the views that taps gives while the screen is
     * resumed and not yet shown: its first fix and its places have not come, so there is nothing
     * to centre on yet.
     */
    public static <T extends Activity> T openTappingBeforeTheFix(String key, Class<T> type, Function<T, View[]> taps) {
        ActivityController<T> screen = route(key, type).create().start().postCreate(null).resume();
        for (View view : taps.apply(screen.get())) {
            view.performClick();
        }
        return screen.visible().get();
    }

    /**
     * Opens a map screen while no server answers, so its places never come, pans its map away
     * after the first fix and lets the next fix come: the map stays where it was panned.
     */
    public static <T extends Activity> void panWhileNoPlacesCome(String key, Class<T> type, Function<T, AMap> map) {
        ActivityController<T> screen = route(key, type);
        String address = System.getProperty("app.server");
        System.setProperty("app.server", unreachable());
        try {
            AMap shown = map.apply(screen.setup().get());
            LatLng panned = new LatLng(LAT + 0.05, LNG + 0.05);
            shown.moveCamera(CameraUpdateFactory.newLatLng(panned));
            waitFor("failed answers", () -> callsInFlight() == 0);
            nextFix();
            assertEquals(panned, shown.getCameraPosition().target);
        } finally {
            System.setProperty("app.server", address);
        }
    }
}
