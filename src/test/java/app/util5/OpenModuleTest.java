package app.util5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.auth.AuthMainActivity;

import app.ui.dialog2.RealNameAuthDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OpenModuleTest extends AppTest {

    /** The program's start to the main screen, with the menu of modules loaded. */
    public static LCNewMainActivity openMain() {
        LCNewMainActivity main = startApp();
        waitFor("menu", () -> ZjsyApplication.instance2.getCityModule("kyx_xxzx") != null);
        shadowOf(main.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** A module tap on the main screen; the screen it started, or null. */
    static Intent tap(LCNewMainActivity main, String key) {
        MessageRouter.getInstance().dispatch(key, R.id.top_center_lean1, main);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void loginAndRealNameGatesPerUserType() {
        LCNewMainActivity main = openMain();
        // a guest is sent to log in for modules that need a login (1) or a real name (2)
        assertEquals(LoginActivity.class.getName(), screen(tap(main, "yx_wdsc")));
        Intent login = tap(main, "yx_sb");
        assertEquals(LoginActivity.class.getName(), screen(login));
        assertEquals("yx_sb", login.getStringExtra("moduleKey"));
        Intent open = tap(main, "yx_hytj");
        assertEquals(MoudleWebActivity.class.getName(), screen(open));
        assertEquals("https://app.cityportal.example/h5/yx_hytj.html", open.getStringExtra("url"));

        // signed in without a real name: login modules open, real-name ones ask for it
        signIn("13800000002", "Qwer1234@");
        shadowOf(main.getApplication()).clearNextStartedActivities();
        assertEquals(MoudleWebActivity.class.getName(), screen(tap(main, "yx_wdsc")));
        assertNull(tap(main, "yx_sb"));
        RealNameAuthDialog ask = (RealNameAuthDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_update_cancel).performClick();
        Intent auth = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthMainActivity.class.getName(), screen(auth));
        assertEquals("yx_sb", auth.getStringExtra("moduleKey"));

        // signed in with a real name: the module opens
        signIn("13800000001", "Abcd1234!");
        shadowOf(main.getApplication()).clearNextStartedActivities();
        assertEquals(MoudleWebActivity.class.getName(), screen(tap(main, "yx_sb")));
    }
}
