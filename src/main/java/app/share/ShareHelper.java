/*
 * Runs a share flow through one Handler, with fields holding state between messages and share
 * opening the share UI. A what of 0 sends a request carrying shareKey when the user type is "0". A
 * what of 2907 parses a JSON reply into title, shareMessage and shareUrl and, by shareType, shares
 * at once, starts an image upload, or shares a URL built from the fallback fields. A what of 10000
 * reads sharePicUrl and shares, and 10001 and 10003 show toasts. Callers must set activity,
 * shareType and the fallback fields before these messages arrive.
 */
package app.share;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.R;

import app.share.ui.ShareContent;
import app.data.JsonResult;
import app.data.ResponseModel;
import app.config2.AppConstants;
import app.net.api.ImageUploadTask;
import app.web.StorageUtils;
import app.web.ErrorLogger;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util2.TextHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareHelper {
	public static ShareHelper instance;
	
	public String title;
	public String shareMessage;
	public String shareUrl;
	public String shareKey;
	/**
	 * Starts at -1, which matches no 2907 branch, so nothing is shared until a caller sets 0, 1 or
	 * 2.
	 */
	public int shareType = -1;
	public String fallbackText;
	public String fallbackTitle;
	public String fallbackContentUrl;
	public BaseActivity activity;

	/**
	 * new Handler() binds to the Looper of the constructing thread, so instances must be created
	 * on a thread that has one.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Every message first dismisses a showing popup dialog; errors here are only
				// printed so message handling continues.
				if (activity != null && activity.mPopupDialog != null && activity.mPopupDialog.isShowing()) {
					activity.mPopupDialog.dismiss();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			switch (msg.what) {
			case 0:
				String result = IpApplication.getInstance().getUserType();
				if ("0".equals(result)) {
					// The requester is given this same handler, so its replies are delivered back
					// into handleMessage.
					HttpRequester httpRequester = new HttpRequester(activity, handler);
					Map<String, String> params = new HashMap<String, String>();
					params.put("shareKey", shareKey);
					httpRequester.sendRequest(2913, params);
				}
				break;
			case 2907:
				try {
					JsonResult jsonResult = null;
					Object obj = msg.obj;
					if (null != obj) {
						// The header object is parsed by ResponseModel and the body string as a
						// JSONObject; a null msg.obj leaves jsonResult null, so the next access
						// throws and the catch logs it.
						final String jsonStr = String.valueOf(((ApiResult) obj).rawJson);
						jsonResult = new JsonResult();
						final JSONObject json = new JSONObject(jsonStr);
						final ResponseModel response = ResponseModel.parse(json.optJSONObject("header").toString());
						final String body = json.optString("body");
						final JSONObject jobj = new JSONObject(body);
						jsonResult.response = response;
						jsonResult.json = jobj;
					}

					ResponseModel mResult = jsonResult.response;
					if (mResult == null)
						throw new NullPointerException();

					if (jsonResult.response == null)
						throw new NullPointerException();

					JSONObject json = jsonResult.json;
					// These fields persist on the instance because the 10000 case later reuses
					// shareUrl and shareMessage.
					title = json.optString("title");
					shareMessage = json.optString("sharemsg");
					shareUrl = json.optString("url");
					if (shareType == 0) {
						share(activity, false, title, shareMessage, null, shareUrl);
					}else if(shareType == 1){
						// The upload task is given this handler; cases 10000 and 10001 below
						// consume an upload outcome.
						ImageUploadTask splashImageUploadTask = new ImageUploadTask(handler, AppConstants.uploadPicUrl, StorageUtils.tempPath, "", "", "0", "8");
						splashImageUploadTask.start();
					} else if(shareType == 2){
						// Example: shareUrl "u", fallbackText "a b", fallbackContentUrl "c" yields
						// "u?imgURL=&text=a+b&contentURL=c"; a null fallback field makes encode
						// throw, which the catch logs.
						String param = shareUrl+"?imgURL=&text="+java.net.URLEncoder.encode(fallbackText, "UTF-8")+"&contentURL="+java.net.URLEncoder.encode(fallbackContentUrl, "UTF-8");
						share(activity, false, fallbackTitle, fallbackText, null, param);
					}
				}catch (Exception e) {
					final StringBuilder sb = TextHelper.newBuilder("parse erro in activity request:").append(msg.what);
					ErrorLogger.log(e, BaseActivity.class, sb.toString());
					e.printStackTrace();
				} 
				break;
			case 10000:// 上传图片成功
				try {
					// msg.obj must be the raw JSON string here; the parsed URL is encoded and
					// appended to the shareUrl stored by an earlier 2907 message.
					String sharePicUrl = new JSONObject((String) msg.obj).optJSONObject("body").optString("sharePicUrl");
					String param = shareUrl+"?imgURL=" + java.net.URLEncoder.encode(sharePicUrl, "UTF-8") + "&text=" + java.net.URLEncoder.encode(shareMessage, "UTF-8");
					share(activity, false, title, shareMessage, null, param);
				} catch (org.json.JSONException e1) {
					e1.printStackTrace();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				break;
			case 10001:// 上传图片失败
				Toast.makeText(activity, "分享失败，请检查您的网络！", Toast.LENGTH_LONG).show();
				break;
			case 10003:// 网络异常
				Toast.makeText(activity, "亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	/**
	 * Fills a ShareContent bound to this handler with fixed app name, address, coordinates and
	 * icon plus the given title, text and url; platform is added only when non-null, and shareOnly
	 * is always set before show opens the UI.
	 */
	public void share(Context context, boolean showDialog, String title, String shareMessage, String platform, String url){
		final ShareContent content = new ShareContent(handler);
		content.appName = "城市资讯"; 
		content.params.put("address", "12345678901");
		content.params.put("title", title);
		content.params.put("text", shareMessage);
		content.setIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
		content.params.put("url", url);
		content.params.put("latitude", 23.056082f);
		content.params.put("longitude", 113.385710f);
		content.showDialog = showDialog;
		if (platform != null) {
			content.params.put("platform", platform);
		}
		content.shareOnly = true;
		content.show(context);
	}

}
