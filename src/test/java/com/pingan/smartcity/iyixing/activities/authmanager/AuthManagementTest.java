/*
 * Checks that a module needing a verified user first routes a user who is not yet verified through
 * verification, then opens by itself. The test signs in, waits for the user info and for the city
 * module kyx_sqgl to be loaded, and opens it. It accepts verification from the dialog, passes the
 * Alipay check, then finds the AuthManagementActivity that main started and follows its list into
 * a detail screen and back.
 */
package com.pingan.smartcity.iyixing.activities.authmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.auth.AuthActivity;
import com.pingan.smartcity.iyixing.activities.auth.AuthMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util4.AppUtilsKt;
import app.util5.prefs.UserPrefs;

public class AuthManagementTest extends AppTest {

    @Test
    public void moduleForVerifiedUsersAsksForVerificationFirst() {
        signIn("13800000002", "Qwer1234@");
        LCNewMainActivity main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        waitFor("user info", () -> !UserPrefs.getInstance(main).getValue("user_phone").isEmpty());
        // The module must be among the loaded city modules before openModule is called, so the
        // wait polls getCityModule until it returns it.
        waitFor("menu", () -> ZjsyApplication.instance2.getCityModule("kyx_sqgl") != null);

        // the module needs a verified user: the dialog leads to the verification
        AppUtilsKt.openModule(main, "kyx_sqgl");
        ShadowLooper.idleMainLooper();
        // The dialog's dialog_update_cancel button is the one that leads to verification, and the
        // chooser receives the module key in its moduleKey extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_cancel).performClick();
        AuthMainActivity chooser = next(main, AuthMainActivity.class);
        assertEquals("kyx_sqgl", chooser.getIntent().getStringExtra("moduleKey"));
        chooser.alipayAuthLayout.performClick();
        AuthActivity auth = next(chooser, AuthActivity.class);
        auth.nameEdit.setText("李四");
        auth.idCardEdit.setText("320282199203034410");
        ServiceFactory.resultStatus = "9000";
        auth.submitButton.performClick();
        waitFor("verified", auth::isFinishing);

        // once verified the module opens by itself
        android.content.Intent[] opened = new android.content.Intent[1];
        waitFor("module", () -> {
            for (android.content.Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (AuthManagementActivity.class.getName().equals(i.getComponent().getClassName())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        AuthManagementActivity list = Robolectric.buildActivity(AuthManagementActivity.class, opened[0]).setup().get();
        assertEquals("授权管理", list.titleView.getText().toString());

        ListView rows = list.listView;
        rows.performItemClick(null, 0, 0);
        AuthManagementDetailActivity detail = next(list, AuthManagementDetailActivity.class);
        assertEquals("服务授权", detail.titleView.getText().toString());
        // The detail screen's button finishes it with RESULT_OK; passing that code back to the
        // list's pending request makes the list show the refresh toast.
        detail.authButton.performClick();
        assertTrue(detail.isFinishing());
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
            shadowOf(detail).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("刷新列表", ShadowToast.getTextOfLatestToast());
    }
}
