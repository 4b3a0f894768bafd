/*
 * Runs a two-step authorization through a web page titled face recognition. On a launch whose
 * intent scheme differs from the app's own scheme, onCreate parses oemId and param from an H5 link
 * in the ZMXY_H5_CONTENT extra, saves oemId in the "data" preferences and sends request 2996,
 * whose response supplies a URL that is loaded in the WebView. When the flow comes back through a
 * URL in the app's scheme, onNewIntent reads params and sign from it and sends request 2997 with
 * the saved oemId. onPostHandle dismisses the wait dialog after each response, forwards the 2997
 * result to the shared handler and finishes.
 */
package com.ixlavik.intelligenceportal.activity.zmxy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.BaseActivity;

import app.net.ServerAddress;
import app.caldavik.web.ZmxyWebViewClient;
import app.config2.ContextHolder;
import app.net.api.ApiUrls;
import app.util.AppUtils;
import app.util2.TextHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 芝麻信用授权
 */
public class ZmxyWebActivity extends BaseActivity implements View.OnClickListener {

    // 标题
    public TextView titleView;
    // 返回按钮
    public RelativeLayout backLayout;

    public WebView webView;

    public WebSettings webSettings;
    public LinearLayout headerLayout;
    public LinearLayout footerLayout;

    public String oemId = "";
    public String param = "";
    public String params = "";
    public String sign = "";

    public String h5Content;

    public ApiUrls requestSender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmxy_web);

        requestSender = new ApiUrls(this, mHandler, this);

        h5Content = this.getIntent().getStringExtra("ZMXY_H5_CONTENT");

        titleView = (TextView) this.findViewById(R.id.text_title);
        backLayout = (RelativeLayout) this.findViewById(R.id.layout_back);
        webView = (WebView) this.findViewById(R.id.zmxy_webview);

        headerLayout = (LinearLayout) this.findViewById(R.id.header_layout);
        footerLayout = (LinearLayout) this.findViewById(R.id.footer_layout);

        titleView.setText("人脸识别");
        backLayout.setOnClickListener(this);

        //初次授权行为
        if (!AppUtils.getInstance().getScheme().equals(getIntent().getScheme())) {
            // 从H5内容中解析oemId、param和returnScheme
            String oemIdValue = "";
            String paramValue = "";
            String returnScheme = "";
            try {
                String[] pairs = h5Content.trim().split("znmh://zmxyAuth?")[1].split("&");
                for (int index = 0; index < pairs.length; index++) {
                    // The checks run in order, so a pair is assigned to the first name it
                    // contains.
                    if (pairs[index].contains("oemId")) {
                        oemIdValue = pairs[index].split("oemId=")[1];
                    } else if (pairs[index].contains("param")) {
                        paramValue = pairs[index].split("param=")[1];
                    } else if (pairs[index].contains("returnScheme")) {
                        returnScheme = pairs[index].split("returnScheme=")[1];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String[] array = {oemIdValue, paramValue, returnScheme};

            oemId = array[0];
            param = array[1];

            // commit writes synchronously, and onNewIntent later reads oemId from these
            // preferences rather than from the field.
            SharedPreferences.Editor editor = ContextHolder.getInstance(this).context
                    .getSharedPreferences("data", 0).edit();
            editor.putString("zmxy_oemid", oemId);
            editor.commit();

            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }

            HashMap<String, String> paramMap =  TextHelper.pairMapFour("oemId",oemId,"param",param);
            // The app's own scheme plus "://" is sent, the same scheme onNewIntent checks for when
            // the flow returns.
            paramMap.put("schema",AppUtils.getInstance().getScheme()+"://");
            requestSender.requestSender.sendRequest(2996,paramMap);//获取芝麻授权H5地址

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which the scheme check and data parsing
        // below rely on.
        setIntent(intent);

        //二次返回平台行为
        if (AppUtils.getInstance().getScheme().equals(getIntent().getScheme())) {
            String code = getIntent().getDataString();
            String separator = AppUtils.getInstance().getScheme() + "://\\?";
            // 从返回地址中解析params和sign
            String paramsValue = "";
            String signValue = "";
            try {
                String[] pairs = code.trim().split(separator)[1].split("&");
                for (int index = 0; index < pairs.length; index++) {
                    if (pairs[index].contains("params")) {
                        paramsValue = pairs[index].split("params=")[1];
                    } else if (pairs[index].contains("sign")) {
                        signValue = pairs[index].split("sign=")[1];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String[] array = {paramsValue, signValue};
            params = array[0];
            sign = array[1];

            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }

            requestSender = new ApiUrls(this, mHandler, this);

            String savedOemId = ContextHolder.getInstance(this).context
                    .getSharedPreferences("data", 0).getString("zmxy_oemid", "");
            // oemId comes from the preferences written in onCreate and is empty if nothing was
            // stored there.
            HashMap<String, String> zmxyMap = TextHelper.pairMapFour("oemId",savedOemId,"type","1");
            zmxyMap.put("sign",sign);
            zmxyMap.put("params",params);
            requestSender.requestSender.sendRequest(2997,zmxyMap);//芝麻授权
        }
    }

    @Override
    public void onPostHandle(int interfaceID, Object data,
                                boolean headResultCode, int headErrorCode, String headErrorDesc) {
        super.onPostHandle(interfaceID, data, headResultCode, headErrorCode,
                headErrorDesc);

        // Runs for every response, success or failure, undoing the show calls made before each
        // request.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (headResultCode) {

            switch (interfaceID) {
                case 2996: {
                    JSONObject json = (JSONObject) data;
                    // optString returns an empty string when the response has no url field, and
                    // that value is still passed through ServerAddress.apply and loaded.
                    String url = json.optString("url");

                    // 启用web工具
                    webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setPluginState(WebSettings.PluginState.ON);
                    // 是否允许访问文件
                    webSettings.setAllowFileAccess(true);
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                    // 是否允许JS打开新的窗口,默认值false
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    // 设置html加载后是否自动缩放页面
                    webSettings.setLoadWithOverviewMode(true);

                    webView.setWebChromeClient(new WebChromeClient());

                    webView.loadUrl(ServerAddress.apply(url));

                    webView.setWebViewClient(new ZmxyWebViewClient(this));
                }
                break;
                case 2997: {
                    JSONObject json = (JSONObject) data;
                    String authResult = json.optString("result");

                    // The whole response JSON is forwarded with what = 0 to the handler held by
                    // ContextHolder before this activity finishes.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = json;

                    ContextHolder.getInstance(this).handler.sendMessage(msg);

                    finish();
                }
                break;
            }

        } else {
            // On failure a non-empty server description is shown as a long toast, and the activity
            // stays open.
            if (headErrorDesc != null && !"".equals(headErrorDesc)) {
                Toast.makeText(this, headErrorDesc, Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the header back button is registered with this listener; it closes the activity
        // without sending any request.
        int viewID = v.getId();
        switch (viewID) {
            case R.id.layout_back: {
                finish();
            }
            break;
        }
    }

}
