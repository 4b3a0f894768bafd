/*
 * Tests the pay code screens against the pay state on the test server. The helpers play the web
 * page and a bus reader over HTTP. ticket logs in with the user's openid to get a code and client
 * session, and get sends a GET with an optional bs-token header and parses the JSON. startPayment
 * hands the ticket to the znmh bridge and waits for a started pay screen, rows lays out a
 * RecyclerView so its children can be read, and startedUrl reads the H5 address an activity
 * opened. The tests cover issuing and using a code, choosing and adding pay ways, more settings
 * and the renewal timer.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.pingan.smartcity.iyixing.AppTest;
import com.selrotra.bspaymentplaformsdk.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pay.popup.MoreSettingPopup;
import pay.popup.PayWayPopup;
import server.AccountApi;
import server.PayApi;

/** The web page's startBsPayment opens the pay code, which the server issued and a reader uses. */
public class PayCodeTest extends AppTest {

    /** What the web page does: asks the pay server for a ticket for the app's user. */
    static JSONObject ticket(String userId) throws Exception {
        // The openid comes from the server's account data, so userId must be a seeded user; an
        // unknown id throws NullPointerException here.
        String openid = AccountApi.accounts(server).users.get(userId).openid;
        // The data object holds the code and clientSessionId that startPayment forwards.
        return get("/member/auth/login?openid=" + openid, null).getJSONObject("data");
    }

    static JSONObject get(String pathAndQuery, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        if (token != null) {
            c.setRequestProperty("bs-token", token);
        }
        // An HTTP status of 400 or more makes getInputStream throw, so answers such as code 500
        // below come as JSON under a success status.
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token; an empty body
            // throws NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    static PayApi.Pay pay() {
        // The pay entry of the server's shared state, cast to PayApi.Pay; tests read and change it
        // directly.
        return (PayApi.Pay) server.state.get("pay");
    }

