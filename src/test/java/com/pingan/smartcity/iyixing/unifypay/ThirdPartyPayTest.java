/*
 * Drives the pay bridges of a module web page. openPage builds the web activity, and unifyPay
 * calls the ToolJsBridge registered as ZnmhJsBridge with a payType and payData. unifyAnswer parses
 * the JSON the page last received through unifyPayOrderCallBack. The first test walks channels D,
 * A and B, an unknown one, and an unprefixed scheme, checking started intents, toasts and
 * callbacks. The second calls aliPay on the yxUtils bridge with a signed order and checks the
 * paycallback URL, first unpaid and then with the paid status.
 */
package com.pingan.smartcity.iyixing.unifypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.alipayapi.AlipayMiniProgramCallbackActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** A web page's pay order goes to WeChat or Alipay; with nothing paid the page hears so. */
public class ThirdPartyPayTest extends AppTest {

    /**
     * Set by openPage, and every helper reads the page through it, so each test calls openPage
     * first.
     */
    MoudleWebActivity web;

    ShadowWebView page() {
        return shadowOf(web.webFragment.webView);
    }

    void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebActivity.class);
        intent.putExtra("url", "https://h5.cityportal.example/yx_zwdt/order.html");
        intent.putExtra("title", "政务大厅");
        intent.putExtra("key", "yx_zwdt");
        web = Robolectric.buildActivity(MoudleWebActivity.class, intent).setup().get();
        // Clearing drops whatever the page started during setup, so the next
        // getNextStartedActivity returns only what a pay call started.
        shadowOf(web).clearNextStartedActivities();
    }

    void unifyPay(String payType, String payData) throws Exception {
        ((MoudleWebFragmentNew.ToolJsBridge) page().getJavascriptInterface("ZnmhJsBridge"))
                .unifyPayOrderWithArgs(new JSONObject().put("payType", payType).put("payData", payData).toString());
    }

    /** The data of the page's last unifyPayOrderCallBack. */
    JSONObject unifyAnswer() throws Exception {
        String js = page().getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:unifyPayOrderCallBack('"));
        // Everything between the first and the last single quote is parsed, so quotes inside the
        // JSON do not cut it short.
        return new JSONObject(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')));
    }

    @Test
    public void unifiedOrderLaunchesThePayAppAndTheCancelComesBack() throws Exception {
        openPage();
        // Alipay mini program: the order goes over in the startapp link
        String order = new JSONObject().put("miniuser", "2021000000000001").put("minipath", "pages/pay/index")
                .put("appScheme", "android:yixingapp://unifypay;ios:yixing://").put("orderId", "A1001").toString();
        // For channel D the android entry of appScheme has to become thirdPartSchema, as checked
        // below.
        unifyPay("D", order);
        Intent alipay = shadowOf(web).getNextStartedActivity();
        Uri link = alipay.getData();
        assertEquals("alipays", link.getScheme());
        assertEquals("2021000000000001", link.getQueryParameter("appId"));
        assertEquals("yixingapp://unifypay", link.getQueryParameter("thirdPartSchema"));
        // The order travels encoded inside the link, so it is decoded before looking for the
        // orderId pair.
        assertTrue(URLDecoder.decode(link.toString(), "UTF-8").contains("\"orderId\":\"A1001\""));
        // Alipay hands back "cancelled": the page hears it once
        Robolectric.buildActivity(AlipayMiniProgramCallbackActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("yixingapp://unifypay?errCode=1000&errStr=cancel"))).setup();
        // Building the callback activity with the cancel link delivers errCode 1000, and the
        // page's last script is then the callback with success false.
        JSONObject answer = unifyAnswer();
        assertEquals("false", answer.getString("success"));
        assertTrue(URLDecoder.decode(answer.getString("data"), "UTF-8").contains("用户取消支付"));
        // The listener is null after the callback, so the page cannot be answered a second time
        // for this order.
        assertNull(UnifyPayInterface.getmListener());

        // WeChat mini program without its path: told, nothing sent
        unifyPay("A", new JSONObject().put("appid", "wx0001").put("miniuser", "gh_0001").toString());
        // Only the toast is checked for channel A, and the missing minipath is what triggers it.
        assertEquals("appid或跳转路径未配置请联系客户经理", ShadowToast.getTextOfLatestToast());

        // Alipay QR: opens only where Alipay is installed
        String qr = new JSONObject().put("qrCode", "https://qr.alipay.com/bax01234abcd").toString();
        unifyPay("B", qr);
        // Without the Alipay package nothing starts; installing it on the shadow package manager
        // makes the same call start an intent bound to that package.
        assertNull(shadowOf(web).getNextStartedActivity());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        unifyPay("B", qr);
        Intent scan = shadowOf(web).getNextStartedActivity();
        assertEquals("com.eg.android.AlipayGphone", scan.getPackage());
        // The QR URL sits URL-encoded in the data, so the check looks for its %2F form.
        assertTrue(scan.getDataString().contains("qr.alipay.com%2Fbax01234abcd"));

        // an unknown channel: the page gets the general error
        unifyPay("X", "{}");
        // unifyAnswer reads the same last script both times, since nothing runs between the two
        // reads.
        assertEquals("false", unifyAnswer().getString("success"));
        assertTrue(URLDecoder.decode(unifyAnswer().getString("data"), "UTF-8").contains("9999"));

        // a way back given without its platform is used as it stands
        unifyPay("D", new JSONObject(order).put("appScheme", "yixingapp://unifypay").toString());
        // An appScheme with no android: or ios: prefix is passed through whole.
        assertEquals("yixingapp://unifypay", shadowOf(web).getNextStartedActivity().getData().getQueryParameter("thirdPartSchema"));
    }

    @Test
    public void alipayOrderRunsOffTheMainThreadAndAnswersUnpaidUnlessPaid() throws Exception {
        openPage();
        String data = Base64.getEncoder().encodeToString("app_id=2021&biz_content={\"out_trade_no\":\"Z1\"}"
                .getBytes(StandardCharsets.UTF_8));
        // sign is the md5 of the query string appId, data and key, built over the Base64 data.
        String sign = md5("appId=yx_zwdt&data=" + data + "&key=kzwdt");
        String pay = new JSONObject().put("payType", "alipay").put("appId", "yx_zwdt").put("data", data)
                .put("sign", sign).toString();
        MoudleWebFragmentNew.PayJsBridge bridge = (MoudleWebFragmentNew.PayJsBridge) page().getJavascriptInterface("yxUtils");

        // aliPay returns before the result, which arrives later as a loaded javascript:paycallback
        // URL, hence the wait.
        bridge.aliPay(pay);
        waitFor("the pay answer", () -> String.valueOf(page().getLastLoadedUrl()).startsWith("javascript:paycallback"));
        // Before any status is set, the expected answer carries resultStatus -1001 with an empty
        // result.
        assertEquals("javascript:paycallback('alipay','{\"resultStatus\":\"-1001\",\"msg\":\"用户取消\",\"result\":\"\"}')",
                page().getLastLoadedUrl());

        PayTask.resultStatus = "9000";
        try {
            bridge.aliPay(pay);
            waitFor("the paid answer", () -> page().getLastLoadedUrl().contains("9000"));
            assertTrue(page().getLastLoadedUrl().contains("支付成功"));
        } finally {
            // PayTask.resultStatus is static and shared by every test, so it is restored in
            // finally even when the wait or assertion fails.
            PayTask.resultStatus = "6001";
        }
    }
}
