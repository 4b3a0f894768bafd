package com.pingan.smartcity.iyixing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the city services' tests: the device stands in Yixing (the AMap stand-in's location
 * setting), a module opens from the main screen by its key, and the seed's user with an identity
 * (张三) signs in, his ID number reaching the app as it does for a user: through the my tab.
 */
public abstract class CityTest extends AppTest {

    public static final String ID_NUMBER = "320282199001011234";

    @Before
    public void standInYixing() {
        System.setProperty("stub.location.lat", "31.36");
        System.setProperty("stub.location.lng", "119.82");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void leave() {
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    public static LCNewMainActivity main() {
        return Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
    }

    /** Signs in and shows the my tab, which loads the user's details. */
    public static LCNewMainActivity signedInMain(String phone, String password) {
        signIn(phone, password);
        LCNewMainActivity main = main();
        main.tabViews[3].performClick();
        waitFor("my details", () -> !IpApplication.getInstance().getIdNumber().isEmpty());
        return main;
    }

    public static LCNewMainActivity signedInMain() {
        return signedInMain("13800000001", "Abcd1234!");
    }
}
