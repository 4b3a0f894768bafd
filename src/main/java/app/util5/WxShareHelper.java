/*
 * Shares a web page link to WeChat with a small preview image. init keeps one instance, whose
 * constructor sets the static WxConfig.appId and creates the IWXAPI client. shareWebpage runs a
 * background task that fetches or takes the icon, falls back to a bundled resource and shrinks the
 * image. The main-thread step then checks that WeChat is installed and sends a webpage request.
 * Failures are reported through the wxshare helper's static notifyResult.
 */
package app.util5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.util4.AppUtilsKt;
import wxshare.WxConfig;

public class WxShareHelper {
    public static WxShareHelper instance;
    /**
     * Only the first call builds the instance; later calls return it as is, and their context and
     * id are ignored.
     */
    public static WxShareHelper init(Context ctx, String id) {
        if (instance == null) {
            instance = new WxShareHelper(ctx,id);
        }
        return instance;
    }
    public Context context ;
    public IWXAPI wxApi;
    public WxShareHelper(Context ctx, String id) {
        this.context = ctx;
        WxConfig.appId = id;
        // The id is written to WxConfig.appId before the client is created from it, and the third
        // argument asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(context, WxConfig.appId, true);
        ctx.getPackageName();
        ctx.getPackageName();

    }
    public  void shareWebpage(int scene, String title, String des, String link, String iconUrl, Bitmap bitmap, wxshare.WxShareHelper.ShareCallback callback){
        // 从网络
        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] objects) {
                Bitmap bmp = null;
                if (iconUrl != null && !iconUrl.equals("")) {
                    try {
                        Request request = new Request.Builder().url(iconUrl).build();
                        Response response = new OkHttpClient().newCall(request).execute();
                        // contentLength is -1 when the server gives no length, so the sized buffer
                        // is used only for a positive length; any network or decode error is
                        // printed and leaves bmp null.
                        int length = (int) response.body().contentLength();
                        InputStream is = response.body().byteStream();
                        BufferedInputStream inBuff = length > 0
                                ? new BufferedInputStream(is, length)
                                : new BufferedInputStream(is);
                        bmp = BitmapFactory.decodeStream(inBuff);
                        inBuff.close();
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("-----bitmap----" + bmp + "|" + iconUrl);
                } else if (bitmap != null) {
                    bmp = bitmap;
                }
                // A null bmp, from a failed download or from having no bitmap at all, is replaced
                // by a bundled drawable so the scaling below has an image.
                if (bmp == null || "".equals(bmp)) {
                    // fallback thumbnail resource
                    bmp = BitmapFactory.decodeResource(context.getResources(), 2131166153);
                }
                // Shrinks by a whole-number factor, the longer side divided by 150: 600x400 gives
                // scale 4 and 150x100, while 200x100 gives scale 1 and stays as it is.
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                int scale = 1;
                if (w > 150 || h > 150) {
                    if (w > h) {
                        scale = w / 150;
                    } else {
                        scale = h / 150;
                    }
                }
                return Bitmap.createScaledBitmap(bmp, w / scale, h / scale, true);
            }

            @Override
            public void onPostExecute(Object object) {
                super.onPostExecute(object);
                Bitmap thumb;
                if (iconUrl != null && !iconUrl.equals("")) {
                    if (object == null) {
                        wxshare.WxShareHelper.notifyResult(false, "图标下载失败");
                        return;
                    }else {
                        thumb = (Bitmap)object;
                    }
                }else {
                    // The thumb here is the background result, already scaled, not the raw bitmap.
                    if (bitmap != null) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        if (w > 150 || h > 150) {
                            if (w > h) {
                                w /= w / 150;
                            } else {
                                h /= h / 150;
                            }
                        }
                        thumb = (Bitmap)object;
                    }else {
                        wxshare.WxShareHelper.notifyResult(false, "缺少图标");
                        return;
                    }
                }
                if (!wxApi.isWXAppInstalled()) {
                    wxshare.WxShareHelper.notifyResult(false, "微信没有安装");
                    return;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time gives shares made in different milliseconds different
                // transaction ids.
                req.transaction = "webpage" + System.currentTimeMillis();

                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = link;

                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = title;
                msg.description = des;
                // The thumb is turned into PNG bytes for the preview, and scene picks where WeChat
                // posts the page.
                msg.thumbData = AppUtilsKt.bitmapToPngBytes(thumb,true);
                req.message = msg;
                req.scene = scene;

                wxApi.sendReq(req);

            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

        }.execute(new String[0]);

    }



}
