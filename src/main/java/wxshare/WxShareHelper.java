/*
 * Shares a web page to WeChat through the WeChat open SDK, keeping one lazily created helper and
 * one-shot callbacks in static fields. shareWebpage stores the caller's callback and loads a
 * thumbnail in an AsyncTask's background step. The main-thread post step then checks the thumbnail
 * and that WeChat is installed before building and sending a webpage request. Failures before
 * sending go through notifyResult, which calls and then clears both static callbacks.
 */
package wxshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;

public class WxShareHelper {
    public IWXAPI api;
    public Context context;
    public android.graphics.Bitmap thumb;
    public String url;
    public String description;
    public String title;
    /**
     * Shared helper that getInstance fills on first call; PlatformClickListener reads its title,
     * url and thumbnail fields to share again.
     */
    public static WxShareHelper instance;
    public static ShareCallback shareCallback;
    /**
     * Second one-shot listener, notified after shareCallback and cleared the same way.
     */
    public static ShareCallback resultCallback;
    public String imageUrl;

    public WxShareHelper(Context context, String wxAppId) {
        this.context = context;
        // Overwrites the global app id before the SDK handle is created with it.
        WxConfig.appId = wxAppId;
        api = WXAPIFactory.createWXAPI(context, WxConfig.appId, true);
        this.context.getPackageName();
        this.context.getPackageName();
    }

    /**
     * Only the first call constructs; later calls return the same helper and ignore their context
     * and wxAppId.
     */
    public static WxShareHelper getInstance(Context context, String wxAppId) {

        if (instance == null) {

            instance = new WxShareHelper(context, wxAppId);
        }

        return instance;
    }


    public void shareWebpage(int scene,String title, String description, String url, String imageUrl, Bitmap thumb, ShareCallback shareCallback) {
        // A null callback leaves any earlier pending callback in place; this writes the static
        // field, not an instance one.
        if (shareCallback != null) {
            this.shareCallback = shareCallback;
        }

        new AsyncTask() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();


            }


            @Override
            public Object doInBackground(Object[] objects) {
                Bitmap bitmap = null;
                // A non-empty imageUrl wins over thumb; an empty string counts as no URL.
                if (imageUrl != null && !imageUrl.equals("")) {
                    bitmap = AppUtilsKt.loadThumbnail(imageUrl);


                } else if (thumb != null) {

                    bitmap = thumb;

                }

                return bitmap;

            }

            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);

                Bitmap realThumb;
                if (imageUrl != null && !imageUrl.equals("")) {
                    // No bitmap came back from the download, so the share stops here.
                    if (o == null) {
                        notifyResult(false, "图标下载失败");
                        return;
                    }



                    realThumb = (Bitmap) o;


                } else {
                    if (thumb == null) {
                        notifyResult(false, "缺少图标");
                        return;
                    }

                    // Only a caller-supplied thumb is scaled to 150 by 150; a downloaded image is
                    // sent at whatever size loadThumbnail returned.
                    Bitmap b2 = Bitmap.createScaledBitmap(thumb, 150, 150, true);

                    realThumb = b2;
                }




                if (!api.isWXAppInstalled()) {
                    notifyResult(false, "微信没有安装");
                    return;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The word webpage followed by the current time in milliseconds, so requests built
                // in different milliseconds get different ids.
                req.transaction = TextHelper.newBuilder("webpage").append(System.currentTimeMillis()).toString();
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;


                msg.thumbData = AppUtilsKt.bitmapToPngBytes(realThumb, true);
                req.message = msg;
                // PlatformClickListener passes WXSceneSession for a chat or WXSceneTimeline for
                // the timeline.
                req.scene = scene;
                api.sendReq(req);

            }
        }.execute();


    }



    /**
     * Each stored callback is called at most once and then set to null, so a later result reaches
     * only callbacks registered again.
     */
    public static void notifyResult(boolean success, String code) {
        if (shareCallback != null) {
            shareCallback.onShareResult(success, code);
            shareCallback = null;
        }
        if (resultCallback != null) {
            resultCallback.onShareResult(success, code);
            resultCallback = null;
        }
    }

    public interface ShareCallback {
        void onShareResult(boolean success, String code);
    }


}
