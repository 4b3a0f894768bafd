/*
 * Tests the offline pay code kept in DiskCache. online opens the pay code screen from the web
 * page's startBsPayment and waits until the offline package is cached, which
 * BsOfflineQrCodeActivity then draws codes from. The first test covers the online code's enlarged
 * views, an offline opening, the per-day counter, renewal on the server's timer and the
 * once-a-minute re-check against the server's member data. The second covers refusals for another
 * session, a spent daily quota and an expired package. latestDialogText gives the text of a
 * showing NoticeDialog, or null otherwise.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.selrotra.bspaymentplaformsdk.R;

import app.ui.dialog.NoticeDialog;
import app.util.AppUtils;
import app.util3.DateFormats;
import app.util3.DiskCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.PayApi;

/**
 * The online pay code brings the offline package; the next opening shows the offline code,
 * which renews on its timer and is re-validated with the server every minute.
 */
public class OfflinePayCodeTest extends AppTest {

    static DiskCache cache() {
        // The application's DiskCache instance; the tests read and write its keys directly.
        return DiskCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The first opening: the online code, which fetches the offline package; left by destroy(). */
    static ActivityController<BsCoalesceQrCodeActivity> online() throws Exception {
        // The screen is built from the intent startPayment left queued on the web activity, so it
        // opens as the page launched it.
        ActivityController<BsCoalesceQrCodeActivity> code = Robolectric.buildActivity(BsCoalesceQrCodeActivity.class,
                shadowOf(PayCodeTest.startPayment("10001")).getNextStartedActivity()).setup();
        waitFor("the offline package", () -> cache().readValue("OFFLINEBAG_INFO") != null);
        return code;
    }

    static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not a NoticeDialog or is no longer showing, which lets
        // waits poll on it.
        return dialog instanceof NoticeDialog && dialog.isShowing() ? ((NoticeDialog) dialog).contentText : null;
    }

