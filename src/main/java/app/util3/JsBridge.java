/*
 * Exposes methods that a page in the WebView can call from JavaScript to close the hosting
 * activity, go back to the QR code screen and obtain location info. The location methods request
 * both location permissions, and once they are granted they read the location on the UI thread and
 * push it into the page by loading a javascript: URL; if permission is denied, the page receives
 * nothing.
 */
package app.util3;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.sdk.core.util.LocationUtils;
import app.util2.TextHelper;
import app.util3.permission.PermissionCallback;
import app.util3.permission.PermissionHelper;
import app.util3.permission.PermissionRequest;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;

import java.util.List;

/**
 * js与SDK交互的接口
 */
public class JsBridge {

    public Activity activity;
    public WebView webView;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * js关闭当前页面
     */
    @JavascriptInterface
    public void close() {
        // RESULT_OK tells the activity that started this one that the page closed it on purpose.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * 返回二维码扫码页面
     */
    @JavascriptInterface
    public void startQrCodeActivity(int isScanSelection) {
        // Finishes every activity above the QR code activity held in ActivityStack; if none is
        // held, all are finished.
        ActivityStack.getInstance().finishUntil(BsCoalesceQrCodeActivity.class);
    }

    /**
     * 获取经纬度信息
     */
    @JavascriptInterface
    public void getLocationInfo() {
        PermissionHelper helper = PermissionHelper.with(activity);
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        builder.permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        helper.request(builder.build(), new PermissionCallback() {
            @Override
            public void onGranted() {
                // The callback may not arrive on the main thread, and WebView calls must run on
                // the UI thread, hence runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String locationInfo = LocationUtils.getLocationInfo(activity);
                        // Calls the page's global onReceivedLocationInfo with the location string
                        // as a single-quoted argument.
                        String url = TextHelper.newBuilder("javascript:onReceivedLocationInfo('").append(locationInfo).append("')").toString();
                        webView.loadUrl(url);
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });

    }

    /**
     * 获取经纬度信息
     * @param callback 获取地址信息的回调方法
     */
    @JavascriptInterface
    public void getLocationInfo(String isRequestLocation, final String callback) {
        PermissionHelper helper = PermissionHelper.with(activity);
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        builder.permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        helper.request(builder.build(), new PermissionCallback() {
            @Override
            public void onGranted() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String locationInfo = LocationUtils.getLocationInfo(activity);
                        // Here the page supplies the function name, so the result goes to whatever
                        // callback it named.
                        String url = TextHelper.newBuilder("javascript:").append(callback).append("('").append(locationInfo).append("')").toString();
                        webView.loadUrl(url);
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });

    }
}
