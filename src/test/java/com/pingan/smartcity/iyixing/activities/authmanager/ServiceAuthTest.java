/*
 * Covers the authorisation screen shown before a service module opens. Both tests sign in, open
 * the main screen through OpenModuleTest.openMain, wait for the user info, and tap a module to get
 * a ServiceAuthActivity. One accepts, then expects the web page with the module's URL and the
 * grant recorded on the server. The other expects a refused grant to leave the screen open with
 * nothing started.
 */
package com.pingan.smartcity.iyixing.activities.authmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.util5.OpenModuleTest;
import app.util5.prefs.UserPrefs;
import server.NavApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServiceAuthTest extends AppTest {

    @Test
    public void serviceOpensOnceAuthorized() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = OpenModuleTest.openMain();
        waitFor("user info", () -> !UserPrefs.getInstance(main).getValue("user_phone").isEmpty());
        ServiceAuthActivity auth = tapModule(main, "ha_city_wygl", ServiceAuthActivity.class);
        assertEquals("小区物业", auth.nameText.getText().toString());
        assertEquals("该服务由宜兴物业服务中心提供，您将同意其获取以下权限：", auth.permissionText.getText().toString());
        // Accepting finishes the screen and starts MoudleWebActivity with a url extra naming the
        // module key; NavApi then reports the grant for this user and module.
        auth.authButton.performClick();
        waitFor("authorization", auth::isFinishing);
        Intent page = shadowOf(auth).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.cityportal.example/h5/ha_city_wygl.html", page.getStringExtra("url"));
        assertTrue(NavApi.authorized(server, "13800000001", "ha_city_wygl"));
    }

    @Test
    public void refusedAuthorizationOpensNothing() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = OpenModuleTest.openMain();
        waitFor("user info", () -> !UserPrefs.getInstance(main).getValue("user_phone").isEmpty());
        ServiceAuthActivity auth = tapModule(main, "ha_city_gjcx", ServiceAuthActivity.class);
        // the session has ended on the server: the request carries no valid token
        UserPrefs.getInstance(main).putString("user_accessToken", "expired");
        auth.authButton.performClick();
        waitFor("answer", () -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the screen stays open, has started nothing and has recorded no
        // grant; only the cancel button closes it.
        assertFalse(auth.isFinishing());
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(NavApi.authorized(server, "13800000001", "ha_city_gjcx"));
        auth.cancelButton.performClick();
        assertTrue(auth.isFinishing());
    }
}
