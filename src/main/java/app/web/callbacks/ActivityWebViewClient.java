/*
 * Routes the page events of the activity's WebView back to MyWebViewActivity. Finished pages go to
 * handleHashUrl, and navigations other than those with the payment-host prefix go to
 * handleUrlLoad. A finished page and a load error both reveal activity.webHelper.currentView when
 * it is set. Certificate errors cancel the load, and the other overrides only call through to
 * WebViewClient.
 */
package app.web.callbacks;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavik.intelligenceportal.activity.pronunciation.MyWebViewActivity;

public class ActivityWebViewClient extends WebViewClient {
    public final MyWebViewActivity activity;

    public ActivityWebViewClient(MyWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // handleHashUrl sees the finished URL before the tip view is shown, and super runs last.
        MyWebViewActivity.handleHashUrl(activity, webView, url);
        WebView tipView = activity.webHelper.currentView;
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int i, String s, String s1) {
        // Hides activity.webView rather than the view argument, then shows the tip view in its
        // place if one exists.
        activity.webView.setVisibility(View.GONE);
        WebView tipView = activity.webHelper.currentView;
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
        super.onReceivedError(view, i, s, s1);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError ssl) {
        // Cancelling the handler stops the load instead of proceeding past the certificate error.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView load URLs with this prefix itself. Every other URL goes
        // to handleUrlLoad, and returning true tells the WebView not to load it.
        if (url.startsWith("https://wx.tenpay.com/")) {
            return false;
        }
        MyWebViewActivity.handleUrlLoad(activity, webView, url);
        return true;
    }
}
