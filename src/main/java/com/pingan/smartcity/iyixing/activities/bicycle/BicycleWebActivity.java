/*
 * Hosts a bridged web page with back, close and title controls, and lets the page call native
 * handlers to sign data, open or replace pages, reload, and close this screen. onCreate pushes the
 * instance onto the shared ActivityStack, wires the buttons, WebView settings and bridge handlers,
 * then loads the "url" extra. Navigation goes through BicycleWebViewClient. It lets the bridge
 * claim its own URLs first, then offers each URL to the payment SDK interceptor, and otherwise
 * dials tel links or loads the URL in place. The back button and the page set needReload, and
 * onRestart reads it to refresh the page when the user comes back.
 */
package com.pingan.smartcity.iyixing.activities.bicycle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.common.ActivityStack;
import app.common.Base642;
import app.common.PlaceholderHolder;
import app.util4.AppUtilsKt;

import com.google.gson.Gson;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import pub.devrel.easypermissions.EasyPermissions;

public class BicycleWebActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    public BridgeWebView webView;
    public ImageView backButton;
    public TextView closeButton;
    public TextView titleView;
    /**
     * Read only in onRestart; set true when the back button steps through page history, and set
     * either way by the yb_isNeedReload handler.
     */
    public boolean needReload = false;

    //安卓设备商户私钥
    public String privateKey = "YOUR_RSA_PRIVATE_KEY_BASE64";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bicycle_web);

        // 将当前页面加入Activity栈
        if (ActivityStack.instance == null) {
            ActivityStack.instance = new ActivityStack();
        }
        // The holder and its stack are created lazily before this activity is pushed, so
        // yb_popToViewController can later find every open instance of this class.
        if (ActivityStack.activityStack == null) {
            ActivityStack.activityStack = new Stack<>();
        }
        ActivityStack.activityStack.add(this);

        webView = findViewById(R.id.webView);
        closeButton = findViewById(R.id.closeButton);
        titleView = findViewById(R.id.titleView);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back in page history when there is any and marks needReload so a later
                // onRestart refreshes; only with no history does the button close the screen.
                if (webView.canGoBack()) {
                    needReload = true;
                    webView.goBack();
                    closeButton.setText("");
                } else {
                    finish();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.setText("");
                // The close button does not finish the activity; it asks the page to run its
                // gotoWallet handler and ignores the reply.
                webView.callHandler("gotoWallet", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        });

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each loaded page's title replaces the header text.
                titleView.setText(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return true;
            }
        };
        webView.setWebChromeClient(chromeClient);
        WebSettings webSetting = webView.getSettings();
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSavePassword(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置最小字体大小
        int fontSize = webSetting.getMinimumFontSize();
        // Raises the minimum font size by 8 over the WebView's current value; for example, a value
        // of 8 becomes 16.
        webSetting.setMinimumFontSize(fontSize + 8);
        //禁止文件访问
        webSetting.setAllowFileAccess(false);
        //设置字体尺寸
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        //垂直滚动条覆盖在网页上
        webView.setVerticalScrollbarOverlay(true);


        webView.registerHandler("yb_addRightBarButtonItems", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {

                // The payload is a JSON array of bar-button items and an empty payload is ignored;
                // a non-empty array clears the close-button label once, on the first item, while
                // an empty array leaves it unchanged.
                if (!TextUtils.isEmpty(s)) {
                    List<PlaceholderHolder> items = new Gson().fromJson(s, new com.google.gson.reflect.TypeToken<List<PlaceholderHolder>>() {
                    }.getType());
                    int index = 0;
                    while (index < items.size()) {
                        if (index == 0) {
                            closeButton.setText("");
                        }
                        index++;
                    }
                }

            }
        });
        webView.registerHandler("yb_signData", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                // 用商户私钥对数据做SHA1WithRSA签名，失败时回传null
                String signData = null;
                try {
                    // The key is decoded from Base64 as PKCS#8; from API 28 the default RSA
                    // provider is used, below it the "BC" provider is requested by name, and any
                    // failure (bad key, missing provider, encoding) falls through to the catch.
                    PKCS8EncodedKeySpec pkcs8EncodedKeySpec5 = new PKCS8EncodedKeySpec(Base642.decode(privateKey));
                    KeyFactory keyFactory;
                    if (Build.VERSION.SDK_INT >= 28) {
                        keyFactory = KeyFactory.getInstance("RSA");
                    } else {
                        keyFactory = KeyFactory.getInstance("RSA", "BC");
                    }
                    PrivateKey privateK = keyFactory.generatePrivate(pkcs8EncodedKeySpec5);
                    Signature signature = Signature.getInstance("SHA1WithRSA");
                    signature.initSign(privateK);
                    signature.update(s.getBytes("UTF-8"));
                    byte[] signed = signature.sign();
                    signData = Base642.encode(signed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on both paths so the page always gets a reply: the Base64 signature, or
                // null after a failure.
                function.onCallBack(signData);
            }
        });


        webView.registerHandler("yb_popToViewController", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                if (ActivityStack.instance == null) {
                    ActivityStack.instance = new ActivityStack();
                }
                // 关闭栈中所有本页面，再用新地址重新打开
                ArrayList<Activity> tmp = new ArrayList();
                for (Activity activity : ActivityStack.activityStack) {
                    if (activity.getClass().equals(BicycleWebActivity.class)) {
                        tmp.add(activity);
                    }
                }

                ActivityStack.activityStack.removeAll(tmp);
                for (Activity activity : tmp) {
                    if (activity != null) {
                        activity.finish();
                    }
                }

                Intent intent = new Intent(BicycleWebActivity.this, BicycleWebActivity.class);
                intent.putExtra("url", s);
                startActivity(intent);
            }
        });

        // The custom client keeps the bridge's URL handling through super and adds payment, tel
        // and in-place loading.
        webView.setWebViewClient(new BicycleWebViewClient(webView));

        webView.registerHandler("yb_reload", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                // Reloads the current page on request; the payload is ignored.
                webView.reload();
            }
        });

        webView.registerHandler("yb_isNeedReload", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                String url = webView.getUrl();
                // Only the exact string "true" sets the flag; any other payload, null included,
                // clears it.
                if ("true".equals(s)) {
                    needReload = true;
                } else {
                    needReload = false;
                }
            }
        });


        webView.registerHandler("yb_openUrl", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                // Opens the payload URL in a new instance on top, leaving this screen in the back
                // stack so returning to it triggers onRestart.
                Intent intent = new Intent(BicycleWebActivity.this, BicycleWebActivity.class);
                intent.putExtra("url", s);
                startActivity(intent);
            }
        });

        webView.registerHandler("yb_goBack", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                // Closes the whole screen at once, without stepping back through page history.
                finish();
            }
        });

        webView.registerHandler("yb_finish", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                finish();
            }
        });

        // A missing or empty url extra leaves the WebView blank.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps back like the header button but does not set needReload.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            closeButton.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs when this stopped screen comes back to the front, for example after a
        // page opened with yb_openUrl is closed.
        if (needReload){
            webView.reload();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start; request code 126 is shared with the permission request for tel
        // links.
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!AppUtilsKt.hasPermissions(this, permission)) {
            AppUtilsKt.requestPermissionsWithRationale(this, "请打开相关权限", 126, permission);
        }
    }


    /**
     * Denied permissions get no handling and the page keeps running.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    public class BicycleWebViewClient extends BridgeWebViewClient {
        public BicycleWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Resends form data automatically instead of asking the user whether to resubmit.
            resend.sendToTarget();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The bridge's own message URLs are consumed by the superclass before any other
            // handling.
            if (super.shouldOverrideUrlLoading(webView, url)) {
                return true;
            }

            // payInterceptorWithUrl returns true when the payment SDK takes over the URL; its
            // result is serialized with Gson and posted to the UI thread before calling the page's
            // payResult handler, since WebView calls must run there.
            boolean continuon = new PayTask(BicycleWebActivity.this).payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final com.alipay.sdk.util.H5PayResultModel result) {
                    final String jsonResult = new Gson().toJson(result);
                    final String resultStatus = result.getResultCode();
                    BicycleWebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 把支付结果回传给网页
                            BicycleWebActivity.this.webView.callHandler("payResult", jsonResult, new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                }
                            });
                        }
                    });
                }
            });
            // When the SDK does not take the URL, tel links open the dialer only if
            // READ_PHONE_STATE is granted, otherwise permission is requested and the link is
            // dropped; other URLs load in this WebView. Returning true in every branch means the
            // WebView never navigates on its own.
            if (!continuon) {
                closeButton.setText("");
                if (url.startsWith("tel")) {
                    Activity activity = BicycleWebActivity.this;
                    String[] permission = {Manifest.permission.READ_PHONE_STATE};
                    if (AppUtilsKt.hasPermissions(activity, permission)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    } else {
                        AppUtilsKt.requestPermissionsWithRationale(activity, "请打开相关权限", 126, permission);
                    }
                    return true;
                }
                webView.loadUrl(url);
            }
            return true;
        }
    }

}
