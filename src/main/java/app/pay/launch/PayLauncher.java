/*
 * Starts an external payment flow chosen by the request's type code: a WeChat mini program for
 * "01", an Alipay QR-code intent for "02", and an Alipay mini app page for "04". Any other code
 * does nothing. The payload is parsed as JSON for routing fields and is also passed on
 * URL-encoded, so the target page receives the whole request. The context is held only weakly, so
 * each path fetches it again and stops quietly once it is gone. Caught exceptions are printed and
 * not reported further, and toasts flag missing configuration.
 */
package app.pay.launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.util2.TextHelper;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLauncher {

  /**
   * Created on the first getInstance call, which fixes the context that is kept.
   */
  public static PayLauncher instance;
  public static Object locker = new Object();
  public WeakReference<Context> contextRef;


  public PayLauncher(Context ctx) {
    // A weak reference does not keep the caller's context from being collected.
    contextRef = new WeakReference<Context>(ctx);
    IWXAPI api = WXAPIFactory.createWXAPI(ctx, null);
    Context appContext= ctx.getApplicationContext();
    new WeakReference<Context>(appContext);
  }

  public void launch(PayRequest payRequest) {
    try {
      // A payload that is not valid JSON ends the call in the outer catch before any branch runs.
      JSONObject payload = new JSONObject(payRequest.payload);
      String appId, miniUser, miniPath;
      if ("01".equals(payRequest.type)) {
        String userName = "gh_000000000000";
        appId = "";
        try {
          // A missing appid throws and falls to the default page below, skipping the miniuser and
          // minipath checks and leaving appId empty.
          appId = payload.getString("appid");
          miniUser = payload.optString("miniuser");
          miniPath = payload.optString("minipath");
          // Either field empty shows a toast and returns before anything is launched.
          if (TextUtils.isEmpty(miniUser) || TextUtils.isEmpty(miniPath)) {
            showToast("appid或跳转路径未配置请联系客户经理");
            return;
          }

          if (!TextUtils.isEmpty(miniUser)) {
            userName=miniUser;
          }
          if (TextUtils.isEmpty(miniPath)) {
            miniPath = "pages/appPay/index?appPayRequest=";
          }else {
            // The request becomes a query parameter: minipath "pages/pay" turns into
            // "pages/pay?appPayRequest=" followed by the encoded payload.
            miniPath=miniPath+"?appPayRequest=";
          }
        } catch (JSONException e) {
          e.printStackTrace();
          // fall back to the default mini program page
          miniPath = "pages/appPay/index?appPayRequest=";
        }
        miniPath = miniPath + urlEncode(payRequest.payload);

        Context context = contextRef.get();
        if (context == null) return;
        // The appid read from the payload is the one used to create the API that sends the launch
        // request.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = miniPath;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
      } else if ("02".equals(payRequest.type)) {
        //支付宝的二维码支付
        String qrCode = payload.getString("qrCode");
        // Only the part after the final slash is used, so "a/b/XYZ" yields "XYZ". A missing qrCode
        // throws into the outer catch.
        String[] qrCodeSplit = qrCode.split("/");

        Context context = contextRef.get();
        if (context == null) return;
        boolean isInstalled = false;
        try {
          PackageManager pm = context.getPackageManager();
          PackageInfo info = pm.getPackageInfo("com.eg.android.AlipayGphone", 0);
          // If Alipay is not installed, NameNotFoundException leaves this false and nothing is
          // launched, with no toast.
          isInstalled = info != null;
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
        if (isInstalled) {
          String template = "intent://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718" +
                  "&qrcode=https%3A%2F%2Fqr.alipay.com%2F{urlCode}%3F_s%3Dweb-other&_t=1472443966571" +
                  "#Intent;" +
                  "scheme=alipayqr;" +
                  "package=com.eg.android.AlipayGphone;end";
          String urlCode = urlEncode(qrCodeSplit[qrCodeSplit.length - 1]);
          // The encoded token fills the {urlCode} slot inside the already percent-encoded qrcode
          // parameter.
          String aliUrl = template.replace("{urlCode}", urlCode);
          try {
            // URI_INTENT_SCHEME parses the intent: form, so the package and scheme after #Intent;
            // are set on the Intent.
            Intent intent = Intent.parseUri(aliUrl, Intent.URI_INTENT_SCHEME );
            context.startActivity(intent);
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          } catch (URISyntaxException e) {
            e.printStackTrace();
          }
        }
      }else if ("04".equals(payRequest.type)){
        miniUser = payload.optString("miniuser");
        miniPath = payload.optString("minipath");
        String appScheme = payload.optString("appScheme");
        appScheme=resolveScheme(appScheme);
        // A missing scheme only warns; the flow carries on with an empty scheme.
        if (TextUtils.isEmpty(appScheme)) showToast("appScheme未配置请联系客户经理");
        if (TextUtils.isEmpty(miniUser) || TextUtils.isEmpty(miniPath)) {
          showToast("appid或跳转路径未配置请联系客户经理");
          return;
        }
        Context context = contextRef.get();
        if (context == null) return;
        // miniuser is passed here as the Alipay app id.
        openAlipayPage(context,miniUser,appScheme,miniPath,payRequest.payload);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Later calls return the existing instance and ignore their context.
   */
  public static PayLauncher getInstance(Context ctx) {
    if (instance == null) {
      synchronized (locker) {
        if (instance == null) {
          instance = new PayLauncher(ctx);
        }
      }
    }
    return instance;
  }

  public String urlEncode(String src) {
    // Null or empty input gives an empty string, and so does any encoding failure.
    if (TextUtils.isEmpty(src)) return "";
    try {
      String input = new String(src.getBytes(), "UTF-8");
      // Form encoding turns spaces into + and characters such as / = & into percent escapes.
      return URLEncoder.encode(input, "UTF-8");
    } catch (Exception ex) {
    }
    return "";
  }




  public void openAlipayPage(Context context, String appId, String thirdPartSchema, String page, String appPayRequest) {
    try {
      StringBuilder data = new StringBuilder();
      // The "=" is encoded too, so page "pages/pay" becomes "page=pages%2Fpay?appPayRequest%3D"
      // followed by the encoded payload.
      data.append(urlEncode("appPayRequest="+appPayRequest));
      String uri = "alipays://platformapi/startapp?" +
              "thirdPartSchema=" + urlEncode(thirdPartSchema) +
              "&ap_framework_sceneId=1300" +
              "&chInfo=ch_outerUrl" +
              "&appId=" + urlEncode(appId) +
              "&page=" + urlEncode(page)+"?" + data.toString() +
              "&query=" + urlEncode("ap_framework_sceneId=1300");
      Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes either a plain scheme or a ;-separated list of platform:scheme pairs and returns the
   * Android scheme ending in "://".
   */
  public String resolveScheme(String appScheme){
    if (TextUtils.isEmpty(appScheme)) return appScheme;
    String[] sp=appScheme.split(";");
    if (sp.length>1||(sp[0].contains(":")&&sp[0].indexOf(":")!=sp[0].indexOf("://"))){
      String scheme="";
      for (String v:sp){
        if (v==null||v.equals("")) continue;
        v=v.trim();
        // Both capitalisations of the prefix are accepted, and a later Android entry replaces an
        // earlier one.
        if (v.startsWith("Android:")){
          scheme=v.replace("Android:","");
        }else if (v.startsWith("android:")){
          scheme=v.replace("android:","");
        }
      }
      // With no Android entry the scheme stays empty, so the result is just "://".
      if (!scheme.contains("://")){
        scheme=TextHelper.concatStrings(scheme,"://");
      }
      return scheme;
    }else{
      appScheme=sp[0];
      if (!appScheme.contains("://")){
        appScheme=TextHelper.concatStrings(appScheme,"://");
      }
      return appScheme;
    }
  }

  public final void showToast(String st) {
    // The toast is skipped once the context has been collected.
    Context context = contextRef.get();
    if (context != null) {
      Toast t = Toast.makeText(context, st, Toast.LENGTH_LONG);
      t.show();
    }
  }
}
