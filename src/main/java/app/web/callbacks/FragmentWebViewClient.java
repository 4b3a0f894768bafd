/*
 * WebViewClient for MoudleWebFragment that sends every URL navigation to
 * MoudleWebFragment.openWebPage and reports it as handled. The remaining overrides only call
 * through to WebViewClient.
 */
package app.web.callbacks;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragment;

public class FragmentWebViewClient extends WebViewClient {
    public final MoudleWebFragment fragment;

    public FragmentWebViewClient(MoudleWebFragment fragment) {
        this.fragment = fragment;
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
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after openWebPage means the WebView never loads the URL itself. What
        // appears next depends entirely on openWebPage.
        MoudleWebFragment.openWebPage(fragment, view, url);
        return true;
    }
}