    /** Opens a web page and calls its znmh.startBsPayment with a fresh ticket of the user. */
    static MoudleWebActivity startPayment(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebActivity.class);
        intent.putExtra("url", "https://h5.cityportal.example/bus/pay.html");
        intent.putExtra("title", "乘车码");
        intent.putExtra("key", "buscode");
        MoudleWebActivity web = Robolectric.buildActivity(MoudleWebActivity.class, intent).setup().get();
        MoudleWebFragmentNew.ScriptBridgeCore bridge = (MoudleWebFragmentNew.ScriptBridgeCore)
                shadowOf(web.webFragment.webView).getJavascriptInterface("znmh");
        JSONObject ticket = ticket(userId);
        // Cleared after setup, so the wait below and the caller see only what startBsPayment
        // starts.
        shadowOf(web).clearNextStartedActivities();
        bridge.startBsPayment(new JSONObject().put("code", ticket.getString("code"))
                .put("clientSessionId", ticket.getString("clientSessionId")).put("lineType", "1")
                .put("configData", "").toString());
        // peek leaves the intent queued, so the caller can still consume it.
        waitFor("the pay page to start", () -> shadowOf(web).peekNextStartedActivity() != null);
        return web;
    }

    /** The rows a list shows, once laid out. */
    static List<View> rows(RecyclerView list) {
        // The list is measured at exactly 1080 wide and at most 1920 high, then laid out so it
        // creates its child views; only rows that fit are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The address of the H5 page the activity opened last. */
    static String startedUrl(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last start was a BsH5Activity, and the intent is consumed either way.
        assertEquals(BsH5Activity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("H5Url");
    }

    @Test
    public void webPageOpensPayCodeAndReaderUseShowsRide() throws Exception {
        MoudleWebActivity web = startPayment("10001");
        BsCoalesceQrCodeActivity code = next(web, BsCoalesceQrCodeActivity.class);
        waitFor("the pay code", () -> code.payCodeBean != null);
        String first = code.payCodeBean.getQrcode();
        // The code string keys the server's issued codes, linking the screen to the record for
        // user 10001 on channel 0001.
        PayApi.PayCode issued = pay().codes.get(first);
        assertEquals("10001", issued.userId);
        assertEquals("0001", issued.channel);
        assertEquals("银联云闪付", code.channelNameView.getText().toString());
        assertNotNull(code.qrCodeView.getDrawable());
        assertEquals(3, code.moreMenuAdapter.getItemCount());
        // the offline package came with it, for the next opening
        waitFor("the offline package", () -> code.cacheHelper.readValue("OFFLINEBAG_INFO") != null);

        // a bus reader takes the code: the server pushes the ride over the socket
        waitFor("the socket", () -> !pay().socket.connections.getOrDefault("10001", Collections.emptyList()).isEmpty());
        JSONObject ride = get("/member/reader/brush?tripType=2&line=" + URLEncoder.encode("1路", "UTF-8")
                + "&qrCode=" + first, null);
        // JSON code 200 means the server accepted the brush with tripType 2 and the URL-encoded
        // line name.
        assertEquals("200", ride.getString("code"));
        waitFor("the ride result", () -> shadowOf(code).peekNextStartedActivity() != null);
        BsBrushCodeResultActivity result = next(code, BsBrushCodeResultActivity.class);
        assertEquals("公交", result.typeText.getText().toString());
        assertEquals("1路", result.gjLineText.getText().toString());
        assertEquals("您已刷码成功", result.bsTitleText.getText().toString());
        // a used code is not taken twice, and the screen got a new one
        assertEquals("500", get("/member/reader/brush?tripType=2&line=1&qrCode=" + first, null).getString("code"));
        waitFor("a new code", () -> !first.equals(code.payCodeBean.getQrcode()));
    }

    @Test
    public void payWayChoiceAddingAndMoreSettings() throws Exception {
        BsCoalesceQrCodeActivity code = next(startPayment("10001"), BsCoalesceQrCodeActivity.class);
        waitFor("the pay code", () -> code.payCodeBean != null);
        shadowOf(code).clearNextStartedActivities();

        // choosing another bound way: the next code is made for it
        code.channelLayout.performClick();
        PayWayPopup popup = code.payWayPopup;
        // The popup loads its ways asynchronously, and member 10001 is expected to have two bound.
        waitFor("the bound ways", () -> popup.payWays != null && popup.payWays.size() == 2);
        // Picking the second row closes the popup and changes the label at once, while the code
        // for channel 0002 arrives later.
        rows(popup.payWayList).get(1).findViewById(R.id.ly_pay_way).performClick();
        assertFalse(popup.isShowing());
        assertEquals("支付宝", code.channelNameView.getText().toString());
        waitFor("a code of the chosen way", () -> pay().codes.containsKey(code.payCodeBean.getQrcode())
                && pay().codes.get(code.payCodeBean.getQrcode()).channel.equals("0002"));

        // adding a way: the bind page opens; once it bound one, the list holds it, the choice ticked
        code.channelLayout.performClick();
        PayWayPopup again = code.payWayPopup;
        waitFor("the bound ways", () -> again.payWays != null && again.payWays.size() == 2);
        // Only the chosen second row shows its tick.
        assertEquals(View.VISIBLE, rows(again.payWayList).get(1).findViewById(R.id.bs_img_select).getVisibility());
        assertEquals(View.GONE, rows(again.payWayList).get(0).findViewById(R.id.bs_img_select).getVisibility());
        rows(again.addPayWayList).get(0).findViewById(R.id.ly_add_pay_way).performClick();
        waitFor("the bind page", () -> shadowOf(code).peekNextStartedActivity() != null);
        assertTrue(startedUrl(code).endsWith("/member/index.html#/payWayBind"));
        // The bind is made on the server directly with the screen's cached BS_TOKEN, so reopening
        // the popup lists three ways.
        assertEquals("200", get("/member/payWay/bind?channelShortNo=0003", code.cacheHelper.readValue("BS_TOKEN")).getString("code"));
        code.channelLayout.performClick();
        waitFor("three ways", () -> code.payWayPopup.payWays != null && code.payWayPopup.payWays.size() == 3);

        // more settings: the popup lists the server's menu; an outside entry opens its page
        code.moreView.performClick();
        // The popup is taken as the application's latest popup window and cast, so the more view
        // must open a MoreSettingPopup.
        MoreSettingPopup more = (MoreSettingPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor("the menu", () -> more.settingList.size() == 3);
        rows(more.moreSettingList).get(2).findViewById(R.id.bs_ly_more_setting).performClick();
        waitFor("the outside page", () -> shadowOf(code).peekNextStartedActivity() != null);
        assertTrue(startedUrl(code).endsWith("/member/external/service?userTag=00002711"));
        // the list on the page: an H5 entry, after which the authorization is checked again
        rows(code.moreMenuView).get(0).findViewById(R.id.bs_rl_root).performClick();
        assertTrue(startedUrl(code).endsWith("/member/index.html#/tripRecord"));
        String token = code.cacheHelper.readValue("BS_TOKEN");
        // Calling onRestart plays the return from the H5 page, and a changed BS_TOKEN shows the
        // authorization was requested again.
        code.onRestart();
        waitFor("a new authorization", () -> !token.equals(code.cacheHelper.readValue("BS_TOKEN")));
    }

    @Test
    public void codeRenewsOnItsTimerAndRefreshWaitsThreeSeconds() throws Exception {
        BsCoalesceQrCodeActivity code = next(startPayment("10001"), BsCoalesceQrCodeActivity.class);
        waitFor("the pay code", () -> code.payCodeBean != null);
        String first = code.payCodeBean.getQrcode();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second after the code, the refresh button is disabled and shows the success text.
        assertFalse(code.refreshButton.isEnabled());
        assertEquals("刷新成功", code.refreshTextView.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // At 4 s the 3 s lock has passed, and the button is enabled with its normal label.
        assertTrue(code.refreshButton.isEnabled());
        assertEquals("刷新", code.refreshTextView.getText().toString());

        // after refreshSeconds the screen asks for a new code; the old one is no longer taken
        ShadowLooper.idleMainLooper(code.refreshSeconds - 4, TimeUnit.SECONDS);
        waitFor("the renewed code", () -> !first.equals(code.payCodeBean.getQrcode()));
        assertEquals("500", get("/member/reader/brush?tripType=2&line=1&qrCode=" + first, null).getString("code"));

        // a tap on refresh (once allowed) renews it at once
        String second = code.payCodeBean.getQrcode();
        // 4 s after the renewal the 3 s lock is over, so the tap is accepted.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        code.refreshButton.performClick();
        waitFor("the refreshed code", () -> !second.equals(code.payCodeBean.getQrcode()));
        assertTrue(pay().codes.containsKey(code.payCodeBean.getQrcode()));
    }
}
