package com.pingan.smartcity.iyixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.PrivacyDialogActivity;
import com.pingan.smartcity.iyixing.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTest {

    @Test
    public void launcherAsksConsentThenOpensMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyDialogActivity.class.getName(), ask.intent.getComponent().getClassName());
        PrivacyDialogActivity dialog = Robolectric.buildActivity(PrivacyDialogActivity.class, ask.intent).setup().get();
        dialog.findViewById(R.id.agree_button).performClick();
        assertTrue(dialog.isFinishing());
        shadowOf(splash).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(ZjsyApplication.instance2.privacyAccepted);
        LCNewMainActivity main = next(splash, LCNewMainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(main, LCNewMainActivity.getInstance());
    }
}