    @Test
    public void secondOpeningShowsOfflineCodeThatRenewsAndIsRevalidated() throws Exception {
        ActivityController<BsCoalesceQrCodeActivity> online = online();
        BsCoalesceQrCodeActivity code = online.get();
        waitFor("the pay code", () -> code.payCodeBean != null);
        // the online code enlarged, as a QR code and as a bar code
        code.qrCodeView.performClick();
        BsExpandQrCodeActivity qr = next(code, BsExpandQrCodeActivity.class);
        assertNotNull(qr.qrCodeImage.getDrawable());
        code.barCodeView.performClick();
        BsExpandBarCodeActivity bar = next(code, BsExpandBarCodeActivity.class);
        String digits = code.payCodeBean.getQrcode();
        // The bar code text groups digits in fours split by two spaces; for 123456789012 the first
        // ten characters are "1234  5678".
        assertEquals(digits.substring(0, 4) + "  " + digits.substring(4, 8), bar.codeText.getText().toString().substring(0, 10));
        bar.container.performClick();
        assertTrue(bar.isFinishing());
        code.finish();
        online.pause().stop().destroy(); // as the system ends a finished screen: its code stops renewing

        MoudleWebActivity web = PayCodeTest.startPayment("10001");
        BsOfflineQrCodeActivity offline = next(web, BsOfflineQrCodeActivity.class);
        String today = DateFormats.formatNow("yyyyMMdd");
        assertNotNull(offline.qrCodeImage.getDrawable());
        // The counter is stored as date|count, and the first offline code of the day makes it
        // today|1.
        assertEquals(today + "|1", cache().readValue("OFFLINECODE_CREATE_DATE_NUM"));
        String offlineId = new JSONArray(cache().readValue("OFFLINECODE_LOG")).getJSONObject(0).getString("offlineId");
        // The offlineId from the log's first entry must name a package the server issued.
        assertTrue(PayCodeTest.pay().bags.containsKey(offlineId));

        // the server's frequency 30 s: refreshed 3 s ahead, and not by hand in the first 3 s
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second after the code, manual refresh is still disabled.
        assertFalse(offline.refreshLayout.isEnabled());
        // Another 26 s brings the clock to 27 s, the 30 s frequency less the 3 s lead, so the
        // second code of the day has been made.
        ShadowLooper.idleMainLooper(26, TimeUnit.SECONDS);
        assertEquals(today + "|2", cache().readValue("OFFLINECODE_CREATE_DATE_NUM"));

        // the member changed the pay way: the next check (each minute) brings a new package
        PayApi.Member member = PayCodeTest.pay().members.get("10001");
        // The member's ways are copied before any change so that finally can put them back in the
        // shared server state.
        List<String> ways = new ArrayList<>(member.payWays);
        try {
            member.defaultPayWay = "0002";
            // Another 34 s brings the clock to 61 s, past the first minute's check, which fetches
            // a package for the new default way.
            ShadowLooper.idleMainLooper(34, TimeUnit.SECONDS);
            waitFor("the new package", () -> "0002".equals(AppUtils.readSeedCodeEntity(offline).getPayType()));
            assertNotEquals(offlineId, AppUtils.readSeedCodeEntity(offline).getSeedCodeId());

            // no pay way left: the package is refused, and confirming clears it and leaves
            member.payWays.clear();
            // A further minute reaches the next check, now with no pay way left, and the package
            // is refused.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            waitFor("the refusal", () -> latestDialogText() != null);
            assertEquals(offline.getString(R.string.bs_offline_code_bag_error), latestDialogText());
            ((NoticeDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            assertTrue(offline.isFinishing());
            assertNull(cache().readValue("OFFLINEBAG_INFO"));
        } finally {
            // The member lives in shared server state, so its ways and the 0001 default are
            // restored even if an assertion failed.
            member.payWays.addAll(ways);
            member.defaultPayWay = "0001";
        }
    }

    @Test
    public void offlineCodeNeedsSessionValidPackageAndDailyQuota() throws Exception {
        // Only the cached package and session are needed, so the online screen is finished at
        // once.
        online().get().finish();
        String session = cache().readValue("CLIENT_SESSION_ID");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BsOfflineQrCodeActivity.class);

        // another client session: refused
        intent.putExtra("clientSessionId", "0123456789ABCDEF0123456789ABCDEF");
        // A session id other than the cached CLIENT_SESSION_ID is refused with the bag error, and
        // no image is drawn.
        BsOfflineQrCodeActivity other = Robolectric.buildActivity(BsOfflineQrCodeActivity.class, intent).setup().get();
        assertEquals(other.getString(R.string.bs_offline_code_bag_error), latestDialogText());
        assertNull(other.qrCodeImage.getDrawable());
        ShadowDialog.getLatestDialog().dismiss();

        // today's codes used up: refused
        intent.putExtra("clientSessionId", session);
        // A count of 50 under today's date counts as used up, so the next opening is refused.
        cache().writeValue("OFFLINECODE_CREATE_DATE_NUM", DateFormats.formatNow("yyyyMMdd") + "|50");
        BsOfflineQrCodeActivity spent = Robolectric.buildActivity(BsOfflineQrCodeActivity.class, intent).setup().get();
        assertEquals(spent.getString(R.string.bs_offline_code_bag_error), latestDialogText());
        assertNull(spent.qrCodeImage.getDrawable());
        ShadowDialog.getLatestDialog().dismiss();

        // a new day starts the count again
        cache().writeValue("OFFLINECODE_CREATE_DATE_NUM", "20000101|50");
        // A count under an earlier date is reset: the opening draws a code and the counter
        // restarts at today|1.
        BsOfflineQrCodeActivity shown = Robolectric.buildActivity(BsOfflineQrCodeActivity.class, intent).setup().get();
        assertNotNull(shown.qrCodeImage.getDrawable());
        assertEquals(DateFormats.formatNow("yyyyMMdd") + "|1", cache().readValue("OFFLINECODE_CREATE_DATE_NUM"));
        shown.finish();

        // a package past its date: refused
        AppUtils.clearOfflineCache(shown);
        // validDays -1 makes the server issue a package already past its date; it is set back to 7
        // in finally for later tests.
        PayCodeTest.pay().seed.getAsJsonObject("offline").addProperty("validDays", -1);
        try {
            AppUtils.loadOfflineBag(shown, session);
            // The cache was cleared just before, so this wait can only end on the newly loaded,
            // expired package.
            waitFor("the old package", () -> cache().readValue("OFFLINEBAG_INFO") != null);
        } finally {
            PayCodeTest.pay().seed.getAsJsonObject("offline").addProperty("validDays", 7);
        }
        BsOfflineQrCodeActivity expired = Robolectric.buildActivity(BsOfflineQrCodeActivity.class, intent).setup().get();
        assertEquals(expired.getString(R.string.bs_offline_code_bag_error), latestDialogText());
        assertNull(expired.qrCodeImage.getDrawable());
    }
}
