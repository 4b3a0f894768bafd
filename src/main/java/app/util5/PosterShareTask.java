/*
 * Loads an image in the background and shares it to WeChat as a picture message. doInBackground
 * loads a thumbnail from the URL when one is set, and otherwise returns the given bitmap.
 * onPostExecute then picks the image and reports a failure through the wxshare helper's
 * notifyResult when there is none or WeChat is missing. Otherwise it sends a request built from
 * the image, a compressed JPEG preview and the chosen scene.
 */
package app.util5;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.util4.AppUtilsKt;
import wxshare.WxShareHelper;

import java.io.ByteArrayOutputStream;

public final class PosterShareTask extends AsyncTask {

    public final String imageUrl;
    public final Bitmap bitmap;
    public final WxShareHelper callback;
    public final int targetWidth;
    public final int targetHeight;
    public final IWXAPI wxApi;
    public final int scene;

    public PosterShareTask(String iconUrl, Bitmap bitmap, WxShareHelper wxShareHelper, int w,
                    int h, IWXAPI wxAPI, int scene) {
        super();
        this.imageUrl = iconUrl;
        this.bitmap = bitmap;
        this.callback = wxShareHelper;
        this.targetWidth = w;
        this.targetHeight = h;
        this.wxApi = wxAPI;
        this.scene = scene;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        Bitmap bmp;
        if (imageUrl != null && !imageUrl.equals("")) {
            bmp = AppUtilsKt.loadThumbnail(imageUrl);
            System.out.println("-----bitmap----"+bmp+"|"+imageUrl);
        } else {
            bmp = bitmap;
        }
        return bmp;
    }

    @Override
    public void onPostExecute(Object object) {
        super.onPostExecute(object);
        Bitmap thumb;
        // With a URL, only the loaded result counts, and a null result ends the share with a
        // download failure.
        if (imageUrl != null && !imageUrl.equals("")) {
            // 网络
            if (object == null) {
                WxShareHelper.notifyResult(false, "图标下载失败");
                return;
            }else {
                thumb = (Bitmap)object;
            }
        } else if (bitmap != null) {
            System.out.println( "bitmap" + bitmap.getWidth()+"  "+ bitmap.getHeight());
            int w;
            w = targetWidth;
            int h;
            h = targetHeight;
            int sw = bitmap.getWidth();
            int sh = bitmap.getHeight();
            // A local bitmap ignores the background result and is scaled to fit the target box:
            // for a 600x400 source and a 300x300 target, scaleW is 0.5 and scaleH 0.75, so h
            // becomes 200 and the thumb is 300x200.
            double scaleW = w/(double)sw;
            double scaleH = h/(double)sh;
            // keep the aspect ratio inside the target box
            if (scaleW > scaleH) {
                w = (int)(scaleH*sw);
            } else {
                h = (int)(scaleW*sh);
            }
            Bitmap scaleImg = Bitmap.createScaledBitmap(bitmap, w, h, true);
            thumb = scaleImg;
            // 本地
        } else {
            WxShareHelper.notifyResult(false, "缺少图标");
            return;
        }

        IWXAPI api = this.wxApi;
        if (!api.isWXAppInstalled()) {
            WxShareHelper.notifyResult(false, "微信没有安装");
            return;
        }

        WXImageObject img = new WXImageObject(thumb);
        System.out.println("poster---"+img);
        WXMediaMessage  msg = new WXMediaMessage();
        msg.mediaObject = img;

        ByteArrayOutputStream stream;
        stream = new ByteArrayOutputStream();
        int bitMapQuality = 100;
        thumb.compress(Bitmap.CompressFormat.JPEG,bitMapQuality, stream);

        // Loops while the JPEG is 33 KB or more (integer KB above 32). The first pass repeats
        // quality 100, then goes from 90 down to 0, and if even quality 0 stays too large that
        // output is kept.
        while(stream.toByteArray().length / 1024 > 32 && bitMapQuality >= 0) {
            stream.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, bitMapQuality, stream);//重新压缩
            bitMapQuality -= 10;
        }
        msg.thumbData = stream.toByteArray();
        System.out.println("poster---"+img);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the fixed string "img", so repeated shares carry the same id.
        req.transaction = "img";
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

}
