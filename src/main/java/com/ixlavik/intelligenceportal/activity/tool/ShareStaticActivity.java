/*
 * Forwards a share request and then closes itself at once. When the "key" extra is not empty, it
 * sets up the shared ShareHelper singleton with type 0, the key and this activity. It then sends
 * request 2907 through an HttpRequester bound to the helper's handler, so the reply goes to
 * ShareHelper rather than to this activity.
 */
package com.ixlavik.intelligenceportal.activity.tool;

import android.os.Bundle;
import android.os.Handler;

import com.ixlavik.intelligenceportal.BaseActivity;

import app.net.response.HttpRequester;
import app.share.ShareHelper;

import java.util.HashMap;

public class ShareStaticActivity extends BaseActivity {
	public String shareKey="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
			
			// 获得传递过来的截屏图片路径和分享路径
			
			String  shareDrawableFilePath=getIntent().getStringExtra("screenshotfilepath");
			shareKey=getIntent().getStringExtra("key");
			// The helper is created on first use and reused by later launches.
			if (ShareHelper.instance==null) {
				ShareHelper.instance=new ShareHelper();
			}
			ShareHelper shareHelper=ShareHelper.instance;
			String key=this.shareKey;
			if (key!=null && !key.equals("")) {
				shareHelper.shareType=0;
				shareHelper.shareKey=key;
				shareHelper.activity=this;
				Handler handler=shareHelper.handler;
				HttpRequester requester=new HttpRequester(this,handler);
				HashMap<String, String> params=new HashMap<String, String>();
				params.put("sharekey",key);
				requester.sendRequest(2907,params);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception or a missing key, so this activity never stays open.
		finish();
		
		
	}
	

}
