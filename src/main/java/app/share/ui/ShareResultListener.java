/*
 * Adapts the wxshare helper's success flag to a ShareContent listener. Success becomes onComplete
 * with action 1, and failure becomes onError with action 2 and a generic exception; the helper's
 * message text is not passed on.
 */
package app.share.ui;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

import wxshare.WxShareHelper.ShareCallback;

public class ShareResultListener implements ShareCallback {

	public final ShareContent listener;
	
	public final Platform platform;
	
	public final HashMap extras;
	
	public ShareResultListener(ShareContent listener, Platform platform,
			HashMap extras) {
		super();
		this.listener = listener;
		this.platform = platform;
		this.extras = extras;
	}

	@Override
	public void onShareResult(boolean result, String message) {
		if (result) listener.onComplete(platform, 1, extras);
		else listener.onError(platform, 2, new Exception("share fail"));
	}

	
}
