/*
 * Shows a web page in a WebView with a header title and back button, taking the title, a cache key
 * and a URL from intent extras. When the URL extra is null or empty, the address comes from
 * IpApplication.cacheMap under the cache key, and the activity closes if that entry is absent or
 * empty. loadUrl configures the WebView, loads the address through ServerAddress.apply and
 * installs a client that toggles an error layout, closes the screen on result callbacks and keeps
 * link navigation inside the view. onPostHandle repeats the cache lookup when interface 308
 * answers.
 */
package com.ixlavik.intelligenceportal.activity.webviewload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;

import app.net.ServerAddress;
import app.webview.click.BackClickListener;
import app.webview.click.ReloadClickListener;
import app.data.extra.NetCacheInfo;
import app.data.extra.TextPair;

import java.util.Map;

public class WebViewLoadActivity extends BaseActivity {

    //页面链接
    public String url;
    //缓存取值对应的key
    public String webViewKey;
    ////<--------- 页面头部信息 ---------->
    // 标题
    public String title;
    //网页视图
    public WebView webView;
    //页面头部标题
    public TextView titleView;
    //页面头部返回按钮
    public RelativeLayout backLayout;
    //异常界面布局
    public RelativeLayout errorLayout;

    /**
     * Set by loadUrl from the WebView on each call, so settings are reapplied every time a page is
     * loaded.
     */
    public WebSettings webSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_load);

        Intent intent = getIntent();
        // 从意图获取页面头部信息
        title = intent.getStringExtra("WEBVIEW_TITLE");
        // Key into IpApplication.cacheMap, consulted only when the URL extra is null or empty.
        webViewKey = intent.getStringExtra("WEBVIEW_KEY");
        url = intent.getStringExtra("WEBVIEW_URL");

        webView = (WebView) findViewById(R.id.webviewhelp_web_id);
        // 头部标题
        titleView = (TextView) findViewById(R.id.text_title);
        // 头部返回按钮
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);

        // 异常界面布局
        errorLayout = (RelativeLayout) findViewById(R.id.layout_http_error);
        // 重新加载按钮点击监听器
        errorLayout.setOnClickListener(new ReloadClickListener(this));

        // 设置页面头部标题
        titleView.setText(title);
        backLayout.setOnClickListener(new BackClickListener(this));
        
        //先判断url是否有效，有效直接加载，无效则重新取url
            if (url == null || "".equals(url)) {
                //缓存中取url
                if (IpApplication.cacheMap.containsKey(webViewKey) && !"".equals(IpApplication.cacheMap.get(webViewKey).value)) {
                    // Reached only when the key exists and its value is non-empty; otherwise
                    // control falls to the else branch.
                    url = IpApplication.cacheMap.get(webViewKey).value;
                    //加载页面
                    loadUrl();

                }else {
                    // Re-runs the same cache check; when the key is absent or its value is empty,
                    // neither return is reached and the activity finishes at the end of this
                    // branch.
                    IpApplication.getInstance();
                    if (IpApplication.cacheMap.containsKey(webViewKey)) {
                        IpApplication.getInstance();
                        if (!"".equals(IpApplication.cacheMap.get(webViewKey).value)) {
                            IpApplication.getInstance();
                            url = IpApplication.cacheMap.get(webViewKey).value;
                            //加载页面
                            loadUrl();
                            return;
                        }
                    }
                    this.finish();

                }

            } else {
                //加载页面
                loadUrl();
            }


    }

    /**
     * 加载url页面
     *
     */
    public final void loadUrl(){
        // 启用web工具
        webSettings = webView.getSettings();
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);

        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // File access stays allowed, but scripts in file: pages may not read other file URLs or
        // content from any other origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // 获取焦点
        webView.requestFocus();
        // 加载网址
        webView.loadUrl(ServerAddress.apply(url));

        // 隐藏滑条
        webView.setVerticalScrollBarEnabled(false);
        // 加载页面之前和之后都会调用的回调
        webView.setWebViewClient(new WebViewClient() {
            // webview开始加载页面之前
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 默认隐藏异常界面，访问不通的时候显示异常界面
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // 判断回调的url是否有需要的数据，有就关闭本页面
                if (url.contains("result=F") || url.contains("result=T")) {
                    // Any URL carrying result=F or result=T, for example
                    // ".../callback?result=T&id=1", closes the page as soon as it starts loading.
                    finish();
                }
            }

            // 加载页面时遇到错误
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Swaps the WebView for the error layout, whose click listener reloads the page.
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            };

            // 点击的url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every clicked link passes through ServerAddress.apply and loads in this same
                // view; returning true tells the WebView the load was handled here instead of by
                // another app.
                view.loadUrl(ServerAddress.apply(url));
                return true;
            };
        });
    }

    /**
     * A successful interface 308 response rereads the cache entry for webViewKey, loading the page
     * when the value is non-empty and closing otherwise. A failed 308 response also closes the
     * page, and other interface IDs are ignored.
     */
    @Override
    public void onPostHandle(int interfaceID, Object data,
                                boolean headResultCode, int headErrorCode) {
        if (headResultCode) {
            if (interfaceID == 308) {
                NetCacheInfo cacheInfo = (NetCacheInfo) data;
                Map<String, TextPair> map = IpApplication.cacheMap;
                if (map.containsKey(webViewKey) && !"".equals(map.get(webViewKey).value)) {
                    url = map.get(webViewKey).value;
                    //加载页面
                    loadUrl();
                } else {
                    this.finish();
                }
            }
        } else {
            if (interfaceID == 308) {
                finish();
            }
        }
    }

}
