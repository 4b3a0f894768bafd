/*
 * Runs the public bicycle module against the place test server: renting by scanning a station
 * code, the one-ride limit, and the journey list for one account, then the refusal for an account
 * without real-name verification. open, inherited from PlaceTest, opens the module screen. The
 * scan is simulated by setting ScanKitActivity.scannedText, building the scanner from the intent
 * the bicycle screen started, and passing its result back by hand. Results are read from the
 * server's shared state under the key "bicycles" and from the pages the app loads.
 */
package com.pingan.smartcity.iyixing.activities.bicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.pingan.smartcity.iyixing.PlaceTest;
import com.pingan.smartcity.iyixing.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.PlaceApi;

public class BicycleTest extends PlaceTest {

    @Test
    public void scanAStationRentABikeAndSeeTheJourney() throws Exception {
        signIn("13800000001", "Abcd1234!");
        BicycleActivity bicycle = open("ha_city_ggzxc", BicycleActivity.class);
        // The dialog the screen shows on opening is accepted before the scan button is used.
        bicycle.dialog.findViewById(R.id.btAccept).performClick();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // scannedText is static, so the code the scanner returns is set before the scanner is
        // built.
        ScanKitActivity.scannedText = "YXBIKE0001";
        bicycle.scanButton.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(bicycle).getNextStartedActivityForResult();
        // Drains the remaining started intents so that the peek after the scan result sees only
        // what the rent started.
        while (shadowOf(bicycle).getNextStartedActivity() != null) {
            // screens started before this one (the main screen after signing in, the scanner)
        }
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, scan.intent).setup().get();
        shadowOf(bicycle).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The rent is done once the bicycle screen starts its next screen; peek leaves that intent
        // in place for next to take.
        waitFor("rent", () -> shadowOf(bicycle).peekNextStartedActivity() != null);

        PlaceApi.Bicycles bikes = (PlaceApi.Bicycles) server.state.get("bicycles");
        // The count stored for YXBIKE0001 is 1 after the rent and is still 1 after the refused
        // second rent below.
        assertEquals(1, (int) bikes.bikes.get("YXBIKE0001"));
        assertEquals("骑行中", bikes.journeys.get("13800000001").get(0).get("status"));
        BicycleWebActivity page = next(bicycle, BicycleWebActivity.class);
        String url = page.getIntent().getStringExtra("url");
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        // read fetches the page's URL itself to check that the journey names the station.
        assertTrue(read(url).contains("团氿广场站"));

        // one ride at a time
        shadowOf(bicycle).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // Delivering the same scan result again is answered by the server while the journey is
        // open; the wait dialog hiding marks that answer.
        waitFor("refused", () -> !bicycle.mWaitDialog.isShowing());
        assertEquals("您有未归还的车辆", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) bikes.bikes.get("YXBIKE0001"));

        while (shadowOf(bicycle).getNextStartedActivity() != null) {
            // the journey page's permission request
        }
        // The rent button then opens the journey list, whose page also names the station.
        bicycle.rentButton.performClick();
        waitFor("journeys", () -> shadowOf(bicycle).peekNextStartedActivity() != null);
        Intent journeys = shadowOf(bicycle).getNextStartedActivity();
        assertTrue(read(journeys.getStringExtra("url")).contains("团氿广场站"));
    }

    @Test
    public void onlyRealNameVerifiedUsersRide() {
        signIn("13800000002", "Qwer1234@");
        BicycleActivity bicycle = open("ha_city_ggzxc", BicycleActivity.class);
        bicycle.dialog.findViewById(R.id.btAccept).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanKitActivity.scannedText = "YXBIKE0002";
        bicycle.scanButton.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(bicycle).getNextStartedActivityForResult();
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, scan.intent).setup().get();
        shadowOf(bicycle).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // Once the check answers, the refusal toast is shown and no journey list exists on the
        // server for this account.
        waitFor("check", () -> !bicycle.mWaitDialog.isShowing());
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((PlaceApi.Bicycles) server.state.get("bicycles")).journeys.get("13800000002"));
    }

    /**
     * Opens the URL with java.net and reads it whole as UTF-8; any I/O failure propagates to the
     * test.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
