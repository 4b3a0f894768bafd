/*
 * Drives MoudleWebFragmentNew's WebView. onPageStarted applies userAgent, hides reloadLayout and
 * stores currentUrl for shouldOverrideUrlLoading. onPageFinished claims upload or hash-route URLs
 * and tags the WebView under R.id.layout. It then hides the progress view, reveals
 * webViewManager.currentView, parses share parameters, may move the page's map to lastLocation and
 * refreshes the back button. Load errors swap the WebView for reloadLayout, and certificate errors
 * cancel the load.
 */
package app.web.callbacks;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.huawei.hms.scankit.R;

public class NewFragmentWebViewClient extends WebViewClient {
    public final MoudleWebFragmentNew fragment;

    public NewFragmentWebViewClient(MoudleWebFragmentNew fragment) {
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
        // When handleUploadImgByClient claims the URL, the tag is set to true and the route checks are
        // skipped.
        boolean handled = MoudleWebFragmentNew.handleUploadImgByClient(fragment, url);
        // Starts true and is cleared only when a hash route falls through every check, so the tag
        // is set only when something claimed the URL.
        boolean routeMatched = true;
        // Enters only when the URL has both '#' and '?' and its first '#' is at index 0 or not
        // preceded by '='. For example "page?a=1#/pay" enters with route "/pay", while "page?a=#b"
        // does not.
        if (!handled) {
            // A hash route (text after '#') that none of the route checks claims is saved and applied
            if ((!url.contains("#") || url.indexOf("#") == 0
                    || !url.substring(url.indexOf("#") - 1, url.indexOf("#")).equals("="))
                    && url.contains("#") && url.contains("?")) {
                String route;
                // A '#' in the last position leaves no route text, so the whole URL is used;
                // "p?a=1#" yields route "p?a=1#".
                if (url.indexOf("#") < url.length() - 1) {
                    route = url.substring(url.indexOf("#") + 1, url.length());
                } else {
                    route = url;
                }
                // The four checks run in this order and stop at the first that returns true. If
                // none claims the route, the title and nav bar colour are taken from it.
                if (!fragment.handleCallScheme(route) && !fragment.handleTypeParam(route)
                        && !fragment.handleScheme(route) && !fragment.handleAlipayScheme(route)) {
                    fragment.updateTitle(route);
                    fragment.updateNavBarColor(route);
                    routeMatched = false;
                }
            } else {
                routeMatched = false;
            }
            if (routeMatched) {
                webView.setTag(R.id.layout, routeMatched);
            }
        } else {
            webView.setTag(R.id.layout, true);
        }
        fragment.progressLayout.setVisibility(View.GONE);

        WebView tipView = fragment.webViewManager.currentView;
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }

        // Reads the fragment's main WebView URL rather than the url argument.
        fragment.parseShareParams(fragment.webView.getUrl());

        try {
            // lastLocation is sent to the page's moveTo as longitude, latitude, 0 and then reset.
            // Any exception is only printed, so the back button update below still runs.
            if (fragment.lastLocation != null && fragment.handleLocationParam(fragment.webView.getUrl())) {
                fragment.webView.loadUrl("javascript:moveTo(" + fragment.lastLocation.getLongitude() + "," + fragment.lastLocation.getLatitude() + ",0)");
                fragment.lastLocation.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragment.updateBackButton();
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Set before super at every page start, so each load uses fragment.userAgent.
        view.getSettings().setUserAgentString(fragment.userAgent);
        fragment.reloadLayout.setVisibility(View.INVISIBLE);
        super.onPageStarted(view, url, favicon);
        // Read by shouldOverrideUrlLoading to recognise a link to the page that just started.
        fragment.currentUrl = url;
    }

    @Override
    public void onReceivedError(WebView view, int i, String s, String s1) {
        // Shows the reload view and hides the progress view and the fragment's WebView, the
        // reverse of onPageStarted hiding reloadLayout.
        fragment.reloadLayout.setVisibility(View.VISIBLE);
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.GONE);

        WebView tipView = fragment.webViewManager.currentView;
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
        super.onReceivedError(view, i, s, s1);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError ssl) {
        // Cancelling stops the load rather than proceeding past the certificate error.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // This prefix is left to the WebView before currentUrl or overrideUrlLoading are
        // consulted.
        if (url.startsWith("https://wx.tenpay.com/")) {
            return false;
        }

        // A link equal to the page that just started is loaded explicitly. Other links go to
        // overrideUrlLoading, and those it does not claim fall back to the default behaviour.
        if (fragment.currentUrl != null && fragment.currentUrl.equals(url)) {
            webView.loadUrl(url);
        } else if (!fragment.overrideUrlLoading(url)) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        return true;
    }
}
