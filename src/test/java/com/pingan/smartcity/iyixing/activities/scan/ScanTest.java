/*
 * Drives the home scan flow against the test server. A code is planted for the scanner and the
 * home scan key is dispatched. The scanner screen that the main screen starts is then built, its
 * result is fed back, and the test checks which screen follows. A web login code moves through the
 * server states scanned, confirmed and cancelled; a non-login code or an already used one ends on
 * the generic result screen.
 */
package com.pingan.smartcity.iyixing.activities.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.ModuleWebTest;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.util5.MessageRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import server.WebApi;

public class ScanTest extends AppTest {

    /** The home scan key: the scanner reads the code shown, the main screen asks the server about it. */
    static void scan(LCNewMainActivity main, String code) {
        // Planted before the key is dispatched, so the scanner built below has this code to return
        // as its result.
        ScanKitActivity.scannedText = code;
        MessageRouter.getInstance().dispatch("kyx_home_scan", 2, main);
        // Runs the main looper so the dispatched key has started the scanner for a result before
        // the start is looked up.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult scan = ModuleWebTest.started(main, ScanKitActivity.class);
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, scan.intent).setup().get();
        // Hands the scanner's result code and intent back to the main screen, as the system does
        // when a screen started for a result finishes; only then does the main screen act on the
        // code.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scanningAWebLoginCodeSignsThatPageIn() {
        signIn("13800000003", "Zxcv1234#");
        LCNewMainActivity main = ModuleWebTest.openMainGranted();
        // a web page on a computer shows its login code
        String uuid = WebApi.newQrLogin(server);
        scan(main, uuid);
        ScanLoginActivity confirm = Robolectric.buildActivity(ScanLoginActivity.class,
            ModuleWebTest.startedScreen(main, ScanLoginActivity.class)).setup().get();
        // The server already marks the code scanned once the confirmation screen exists; only the
        // button moves it further.
        assertEquals("scanned", WebApi.web(server).qrLogins.get(uuid).status);
        confirm.confirmButton.performClick();
        waitFor("login confirmed", confirm::isFinishing);
        assertEquals("confirmed", WebApi.web(server).qrLogins.get(uuid).status);
        // The confirmed login carries the user id of the account signed in on the phone.
        assertEquals("10003", WebApi.web(server).qrLogins.get(uuid).userId);

        // a second code is turned down; a code of no login of ours is not the app's
        String other = WebApi.newQrLogin(server);
        scan(main, other);
        ScanLoginActivity cancel = Robolectric.buildActivity(ScanLoginActivity.class,
            ModuleWebTest.startedScreen(main, ScanLoginActivity.class)).setup().get();
        cancel.cancelButton.performClick();
        waitFor("login cancelled", cancel::isFinishing);
        assertEquals("cancelled", WebApi.web(server).qrLogins.get(other).status);
        // A code that is not a login code skips confirmation and ends on the generic result
        // screen.
        scan(main, "WIFI:S:office;T:WPA;P:secret;;");
        ModuleWebTest.startedScreen(main, ScanResultActivity.class);
        // the used code cannot be scanned again
        scan(main, uuid);
        ModuleWebTest.startedScreen(main, ScanResultActivity.class);
    }
}
