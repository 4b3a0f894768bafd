/*
 * Prepares an image off the UI thread and sends it to a WeChat chat session. doInBackground loads
 * a thumbnail from path when path is non-empty, and otherwise hands back the given bitmap.
 * onPostExecute then checks that result and checks that WeChat is installed. It wraps the image in
 * a WXMediaMessage with PNG thumb bytes and calls sendReq. Each failure is reported through
 * WxShareHelper.notifyResult with a message, and nothing is sent.
 */
package app.web.callbacks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.util4.AppUtilsKt;
import wxshare.WxShareHelper;

/**
 * 图片处理并分享WX
 */
public class ShareImageTask extends AsyncTask {
    public final String path;
    public final Bitmap icon;
    public final WxShareHelper toaster;
    public final IWXAPI api;

    public ShareImageTask(MoudleWebFragmentNew fragment, String path, Bitmap bitmap, WxShareHelper toaster, IWXAPI api) {
        this.path = path;
        this.icon = bitmap;
        this.toaster = toaster;
        this.api = api;
    }

    //onPreExecute方法用于在执行后台任务前做一些UI操作
    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    //doInBackground方法内部执行后台任务,不可在此方法内修改UI
    @Override
    public Object doInBackground(Object[] paramVarArgs) {
        Bitmap thumbz = null;
        // A non-empty path takes priority over icon; with path null or "" the icon is returned as
        // is, possibly null.
        if (null != this.path && !this.path.equals("")) {
            thumbz = AppUtilsKt.loadThumbnail(this.path);
            System.out.println("-----bitmap----" + thumbz + "|" + this.path);
        } else {
            if (null != icon) {
                thumbz = icon;
            }
        }

        return thumbz;
    }

    //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        Bitmap thumb = null;

        // Repeats the background branch so each failure gets its own message: a path whose
        // thumbnail did not load, or a missing icon.
        if (null != this.path && !this.path.equals("")) {
            if (null == result) {
                WxShareHelper.notifyResult(false, "图标下载失败");
                return;
            }
            thumb = (Bitmap) result;
        } else {
            if (null == icon) {
                WxShareHelper.notifyResult(false, "缺少图标");
                return;
            }
            // Only the icon branch is scaled, to 150 by 150 with filtering; a thumbnail from path
            // is sent at whatever size loadThumbnail returned.
            thumb = Bitmap.createScaledBitmap(icon, 150, 150, true);
        }

        if (!api.isWXAppInstalled()) {
            WxShareHelper.notifyResult(false, "微信没有安装");
            return;
        }

        WXImageObject imgObj = new WXImageObject(thumb);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        msg.thumbData = AppUtilsKt.bitmapToPngBytes(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }
}
