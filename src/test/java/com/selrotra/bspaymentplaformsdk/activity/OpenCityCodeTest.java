package com.selrotra.bspaymentplaformsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pingan.smartcity.iyixing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A member without the city code goes through the agreement and the form to the success page. */
public class OpenCityCodeTest extends AppTest {

    @Test
    public void agreementFormAndSuccessOpenTheCityCode() throws Exception {
        BsCoalesceQrCodeActivity code = next(PayCodeTest.startPayment("10003"), BsCoalesceQrCodeActivity.class);
        waitFor("the authorization", () -> code.authBean != null);
        BsNoGrantCodeHintActivity hint = next(code, BsNoGrantCodeHintActivity.class);
        hint.openButton.performClick();
        BsGrantCodeAgreementActivity agreement = next(hint, BsGrantCodeAgreementActivity.class);

        // not agreed yet: a reminder, no form
        shadowOf(agreement).clearNextStartedActivities();
        agreement.sureButton.performClick();
        assertEquals("请认真阅读《水城码开通协议》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(agreement).getNextStartedActivity());
        agreement.agreementText.performClick();
        assertTrue(PayCodeTest.startedUrl(agreement).endsWith("/member/index.html#/agreement"));
        agreement.agreeCheckBox.setChecked(true);
        agreement.sureButton.performClick();
        BsOpenCityCodeActivity form = next(agreement, BsOpenCityCodeActivity.class);

        // the server fills in the real-name record, not to be edited
        waitFor("the member's record", () -> form.cityCodeBean != null);
        assertEquals("王五", form.etName.getText().toString());
        assertEquals("32028219850505567X", form.etCertificateNum.getText().toString());
        assertEquals("13800000003", form.etPhone.getText().toString());
        assertFalse(form.etName.isEnabled());
        form.openButton.performClick();
        waitFor("the opening", form::isFinishing);
        assertTrue(PayCodeTest.pay().members.get("10003").cityCodeOpened);
        BsOpenCityCodeSuccessActivity success = next(form, BsOpenCityCodeSuccessActivity.class);

        // "去使用" goes back to the pay code, which checks again and now asks for a pay way
        success.confirmButton.performClick();
        assertTrue(success.isFinishing());
        assertFalse(code.isFinishing());
        code.onRestart();
        waitFor("the pay way notice", () -> code.noticeDialog != null && code.noticeDialog.isShowing());
        assertEquals("1", code.authBean.getAuthStatus());
        assertEquals("去添加", code.noticeDialog.confirmText);
    }
}
