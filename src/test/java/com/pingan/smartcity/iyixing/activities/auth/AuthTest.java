/*
 * Exercises real-name verification from the chooser screen through its channels. A @Before step
 * resets the server's user 13800000002 to unverified with an empty name and ID card, and clears
 * the auth failure record, so each test begins from the same state. chooser signs in, opens the
 * main screen's My tab and taps the verification entry. fill and type enter the identity as a user
 * would, the ID card key by key through the app's own keyboard view. The tests cover a passing
 * Alipay face check, the liveness channel stopping at its licence check, the failure path that
 * leads to UnionPayAuthActivity and its card check, and a web page asking a verified user for a
 * face check.
 */
package com.pingan.smartcity.iyixing.activities.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.ixlavik.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.activities.facecheck.LCFaceLivenessActivity;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.keyboard.gesture.KeyboardLayout;
import app.util5.prefs.UserPrefs;
import app.ui.dialog2.ConfirmDialog;
import server.AccountApi;
import server.AuthApi;

public class AuthTest extends AppTest {

    /**
     * Kept in a field so a test can read the My tab after the chooser and AuthActivity have
     * finished; chooser and the web test both set it.
     */
    LCNewMainActivity main;

    @Before
    public void unverifiedUser() {
        AccountApi.User user = AccountApi.byPhone(server, "13800000002");
        user.isAuth = "0";
        user.name = "";
        user.idcard = "";
        // The failures are cleared because the channel switch depends on earlier failures: the
        // fail dialog appears only on the second failed submit in the failure test.
        AuthApi.auth(server).failures.clear();
    }

    /** Signs in as the unverified user and opens the chooser from the My tab's "请点击实名认证". */
    AuthMainActivity chooser(String phone, String password) {
        signIn(phone, password);
        main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        waitFor("user info", () -> !UserPrefs.getInstance(main).getValue("user_phone").isEmpty());
        main.findViewById(R.id.new_index_my_fragment_id_7).performClick();
        return next(main, AuthMainActivity.class);
    }

    /** Types on the ID-card keyboard as a finger does, key by key. */
    static void type(IdcKeyboardView keyboard, String text) {
        for (char c : text.toCharArray()) {
            for (KeyboardLayout.Key key : keyboard.keyboard.allKeys) {
                if (key.codes != null && key.codes.length > 0 && key.codes[0] == c) {
                    float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
                    float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
                    keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                    break;
                }
            }
        }
    }

    /** Fills name and ID card as a user does: the ID card through its own keyboard. */
    static void fill(AuthActivity auth, String name, String idcard) {
        auth.nameEdit.setText(name);
        // Clicking the ID card field must bring up the keyboard view before anything can be typed
        // into it.
        auth.idCardEdit.performClick();
        IdcKeyboardView keyboard = auth.findViewById(R.id.keyboard_view);
        assertEquals(android.view.View.VISIBLE, keyboard.getVisibility());
        type(keyboard, idcard);
        // The field must then hold exactly the typed text, so a missed or repeated key fails here.
        assertEquals(idcard, auth.idCardEdit.getText().toString());
    }

