/*
 * Tests the credit face-check screen opened from a module web page. openCreditPage taps the page's
 * custom-scheme link, builds the ZmxyWebActivity it started, and waits for its web client. The
 * first test walks the round trip: from the face page on the fake server, back through the app's
 * scheme into a second instance of the screen, and on to a JavaScript callback on the original
 * page. It also checks that the same scheme with the pay host resolves to another activity. The
 * second test checks that a link no installed app handles closes the screen.
 */
package com.ixlavik.intelligenceportal.activity.zmxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ixlavik.intelligenceportal.activity.pronunciation.ModuleWebTest;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.alipayapi.AlipayMiniProgramCallbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.WebApi;

public class ZmxyAuthTest extends AppTest {

    /** The page's link to the credit face check, and the screen it starts once the credit page is loaded. */
    static ZmxyWebActivity openCreditPage(MoudleWebFragmentNew page) {
        assertTrue(ModuleWebTest.tap(page, "znmh://zmxyAuth?oemId=oem7&param=p1"));
        Intent start = ModuleWebTest.startedScreen(page.getActivity(), ZmxyWebActivity.class);
        ZmxyWebActivity screen = Robolectric.buildActivity(ZmxyWebActivity.class, start).setup().get();
        // The screen is returned only once its WebView has a client, because both tests call
        // shouldOverrideUrlLoading on that client.
        waitFor("credit page", () -> shadowOf(screen.webView).getWebViewClient() != null);
        return screen;
    }

    @Test
    public void creditFaceCheckAnswersThePage() {
        MoudleWebFragmentNew page = ModuleWebTest.openPage("yx_zwdt", "https://app.cityportal.example/h5/yx_zwdt.html");
        ZmxyWebActivity first = openCreditPage(page);
        // The loaded URL is the assertion message, so a failure shows where the screen went
        // instead.
        assertTrue(first.webView.getUrl(), first.webView.getUrl().startsWith(server.baseUrl() + "/face?session="));

        // the credit site checks the face, then sends the app back through its scheme
        String back = WebApi.finishFaceCheck(server, first.webView.getUrl());
        // Handing the return link to the client, as the credit site would, makes the first screen
        // finish and start a view intent.
        shadowOf(first.webView).getWebViewClient().shouldOverrideUrlLoading(first.webView, back);
        assertTrue(first.isFinishing());
        Intent view = shadowOf(first).getNextStartedActivity();
        // The intent is resolved through the package manager, so this checks that the manifest
        // filter routes the scheme to ZmxyWebActivity. setClass then makes the intent explicit so
        // Robolectric can build the screen from it.
        assertEquals(ZmxyWebActivity.class.getName(),
            RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        view.setClass(RuntimeEnvironment.getApplication(), ZmxyWebActivity.class);
        ZmxyWebActivity second = Robolectric.buildActivity(ZmxyWebActivity.class, view).setup().get();
        // The second instance handles the result and finishes. The page's WebView then loads a
        // javascript: URL calling zmxyFaceAuth with 'T' and a face image name made of hex digits.
        waitFor("credit result", second::isFinishing);
        String js = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(js, js.matches("javascript:zmxyFaceAuth\\('T','face_[0-9a-f]+\\.jpg'\\)"));
        // the app's scheme with the pay host is the Alipay mini-program's way back, not this screen's
        Intent payBack = new Intent(Intent.ACTION_VIEW, Uri.parse("yixingapp://unifypay?errCode=1000&errStr=cancel"));
        assertEquals(AlipayMiniProgramCallbackActivity.class.getName(),
            RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(payBack, 0).activityInfo.name);
    }

    @Test
    public void aLinkNoInstalledAppOpensClosesTheCreditPage() {
        MoudleWebFragmentNew page = ModuleWebTest.openPage("yx_zwdt", "https://app.cityportal.example/h5/yx_zwdt.html");
        ZmxyWebActivity screen = openCreditPage(page);
        // checkActivities(true) makes starting an activity that nothing resolves throw, so the
        // alipays link has no handler here. The client still returns true and closes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(screen.webView).getWebViewClient()
            .shouldOverrideUrlLoading(screen.webView, "alipays://platformapi/startapp?appId=20000067"));
        assertTrue(screen.isFinishing());
    }
}
