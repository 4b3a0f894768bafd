/*
 * Robolectric tests of the module web screen, where MoudleWebActivity hosts a MoudleWebFragmentNew
 * whose WebView is driven through its shadow. The tests call the WebView client's callbacks and
 * the JavaScript interfaces the fragment registers, as a page would. The static helpers open a
 * page, fake its load and link taps, drain the shadow activity's queue of started screens and read
 * back the script the fragment evaluated; PhotoUploadTest, WebViewersTest and VideoRecordTest
 * reuse them. Answers to the page are checked in the last loaded URL or in the last evaluated
 * script, depending on which of the two the fragment uses for that answer.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.ixlavik.intelligenceportal.activity.login.OldLoginTest;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.SettingActivity;
import com.pingan.smartcity.iyixing.activities.auth.WebAuthActiviy;

import app.util5.OpenModuleTest;
import app.util5.prefs.UserPrefs;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.WebApi;

public class ModuleWebTest extends AppTest {

    /**
     * Launcher, consent, main screen with the menu of modules (OpenModuleTest.openMain); the user
     * has let the app locate, store, read the phone state and use the camera.
     */
    public static LCNewMainActivity openMainGranted() {
        // Permissions are granted on the application's shadow once the main screen is up, so
        // anything the screens check from then on sees them as granted.
        LCNewMainActivity main = OpenModuleTest.openMain();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        return main;
    }

    /** Opens a page as AppUtilsKt.openWebActivity does for a key, title and address. */
    public static MoudleWebFragmentNew openPage(String key, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("title", "页面");
        intent.putExtra("url", url);
        // setup() takes the activity through create, start, resume and visible, so the fragment's
        // views exist when webFragment is returned; as the tests show, the address may already be
        // loaded by then.
        return Robolectric.buildActivity(MoudleWebActivity.class, intent).setup().get().webFragment;
    }

    /** The web view tells its client the page has loaded. */
    public static void pageLoaded(MoudleWebFragmentNew page) {
        // Only the client's callbacks are invoked, with the address currently in the view and a
        // null favicon; the shadow WebView fetches nothing, so these calls are how the fragment
        // learns that a load started and finished.
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String url = page.webView.getUrl();
        client.onPageStarted(page.webView, url, null);
        client.onPageFinished(page.webView, url);
    }

    /** A link the user taps on the page. */
    public static boolean tap(MoudleWebFragmentNew page, String url) {
        // Returns the client's decision: true when the app handles the address itself (app
        // schemes, close), false when the WebView is left to load it, as the https cases in
        // linksFollowTheirSchemes show.
        return shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, url);
    }

    /** Waits until the page's screen starts one of this type for a result (others are passed over). */
    public static ShadowActivity.IntentForResult started(Activity from, Class<?> type) {
        // A one-element array lets the lambda hand its result out.
        ShadowActivity.IntentForResult[] found = {null};
        waitFor(type.getSimpleName(), () -> {
            // Each evaluation drains the whole queue of intents started for result. Non-matching
            // ones are consumed and lost, intents with no component are skipped, and if several
            // match, the last one wins.
            for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until a screen of this type is started (screens started before it are passed over). */
    public static Intent startedScreen(Activity from, Class<?> type) {
        Intent[] found = {null};
        waitFor(type.getSimpleName(), () -> {
            // Same draining as started, but over plain startActivity calls; screens of other types
            // started earlier are consumed here.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The argument the page's script function got last: answers come by evaluateJavascript. */
    public static JSONObject answer(MoudleWebFragmentNew page, String function) throws Exception {
        // Reads only what went through evaluateJavascript; answers sent by loadUrl are read with
        // getLastLoadedUrl instead. The argument must be single-quoted JSON, so
        // javascript:f('{"a":1}') yields the text {"a":1} between the first (' and the last ').
        String js = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:" + function + "('"));
        return new JSONObject(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")));
    }

    @Test
    public void moduleKeyOpensPageThatReadsTheUserByToken() throws Exception {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = openMainGranted();
        // Waits for the profile first: the assertion below needs a non-empty znmh_userName, and
        // addressIsRewrittenPerQueryParameterAndUser shows that an address with user fields is not
        // loaded before the profile is there.
        waitFor("the user's details", () -> !UserPrefs.getInstance(main).getValue("user_name").isEmpty());
        MoudleWebFragmentNew page = tapModule(main, "yx_zwdt", MoudleWebActivity.class).webFragment;
        String url = shadowOf(page.webView).getLastLoadedUrl();
        String userToken = UserPrefs.getInstance(main).getString("user_accessToken");
        // The page loads from the test server's base URL with the stored user token as token,
        // followed by gpson; only this prefix is fixed, because later parameters such as timestamp
        // vary per run.
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/yx_zwdt.html?token=" + userToken + "&gpson="));
        assertTrue(url, url.contains("&timestamp=") && !url.contains("znmh_userName=&"));
        assertEquals("政务大厅", page.titleView.getText().toString());

        // the page asks for its access token: the first time the user confirms what it reads
        MoudleWebFragmentNew.AuthJsBridge auth =
            (MoudleWebFragmentNew.AuthJsBridge) shadowOf(page.webView).getJavascriptInterface("auth");
        // The bridge method is called as the page's script would call it; for this appId it starts
        // the confirmation screen for result instead of answering at once.
        auth.getAccessToken("{\"appId\":\"yx_zwdt\"}");
        MoudleWebActivity web = (MoudleWebActivity) page.getActivity();
        ShadowActivity.IntentForResult ask = started(web, WebAuthActiviy.class);
        // The confirmation screen is built from the captured intent; it shows the module's name
        // and three entries of the data the page reads.
        WebAuthActiviy confirm = Robolectric.buildActivity(WebAuthActiviy.class, ask.intent).setup().get();
        assertEquals("政务大厅", confirm.nameText.getText().toString());
        assertEquals(3, confirm.authListLayout.getChildCount());
        confirm.confirmButton.performClick();
        // The confirm screen's result code goes back with no data; only after this is
        // getAccessTokenCallback evaluated, and the accessToken it carries is used for the user
        // request below.
        shadowOf(web).receiveResult(ask.intent, shadowOf(confirm).getResultCode(), null);
        String appToken = answer(page, "getAccessTokenCallback").getString("accessToken");

        auth.getUserInfoByToken("{\"appId\":\"yx_zwdt\",\"accessToken\":\"" + appToken + "\"}");
        // String.valueOf turns a not-yet-evaluated script into the text null, so the condition
        // stays false instead of throwing while the answer is pending.
        waitFor("user info", () -> String.valueOf(shadowOf(page.webView).getLastEvaluatedJavascript())
            .contains("getUserInfoByTokenCallback"));
        // The user's details arrive under data in the callback's argument.
        JSONObject user = answer(page, "getUserInfoByTokenCallback").getJSONObject("data");
        assertEquals("张三", user.getString("name"));
        assertEquals("320282199001011234", user.getString("idNumber"));
    }

    @Test
    public void addressIsRewrittenPerQueryParameterAndUser() {
        // The href holds each kind of parameter the fragment rewrites: isToken, the user fields
        // znmh_userName and userId, needLogin, and the title, bar colour and title-bar switches.
        String href = "https://app.cityportal.example/h5/p.html?isToken=0&znmh_userName=&userId=&needLogin=true"
            + "&moduletitle=%E5%8A%9E%E4%BA%8B&znmhNavBarColor=%23ff0000&setTitleBarVisible=false";
        // a guest: no token, no user data, asked to log in once the page has loaded
        MoudleWebFragmentNew guest = openPage("yx_bs", href + "&powerSign=1");
        // For a guest, isToken=0 becomes token= with an empty token and znmh_userName stays empty.
        // userId gets encryptParam of the empty string with the fragment's public key, and the
        // host becomes the test server's. The remaining parameters, powerSign=1 included, keep
        // their order, and no timestamp is appended.
        assertEquals(server.baseUrl() + "/h5/p.html?token=&znmh_userName=&userId="
            + guest.encryptParam("", guest.publicKey) + "&needLogin=true&moduletitle=%E5%8A%9E%E4%BA%8B"
            + "&znmhNavBarColor=%23ff0000&setTitleBarVisible=false&powerSign=1", guest.webView.getUrl());
        // The percent-encoded moduletitle becomes the title, setTitleBarVisible=false hides the
        // title bar, and znmhNavBarColor=%23ff0000, that is #ff0000, colours the navigation bar
        // pure red.
        assertEquals("办事", guest.titleView.getText().toString());
        assertEquals(View.GONE, guest.titleBar.getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) guest.navBar.getBackground()).getColor());
        // With needLogin=true and nobody signed in, the finished load shows the login dialog.
        pageLoaded(guest);
        assertTrue(guest.loginDialog.isShowing());
        // The positive button starts LoginActivity with the module key as moduleKey and finishes
        // the web screen.
        guest.loginDialog.findViewById(R.id.dialog_postive).performClick();
        Intent login = shadowOf(guest.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("yx_bs", login.getStringExtra("moduleKey"));
        assertTrue(guest.getActivity().isFinishing());

        // signed in, before the profile is loaded: a page with user data waits, others get the token
        signIn("13800000001", "Abcd1234!");
        // A page whose address has user fields waits for the profile: nothing is loaded yet, so
        // getUrl is null.
        assertNull(openPage("yx_bs", href).webView.getUrl());
        MoudleWebFragmentNew user = openPage("yx_bs", "https://app.cityportal.example/h5/p.html?isToken=0&needLogin=true");
        String url = user.webView.getUrl();
        String token = UserPrefs.getInstance(user.getActivity()).getString("user_accessToken");
        // Without user fields the page loads at once: isToken=0 becomes token=<stored token>, and
        // a timestamp parameter is appended at the end.
        assertTrue(url, url.matches(server.baseUrl() + "/h5/p.html\\?token=" + token + "&needLogin=true&timestamp=[^&]+"));
        pageLoaded(user);
        // For a signed-in user the login dialog is never created, so the field stays null rather
        // than hidden.
        assertNull(user.loginDialog);
    }
    @Test
    public void linksFollowTheirSchemes() {
        // No user is signed in in this test, which the authory case below relies on.
        MoudleWebFragmentNew page = openPage("yx_bs", "https://app.cityportal.example/h5/p.html");
        Activity web = page.getActivity();
        assertTrue(tap(page, "znmh://module/kyx_setting"));
        ShadowLooper.idleMainLooper();
        startedScreen(web, SettingActivity.class);

        // Once CALL_PHONE is granted, a tel: link starts a screen whose data is the same tel:
        // address.
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(tap(page, "tel:051287000000"));
        assertEquals("tel:051287000000", shadowOf(web).getNextStartedActivity().getDataString());
        // Another app scheme is passed on unchanged as the started screen's data.
        assertTrue(tap(page, "weixin://dl/business/?t=abc"));
        assertEquals("weixin://dl/business/?t=abc", shadowOf(web).getNextStartedActivity().getDataString());
        // With no app for the alipays scheme, the tap shows a toast and starts no screen.
        assertTrue(tap(page, "alipays://platformapi/startapp?appId=20000067"));
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getNextStartedActivity());

        // a guest cannot authorize a third party: the page is told so
        assertTrue(tap(page, "znmh://authory?oemkey=k1&parameter=p1"));
        // The refusal goes back by loadUrl as authorycallback with code -6, a message and an empty
        // third argument.
        assertEquals("javascript:authorycallback('-6','用户未登录','')", shadowOf(page.webView).getLastLoadedUrl());

        // an ordinary link is the page's own, retitled by its parameters; type=close ends the page
        assertFalse(tap(page, "https://app.cityportal.example/h5/q.html?moduletitle=%E8%BF%9B%E5%BA%A6"));
        assertEquals("进度", page.titleView.getText().toString());
        assertFalse(web.isFinishing());
        // An address with type=close is taken by the app and finishes the activity.
        assertTrue(tap(page, "https://app.cityportal.example/h5/q.html?type=close"));
        assertTrue(web.isFinishing());

        // with no mail app the mail link stays the page's
        shadowOf(web.getApplication()).checkActivities(true);
        assertTrue(tap(page, "mailto:service@cityportal.example"));
    }

    @Test
    public void windowsOpenedByThePageStackAndBackClosesThem() {
        MoudleWebFragmentNew page = openPage("yx_bs", "https://app.cityportal.example/h5/p.html");
        WebView root = page.webView;
        // the page calls window.open: the link of the new window opens on top
        WebView.WebViewTransport transport = root.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = transport;
        // The arguments are isDialog false and isUserGesture true; returning true means the client
        // created a window.
        assertTrue(shadowOf(root).getWebChromeClient().onCreateWindow(root, false, true, message));
        WebView opener = transport.getWebView();
        // The address is followed in the new window's own client, which puts the window on the
        // stack and makes it page.webView.
        shadowOf(opener).getWebViewClient().shouldOverrideUrlLoading(opener, "https://app.cityportal.example/h5/detail.html");
        assertEquals(2, page.webViewManager.windowStack.size());
        // page.webView now refers to the top window, which holds the address on the test server.
        assertEquals(server.baseUrl() + "/h5/detail.html", page.webView.getUrl());
        assertTrue(page.hasHashHistory());

        // The first back closes the top window and restores the root as page.webView; only with
        // one window left does back finish the activity.
        page.getActivity().onBackPressed();
        assertEquals(1, page.webViewManager.windowStack.size());
        assertEquals(root, page.webView);
        assertFalse(page.getActivity().isFinishing());
        page.getActivity().onBackPressed();
        assertTrue(page.getActivity().isFinishing());
    }
    @Test
    public void scanAndPayBridgesAnswerThePage() throws Exception {
        MoudleWebFragmentNew page = openPage("yx_zwdt", "https://app.cityportal.example/h5/yx_zwdt.html");
        // a secure page loads no plain-http content
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        MoudleWebActivity web = (MoudleWebActivity) page.getActivity();
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the page asks for a scan: the scanner reads the code in front of the camera
        ScanKitActivity.scannedText = "https://app.cityportal.example/h5/ticket.html?id=8";
        ((MoudleWebFragmentNew.ScriptBridgeCore) shadowOf(page.webView).getJavascriptInterface("znmh")).openScan();
        ShadowActivity.IntentForResult scan = started(web, ScanKitActivity.class);
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, scan.intent).setup().get();
        // The scanner's result code and result intent go back to the web screen, which answers the
        // page by loadUrl with scanResult and the scanned text.
        shadowOf(web).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("javascript:scanResult('https://app.cityportal.example/h5/ticket.html?id=8')",
            shadowOf(page.webView).getLastLoadedUrl());

        // an Alipay order of the page whose sign does not match is refused (one that matches: ThirdPartyPayTest)
        MoudleWebFragmentNew.PayJsBridge pay =
            (MoudleWebFragmentNew.PayJsBridge) shadowOf(page.webView).getJavascriptInterface("yxUtils");
        // data is the order string in Base64 without line breaks; sign is the md5 of an unrelated
        // text.
        String data = Base64.encodeToString("app_id=2021&biz_content=order8".getBytes("UTF-8"), Base64.NO_WRAP);
        pay.aliPay(new JSONObject().put("payType", "alipay").put("appId", "yx_zwdt").put("data", data)
            .put("sign", md5("forged")).toString());
        // The refusal comes back by loadUrl as a paycallback script containing the expected error
        // text.
        waitFor("refusal", () -> shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:paycallback"));
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("签名错误"));
    }
    @Test
    public void signedInUserAuthorizesAThirdPartyOnTheServer() {
        // Signs in through the older login flow and moves on to the main screen before the page
        // opens, so the authory link is followed by a signed-in user.
        next(OldLoginTest.oldSignIn("13800000003", "Zxcv1234#"), LCNewMainActivity.class);
        MoudleWebFragmentNew page = openPage("yx_zwdt", "https://app.cityportal.example/h5/yx_zwdt.html");
        assertTrue(tap(page, "znmh://authory?oemkey=bank01&parameter=acct%3D6222"));
        // The server stub records each authorization; the test waits for one and checks the first.
        // Its appId is the page's key and its oemkey is taken from the link.
        waitFor("authorization", () -> !WebApi.web(server).authorizations.isEmpty());
        Map<String, String> granted = WebApi.web(server).authorizations.get(0);
        assertEquals("10003", granted.get("userId"));
        assertEquals("yx_zwdt", granted.get("appId"));
        assertEquals("bank01", granted.get("oemkey"));
    }

    @Test
    public void pageFaceCheckAnswersThePageAndLeavesTheAccount() throws Exception {
        signIn("13800000002", "Qwer1234@");
        MoudleWebFragmentNew page = tapModule(openMainGranted(), "yx_zwdt", MoudleWebActivity.class).webFragment;
        MoudleWebFragmentNew.AuthJsBridge auth =
            (MoudleWebFragmentNew.AuthJsBridge) shadowOf(page.webView).getJavascriptInterface("auth");
        // The same name and ID number are sent in both attempts.
        String identity = "{\"name\":\"李四\",\"idcard\":\"320282199203034410\"}";

        // cancelled in Alipay: the page hears that the check did not pass
        auth.getAlipayFaceAuth(identity);
        // With ServiceFactory.resultStatus as the test starts, the check fails and
        // alipayFaceCheckCallback gets success "false"; String.valueOf covers the case where no
        // script has run yet.
        waitFor("refusal", () -> String.valueOf(shadowOf(page.webView).getLastEvaluatedJavascript()).startsWith("javascript:alipayFaceCheckCallback"));
        assertEquals("false", answer(page, "alipayFaceCheckCallback").getString("success"));

        // Setting resultStatus to "9000" makes the next attempt pass; success then arrives as the
        // string "true", and afterwards the server's account reads isAuth "0".
        ServiceFactory.resultStatus = "9000";
        auth.getAlipayFaceAuth(identity);
        waitFor("pass", () -> shadowOf(page.webView).getLastEvaluatedJavascript().contains("\"success\":\"true\""));
        assertEquals("0", AccountApi.byPhone(server, "13800000002").isAuth);
    }
}