    /**
     * Casts the latest dialog and throws ClassCastException if it is not a ConfirmDialog, so
     * callers first wait until a ConfirmDialog is showing.
     */
    static ConfirmDialog latestConfirm() {
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void alipayFaceCheckVerifiesTheUser() {
        AuthMainActivity chooser = chooser("13800000002", "Qwer1234@");
        chooser.alipayAuthLayout.performClick();
        AuthActivity auth = next(chooser, AuthActivity.class);
        assertEquals("支付宝实名认证", auth.titleText.getText().toString());
        fill(auth, "李四", "320282199203034410");
        // Submit is enabled once a name and a well-formed ID card are present.
        assertTrue(auth.submitButton.isEnabled());

        // the face check passes in Alipay
        ServiceFactory.resultStatus = "9000";
        // resultStatus is a static field, so it is set before submitting for the check to return
        // the passing status.
        auth.submitButton.performClick();
        waitFor("verified", auth::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // The chooser started AuthActivity for a result; delivering RESULT_OK to it by hand makes
        // the chooser finish as well.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());

        // the server holds the identity; the My tab reloads the user and shows the new type
        AccountApi.User user = AccountApi.byPhone(server, "13800000002");
        assertEquals("1", user.isAuth);
        assertEquals("李四", user.name);
        // The user type changes only after the My tab reloads the user, so it is waited for; the
        // status text is then read from the main screen kept in main.
        waitFor("user type", () -> "0".equals(ZjsyApplication.instance2.getUserType2()));
        assertEquals("已实名认证", ((TextView) main.findViewById(R.id.auth_status_text)).getText().toString());
    }

    @Test
    public void livenessChannelStopsAtTheLicenceCheck() {
        // Camera permission is granted before any screen opens, since the liveness capture is
        // started from this path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AuthMainActivity chooser = chooser("13800000002", "Qwer1234@");
        chooser.govAuthLayout.performClick();
        AuthActivity auth = next(chooser, AuthActivity.class);
        assertEquals("公安部实名认证", auth.titleText.getText().toString());
        fill(auth, "李四", "320282199203034410");
        auth.submitButton.performClick();
        // The submit first obtains a cert token from the server; once it is set, the capture
        // screen has been started for a result.
        waitFor("cert token", () -> auth.certToken != null);

        // the liveness SDK has no licence file among the assets: the screen refuses to start
        android.content.Intent capture = shadowOf(auth).getNextStartedActivityForResult().intent;
        // The capture screen is built from the very intent AuthActivity started, and the first
        // child of its content holds the refusal text.
        LCFaceLivenessActivity face = Robolectric.buildActivity(LCFaceLivenessActivity.class, capture).setup().get();
        ViewGroup content = face.findViewById(android.R.id.content);
        assertEquals("活体检测授权无效，无法启动", ((TextView) content.getChildAt(0)).getText().toString());
        // Backing out sets the capture screen's result, which is handed back to AuthActivity as
        // the system would; the toast reports failure and the server user stays unverified.
        face.onBackPressed();
        shadowOf(auth).receiveResult(capture, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        assertEquals("活体检测失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", AccountApi.byPhone(server, "13800000002").isAuth);
    }

    @Test
    public void failedChecksOfferUnionPayWhichChecksTheCard() {
        AuthMainActivity chooser = chooser("13800000002", "Qwer1234@");
        chooser.alipayAuthLayout.performClick();
        AuthActivity auth = next(chooser, AuthActivity.class);

        // submit needs a name and an ID card of 18 digits, or 17 and an upper-case X
        auth.nameEdit.setText("李四");
        // Seventeen digits, and seventeen digits with a lower-case x, are both refused; eighteen
        // digits enable submit, and clearing the name disables it again.
        auth.idCardEdit.setText("32028219920303441");
        assertFalse(auth.submitButton.isEnabled());
        auth.idCardEdit.setText("32028219920303441x");
        assertFalse(auth.submitButton.isEnabled());
        auth.idCardEdit.setText("320282199203034410");
        assertTrue(auth.submitButton.isEnabled());
        auth.nameEdit.setText("");
        assertFalse(auth.submitButton.isEnabled());

        // a name that does not go with the ID card is told, with no switch offered
        auth.nameEdit.setText("王五");
        auth.submitButton.performClick();
        waitFor("refused", () -> "姓名与身份证号不一致".equals(ShadowToast.getTextOfLatestToast()));

        // the Alipay check cancelled (what the stand-in answers): once it is only told, the
        // second time the server says to switch channel and the fail dialog offers UnionPay
        auth.nameEdit.setText("李四");
        auth.submitButton.performClick();
        waitFor("first failure", () -> "支付宝刷脸认证未通过".equals(ShadowToast.getTextOfLatestToast()));
        // No ConfirmDialog has appeared in this test yet, so after the first failure the latest
        // dialog cannot be one.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        auth.submitButton.performClick();
        waitFor("switch offered", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = latestConfirm();
        assertEquals("认证失败", dialog.title);
        // The positive button of the fail dialog starts UnionPayAuthActivity from AuthActivity,
        // which next picks up.
        dialog.findViewById(R.id.dialog_postive).performClick();
        UnionPayAuthActivity union = next(auth, UnionPayAuthActivity.class);

        // all five are needed: name, ID card, an 11-digit phone from 1, a card number, the agreement
        union.nameEdit.setText("李四");
        union.idNumEdit.setText("320282199203034410");
        // This phone number has ten digits, so even with the other fields filled and the tapped
        // view's agreement given, submit stays disabled until the eleven-digit number is entered.
        union.phoneEdit.setText("1380000000");
        union.cardNoEdit.setText("6217000010001234560");
        union.findViewById(R.id.union_pay_auth_activity_id).performClick();
        assertFalse(union.submitButton.isEnabled());
        union.phoneEdit.setText("13800000002");
        assertTrue(union.submitButton.isEnabled());

        // a wrong card number fails; the dialog lets the user try again
        union.submitButton.performClick();
        // The earlier fail dialog is still a ConfirmDialog, so the wait also requires a different
        // dialog instance.
        waitFor("card refused", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog refused = latestConfirm();
        assertEquals("银行卡号不正确\n如有问题请联系客服进行解决！", refused.message);
        refused.findViewById(R.id.txt_cancel).performClick();
        // After the refusal is cancelled, the card number with its last digit changed is accepted
        // and the screen finishes with RESULT_OK.
        union.cardNoEdit.setText("6217000010001234569");
        union.submitButton.performClick();
        waitFor("verified", union::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(union).getResultCode());
        // The UnionPay result is handed to AuthActivity by hand, which then finishes with
        // RESULT_OK itself, and the server marks the user verified.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("1", AccountApi.byPhone(server, "13800000002").isAuth);
    }

    @Test
    public void webPageAsksForTheFaceCheckOfTheVerifiedUser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // For this account, AuthActivity opens with the name already filled and the ID card field
        // disabled, so submit needs no typing.
        signIn("13800000001", "Abcd1234!");
        main = Robolectric.buildActivity(LCNewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        waitFor("user info", () -> !UserPrefs.getInstance(main).getValue("user_phone").isEmpty());
        MoudleWebActivity web = open(main, "yx_wdzz", MoudleWebActivity.class);

        // the page's script calls auth.yztAuth()
        ((MoudleWebFragmentNew.AuthJsBridge) web.webFragment.webViewManager.jsInterfaces.get("auth")).yztAuth();
        // Idling the main looper runs the work the bridge call posted, so the AuthActivity it
        // started can be found.
        ShadowLooper.idleMainLooper();
        AuthActivity auth = next(web, AuthActivity.class);
        assertEquals("张三", auth.nameEdit.getText().toString());
        assertFalse(auth.idCardEdit.isEnabled());
        auth.submitButton.performClick();
        waitFor("cert token", () -> auth.certToken != null);
        android.content.Intent capture = shadowOf(auth).getNextStartedActivityForResult().intent;
        // The capture is the liveness screen; backing out of it ends in the same failure toast as
        // the liveness channel.
        assertEquals(LCFaceLivenessActivity.class.getName(), capture.getComponent().getClassName());
        LCFaceLivenessActivity face = Robolectric.buildActivity(LCFaceLivenessActivity.class, capture).setup().get();
        face.onBackPressed();
        shadowOf(auth).receiveResult(capture, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        assertEquals("活体检测失败", ShadowToast.getTextOfLatestToast());
    }
}
