/*
 * Drives the web page shown in the zmxy activity. Every link the page follows passes through
 * shouldOverrideUrlLoading, which first asks redirectToApp whether the link should leave the web
 * view. If it leaves, the activity finishes; if not, the link is rewritten by ServerAddress.apply
 * and loaded in place. Load errors swap the activity's header for its footer, and SSL errors stop
 * the load.
 */
package app.caldavik.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavik.intelligenceportal.activity.zmxy.ZmxyWebActivity;

import app.net.ServerAddress;
import app.util.AppUtils;

import java.net.URISyntaxException;

public class ZmxyWebViewClient extends WebViewClient {

	public final ZmxyWebActivity activity;
	
	public ZmxyWebViewClient(ZmxyWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// On any load error the footer is shown and the header hidden; nothing in this class
		// switches them back.
		activity.footerLayout.setVisibility(View.VISIBLE);
		activity.headerLayout.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling refuses the page for every SSL error, so the load stops instead of going on.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		AppUtils.getInstance();
		boolean isFinish = redirectToApp(activity, url);
		// A handed-off link leaves nothing to show here, so the activity closes, and returning
		// true tells the web view not to load the URL itself.
		if (isFinish) {
			activity.finish();
			return true;
		}
		// Web links are loaded by hand after rewriting; returning true keeps the web view from
		// also loading the unrewritten URL.
		webView.loadUrl(ServerAddress.apply(url));
		return true;
	}

	/**
	 * Hands links that are not http(s) to another app; returns true when the link was handed off.
	 */
	private boolean redirectToApp(Activity host, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		if (url.startsWith("intent://")) {
			try {
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing the component and selector means the parsed intent is resolved only by
				// its action, category and data, not aimed at a named component.
				intent.setComponent(null);
				intent.setSelector(null);
				host.startActivityIfNeeded(intent, -1);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			try {
				host.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		// This is reached for any non-http(s) URL, even when parsing failed or no app took the
		// intent, so such links always close the activity.
		return true;
	}

}
