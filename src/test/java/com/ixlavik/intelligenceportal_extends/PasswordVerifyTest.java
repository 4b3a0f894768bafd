/*
 * Checks two flows. In the first, a module behind a password screen stays shut after a wrong
 * password and opens its web page after the right one. In the second, the verify-type chooser
 * stores "1" or "0" under VerifyType and moves on either through the grid input screen or straight
 * to the main screen. Each step uses AppTest's waitFor and next, which run the main looper until
 * OkHttp answers land and then build the started screen.
 */
package com.ixlavik.intelligenceportal_extends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.cache.CacheHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordVerifyTest extends AppTest {

    @Test
    public void moduleBehindThePasswordOpensAfterTheCheck() {
        signIn("13800000001", "Abcd1234!");
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        // tapModule waits for the menu to hold this key, dispatches it and builds the started
        // screen, which must be the password screen.
        PasswordVerifyActivity verify = tapModule(main, "kyx_mxzh", PasswordVerifyActivity.class);

        verify.edit_password.setText("Abcd1234?");
        verify.btn_login.performClick();
        // The progress dialog closing means the check's answer was handled, so the toast and
        // isFinishing are read only after that.
        waitFor("check", () -> !verify.mPopupDialog.isShowing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());

        verify.edit_password.setText("Abcd1234!");
        verify.btn_login.performClick();
        waitFor("check", verify::isFinishing);
        // The module page is recorded as started by the main screen, not the password screen.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("kyx_mxzh", page.getStringExtra("key"));
    }

    @Test
    public void verifyTypeIsChosenAfterTheOldLogin() {
        // the old login opens this screen while no verify type is chosen
        VerifyTypeActivity choose = Robolectric.buildActivity(VerifyTypeActivity.class).setup().get();
        choose.relateGesture.performClick();
        assertEquals("1", CacheHelper.get(choose, "String", "VerifyType"));
        // Choosing gesture leads first to the grid input screen and only then to the main screen.
        next(choose, GridInputActivity.class);
        next(choose, LCNewMainActivity.class);
        assertTrue(choose.isFinishing());

        // A new chooser is needed because the first one is finishing.
        choose = Robolectric.buildActivity(VerifyTypeActivity.class).setup().get();
        choose.textSkip.performClick();
        assertEquals("0", CacheHelper.get(choose, "String", "VerifyType"));
        next(choose, LCNewMainActivity.class);
    }
}
