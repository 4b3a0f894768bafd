package com.pingan.smartcity.iyixing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.util4.AppUtilsKt;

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

    /** Opens a module from the main screen as its menu entry does, and builds the screen it starts. */
    public static <T extends Activity> T open(String key, Class<T> type) {
        return route(key, type).setup().get();
    }

    /** Opens a module from the main screen; the screen it starts is ready to be built. */
    public static <T extends Activity> ActivityController<T> route(String key, Class<T> type) {
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        waitFor("menu", () -> ZjsyApplication.instance2.getCityModule(key) != null);
        AppUtilsKt.openModule(main, key);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    /** Lets the location client's interval pass, so the next fix arrives. */
    public static void nextFix() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
