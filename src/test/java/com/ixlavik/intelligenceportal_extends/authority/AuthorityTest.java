/*
 * Drives partner authorization. An encrypted request comes in on a mynjAccredit link and opens
 * AuthorityNetActivity. The user signs in there, and the authorize button sends back an encrypted
 * answer on the partner's callback scheme. Request and answer are URL-encoded query text wrapped
 * by CryptoUtils with AuthorityNetActivity.AESPAS. The app exits after answering, so tapAndExit
 * turns that exit into an exception for one click only.
 */
package com.ixlavik.intelligenceportal_extends.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;

import app.prefs.PreferenceStore;
import app.web.CryptoUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AuthorityTest extends AppTest {

    /** The app closes itself once it has answered the partner: here that ends the call, not the run. */
    static void tapAndExit(View button) {
        // Kept so the finally block can put it back, so later tests exit normally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Any System.exit during the click throws here, which unwinds out of performClick
                // into the catch below.
                throw new SecurityException("exit " + status);
            }

            // Empty so that only exit is refused and every other permission check passes.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            button.performClick();
            // Reached only when the click returned without trying to exit.
            fail("the app stayed open");
        } catch (SecurityException exit) {
            // the app has answered and quit
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void partnerAppGetsTheUsersDataOnceTheUserAuthorizes() throws Exception {
        // the app has fetched its configuration before (the partners' schemes it may answer)
        LoginActivity earlier = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The configuration must already list the partner scheme, or the screen would have no
        // scheme to answer.
        waitFor("configuration", () -> "mynjApp".equals(PreferenceStore.getInstance(earlier).getValue("authLoginKey")));

        // URL-encoded first, then encrypted; the answer is undone in reverse order at the end.
        String ask = CryptoUtils.encrypt(URLEncoder.encode("appName=市民卡&callBackScheme=mynjApp&mynjNameStatus=1"
            + "&mynjMobileStatus=1&mynjIdNumberStatus=2", "utf-8"), AuthorityNetActivity.AESPAS);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mynjAccredit://" + ask));
        // Confirms the manifest routes this link to the screen before it is built directly.
        assertEquals(AuthorityNetActivity.class.getName(),
            RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Names the component explicitly while the intent keeps its data URI.
        link.setClass(RuntimeEnvironment.getApplication(), AuthorityNetActivity.class);
        AuthorityNetActivity screen = Robolectric.buildActivity(AuthorityNetActivity.class, link).setup().get();
        assertEquals("mynjApp", screen.callBackScheme);
        // No one is signed in yet, so the sign-in layout shows.
        assertEquals(View.VISIBLE, screen.unloginXml.getVisibility());

        screen.edit_name.setText("13800000001");
        screen.edit_password.setText("Abcd1234!");
        screen.btn_login.performClick();
        // The signed-in layout appearing marks the login answer as handled.
        waitFor("login", () -> screen.loginXml.getVisibility() == View.VISIBLE);
        assertEquals("张三", screen.textName.getText().toString());

        tapAndExit(screen.findViewById(R.id.btn_authority));
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals("mynjApp", answer.getData().getScheme());
        // What follows the scheme prefix is the ciphertext.
        String data = answer.getDataString().substring("mynjApp://".length());
        // All three requested fields come back, holding the seeded user's name, phone and ID
        // number.
        assertEquals("mynjName=张三&mynjMobile=13800000001&mynjIdNumber=320282199001011234",
            URLDecoder.decode(CryptoUtils.decrypt(data, AuthorityNetActivity.AESPAS), "utf-8"));
    }
}
