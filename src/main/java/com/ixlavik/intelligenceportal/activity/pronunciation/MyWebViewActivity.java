/*
 * A browser screen for a URL passed in by intent. onCreate configures the WebView, loads the
 * initial URL, and installs a WebViewTabs helper and a chrome client. Navigation can swap webView
 * for another view held by WebViewTabs (openUrl, popToRoot), so bindChromeClient is reapplied
 * after each swap. goBack tries three levels in turn: in-page hash history, then windows opened by
 * window.open, then history entries, skipping those marked isReplaced=1, isGoBack=1 or
 * data:text/html. handleUrlLoad uses lastClickTime to treat loads within 800 ms of the previous
 * one differently.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.scankit.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.net.ServerAddress;
import app.util.common.CommonUtils;
import app.web.WebViewTabs;
import app.web.callbacks.ActivityWebViewClient;

import org.apache.commons.lang3.StringUtils;

public class MyWebViewActivity extends BaseActivity {

    /**
     * 粘性toolbar
     */
    public LinearLayout toolbar;

    /**
     * 进度条装置
     */
    public ProgressBar progressBar;

    /**
     * 标题栏返回区域
     */
    public RelativeLayout titleBar;

    /**
     * 分享
     */
    public ImageButton shareButton;

    /**
     * 返回
     */
    public ImageButton backButton;

    /**
     * 进入activity的时候传进来的链接
     */
    public String initialUrl;

    /**
     * 浏览器网页视图
     */
    public WebView webView;

    /**
     * 顶部标题栏文字
     */
    public TextView titleText;

    /**
     * 该activity的标题
     */
    public String pageTitle;

    /**
     * 浏览器打开方式的封装处理
     */
    public WebViewTabs webHelper;

    /**
     * 记录上一次加载链接的时间，用于判断跳转是否过快
     */
    public long lastClickTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywebview);
        // Setting the time here means a load within 800 ms of opening the screen counts as too
        // fast in handleUrlLoad.
        lastClickTime = System.currentTimeMillis(); // 记录初次进入的时间
        initialUrl = "" + getIntent().getStringExtra("url");
        pageTitle = "" + getIntent().getStringExtra("title");

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Pages are always fetched from the network, never from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(ServerAddress.apply(initialUrl));

        ActivityWebViewClient exteralPageWebViewClient = new ActivityWebViewClient(this);
        webHelper = new WebViewTabs(webView, exteralPageWebViewClient);
        // webView is a field that later navigation may reassign, so any code holding it must read
        // the field again instead of keeping a reference.
        webHelper.configureWebView(webView);
        webView.setWebViewClient(exteralPageWebViewClient);
        bindChromeClient();
        webView.requestFocus();
        titleBar = (RelativeLayout) findViewById(R.id.layout_title_back);
        titleText = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);

        // 分享按钮不显示
        shareButton = (ImageButton) findViewById(R.id.share_button);
        shareButton.setVisibility(View.GONE);

        toolbar = (LinearLayout) findViewById(R.id.sticky_toolbar);
        backButton = (ImageButton) findViewById(R.id.back_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_view);
        // The toolbar stays invisible until the first back action, because goBack makes it
        // visible.
        toolbar.setVisibility(View.INVISIBLE);

        titleText.setText(pageTitle);

        // The toolbar back button closes the screen outright, while the title bar goes through
        // goBack's history handling.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack(MyWebViewActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 页面统一处理回退的函数 如果当前的view内部可以回退，就回退
     */
    public static void handleBack(MyWebViewActivity mActivity) {
        mActivity.goBack();
    }

    /**
     * 处理window.open()打开的多个窗体和页面历史记录的回退
     */
    public final void goBack() {
        toolbar.setVisibility(View.VISIBLE);
        // First level: the current page has a "#" in its URL, the view has no tag under
        // R.id.layout, and the WebView can go back. One step back then stays within hash
        // navigation.
        if (webView != null && webView.getUrl() != null && webView.getUrl().contains("#") && webView.getTag(R.id.layout) == null && webView.canGoBack()) {
            webView.goBack();
        } else if (webHelper.hasOpenWindows()) {
            webView = webHelper.popToRoot();
            if (webView.getUrl() != null && webView.getUrl().contains("refresh=yes")) {
                webView.reload();
            }
        } else {
            // Third level: find the nearest earlier history entry that is not marked to be
            // skipped.
            WebBackForwardList history = webView.copyBackForwardList();
            if (history == null) {
                webView.goBack();
            }
            int currentIdex = history.getCurrentIndex();
            int last = currentIdex;
            WebHistoryItem historyItem = history.getItemAtIndex(currentIdex);
            int index;
            // 跳过被替换掉的页面
            for (index = currentIdex; historyItem != null && StringUtils.isNotEmpty(historyItem.getUrl()) && historyItem.getUrl().contains("isReplaced=1"); index--) {
                historyItem = history.getItemAtIndex(index - 1);
            }
            index = index - 1;
            // This skips entries marked isGoBack=1 and data:text/html pages. For example, with
            // history [A, B(isGoBack=1), C] and C current, index goes 2→1, B is skipped, and the
            // walk stops at A with index 0.
            while (index >= 0) {
                String url = null;
                if (history.getItemAtIndex(index) != null) {
                    url = history.getItemAtIndex(index).getUrl();
                }
                if (StringUtils.isEmpty(url) || (!url.contains("isGoBack=1") && !url.startsWith("data:text/html"))) {
                    break;
                }
                // If even the first entry should be skipped, nothing is left to return to, so the
                // screen closes.
                if (index == 0) {
                    finish();
                    return;
                }
                index--;
            }
            if (index < 0) {
                finish();
                return;
            }

            // The offset is negative. In the example above, last is 2 and index is 0, so this
            // moves back two steps to A.
            webView.goBackOrForward(-last + index);
        }
    }

    public final void bindChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears as soon as a new load reports lower progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                CommonUtils.askGeolocation(MyWebViewActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onCreateWindow(WebView view, final boolean isDialog, boolean isUserGesture, Message resultMsg) {
                try {
                    WebView newWindow = new WebView(view.getContext());
                    WebViewClient webViewClient = new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            try {
                                webView = webHelper.openUrl(url);
                                bindChromeClient();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    };
                    newWindow.setWebViewClient(webViewClient);
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWindow);
                    resultMsg.sendToTarget();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        });
    }

    public static boolean handleHashUrl(MyWebViewActivity mActivity, WebView view, String url) {
        boolean isUrlReload = false;
        if (!url.contains("#") || url.indexOf("#") == 0
                || !url.substring(url.indexOf("#") - 1, url.indexOf("#")).equals("=")) {
            if (url.contains("#") && url.contains("?")) {
                // 取出#后面的片段名
                String thisFragmentName = "";
                if (url.indexOf("#") < url.length() - 1) {
                    thisFragmentName = url.substring(url.indexOf("#") + 1, url.length());
                }
            }
        }
        return isUrlReload;
    }

    /**
     * Every call updates lastClickTime, so the 800 ms window is measured from the previous load.
     * For example, a load 500 ms after the previous one sets openInNewTab to true and reuses the
     * current webView. A load 1000 ms after it goes through webHelper.openUrl.
     */
    public static boolean handleUrlLoad(MyWebViewActivity mActivity, WebView view, String url) {
        boolean openInNewTab = false;
        if ((mActivity.lastClickTime != -1)) {
            if (System.currentTimeMillis() - mActivity.lastClickTime <= 800) {
                openInNewTab = true;
            } else {
                openInNewTab = false;
            }
        }
        mActivity.lastClickTime = System.currentTimeMillis();
        if (!openInNewTab) {
            mActivity.webView = mActivity.webHelper.openUrl(url);
        } else {
            mActivity.webView.loadUrl(ServerAddress.apply(url)); // 太快
        }
        // webView may now be a different instance, so the progress, window and geolocation
        // handling is attached again.
        mActivity.bindChromeClient();


        return false;
    }
}
