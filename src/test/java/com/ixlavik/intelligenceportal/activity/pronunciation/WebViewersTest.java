/*
 * Tests two more web screens. MyWebViewActivity is reached from the privacy link of the first
 * launch and opens links followed a while after the last one in new stacked windows.
 * WebViewLoadActivity is opened from the personal centre's QR usage hint; it keeps followed links
 * on the test server and finishes when a started address carries a result. follow calls the
 * browser's WebViewClient as the WebView would for a tapped link.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavik.intelligenceportal.activity.login.OldLoginTest;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.PrivacyDialogActivity;
import com.pingan.smartcity.iyixing.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class WebViewersTest extends AppTest {

    static boolean follow(MyWebViewActivity browser, String url) {
        return shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, url);
    }

    @Test
    public void privacyLinkOpensTheBrowserScreenWhoseWindowsStack() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity starts the consent screen for result, and that screen is built from the
        // captured intent.
        ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
        PrivacyDialogActivity consent = Robolectric.buildActivity(PrivacyDialogActivity.class, ask.intent).setup().get();
        Spanned text = (Spanned) consent.messageView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span in the consent text is the privacy link; its onClick is called
        // directly.
        links[0].onClick(consent.messageView);
        Intent open = ModuleWebTest.startedScreen(consent, MyWebViewActivity.class);
        MyWebViewActivity browser = Robolectric.buildActivity(MyWebViewActivity.class, open).setup().get();
        assertEquals(open.getStringExtra("title"), browser.titleText.getText().toString());
        String first = browser.webView.getUrl();
        // The title extra is shown as is, and the first address lies under the kyx_ pages on the
        // test server.
        assertTrue(first, first.startsWith(server.baseUrl() + "/app-module/app_jquery_pages/kyx_"));
        WebView root = browser.webView;

        // a link followed a while (over 800 ms) after opening gets a window of its own; a quick
        // second one reuses it
        browser.lastClickTime -= 900;
        // Moving lastClickTime back by 900 ms puts the last click more than 800 ms ago, so this
        // link opens a second window; the next follow comes at once and reuses that window,
        // leaving the stack at two.
        assertTrue(follow(browser, "https://app.portal.example/app-module/app_jquery_pages/kyx_more.html"));
        assertEquals(2, browser.webHelper.windowStack.size());
        // The followed address is loaded with the test server's base URL in place of its host.
        assertEquals(server.baseUrl() + "/app-module/app_jquery_pages/kyx_more.html", browser.webView.getUrl());
        assertTrue(follow(browser, "https://app.portal.example/app-module/app_jquery_pages/kyx_last.html"));
        assertEquals(2, browser.webHelper.windowStack.size());
        assertEquals(server.baseUrl() + "/app-module/app_jquery_pages/kyx_last.html", browser.webView.getUrl());

        // Back closes the top window, shows the toolbar and makes the root the current view; the
        // back button then finishes the screen.
        browser.onBackPressed();
        assertEquals(View.VISIBLE, browser.toolbar.getVisibility());
        assertEquals(root, browser.webView);
        assertEquals(1, browser.webHelper.windowStack.size());
        assertFalse(browser.isFinishing());
        browser.backButton.performClick();
        assertTrue(browser.isFinishing());
    }
    @Test
    public void qrUsageHintOpensItsConfiguredPageUntilThePageAnswers() {
        next(OldLoginTest.oldSignIn("13800000003", "Zxcv1234#"), LCNewMainActivity.class);
        PersonalCenterActivity centre = open("kyx_grzx", PersonalCenterActivity.class);
        // The QR code must be loaded before the toggle is clicked, and the hint link appears only
        // after the toggle.
        waitFor("qr code", () -> centre.qrContent != null);
        centre.qrToggleImage.performClick();
        waitFor("usage hint", () -> centre.usageHintLink.getVisibility() == View.VISIBLE);
        centre.usageHintLink.performClick();
        WebViewLoadActivity page = next(centre, WebViewLoadActivity.class);
        assertEquals("二维码使用场景", page.titleView.getText().toString());
        assertEquals(server.baseUrl() + "/znmh_FEP/html/qrcode_usage.html", page.webView.getUrl());

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // A link on another host and port is taken by the client and loaded on the test server
        // under the same path.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://portal.example:13002/znmh_FEP/html/scene2.html"));
        assertEquals(server.baseUrl() + "/znmh_FEP/html/scene2.html", page.webView.getUrl());
        // A started address without a result leaves the screen open.
        client.onPageStarted(page.webView, page.webView.getUrl(), null);
        assertFalse(page.isFinishing());
        // an address carrying the page's result ends the screen
        client.onPageStarted(page.webView, server.baseUrl() + "/znmh_FEP/html/done.html?result=T", null);
        // A started address with result=T finishes the activity from onPageStarted alone, without
        // a finished load.
        assertTrue(page.isFinishing());
    }
}
