/*
 * Makes a back button step back through the activity's web view history and close the activity
 * only when there is no earlier page. A press therefore never leaves the activity while history
 * remains.
 */
package app.webview.click;

import android.view.View;

import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;

public class BackClickListener implements View.OnClickListener {

	public final WebViewLoadActivity activity;
	
	public BackClickListener(WebViewLoadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}

}
