/*
 * Reloads the page currently shown in the activity's web view each time the view is clicked,
 * leaving the browsing history as it was.
 */
package app.webview.click;

import android.view.View;

import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;

public class ReloadClickListener implements View.OnClickListener {

	public final WebViewLoadActivity activity;
	
	public ReloadClickListener(WebViewLoadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}
}
