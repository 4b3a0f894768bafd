/*
 * Shows a signed offline payment QR code and keeps it fresh while the screen is open. showQrCode
 * checks three things first: the stored client session id, the expiry of the stored seed-code
 * certificate, and AppUtils.canCreateOfflineCode. Any failure opens a notice dialog whose confirm
 * button closes the screen. generateQrCode builds a hex payload from seedCodeEntity, signs it,
 * Base64-encodes it into a QR bitmap, logs the use to DiskCache, and starts refreshTimer, which
 * regenerates the code when it finishes. validateCode runs a repeating 60-second cycleTimer and
 * posts a signed request whose reply may replace the cached offline bag or end the screen.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.autolayout.AutoLinearLayout;
import com.selrotra.bspaymentplaformsdk.entity.BsOfflineBagEntity;
import com.selrotra.bspaymentplaformsdk.entity.BsOfflineCodeValidRequestEntity;
import com.selrotra.bspaymentplaformsdk.entity.BsOfflineQrCodeCheckBean;
import com.selrotra.bspaymentplaformsdk.entity.BsSeedCodeEntity;
import com.selrotra.bspaymentplaformsdk.utils.BsGsonUitl;

import app.util.AppUtils;
import app.config.ApiEndpoints;
import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.net.socket.StatusResultCallback;
import app.net.http.cache.CacheMode;
import app.sdk.core.net.http.config.RequestConfig;
import app.sdk.core.net.http.request.HttpRequest;
import app.ui.dialog.NoticeDialog;
import app.util3.Base64Codec;
import app.util3.DateFormats;
import app.util3.DiskCache;
import app.util3.EmptyUtils;
import app.sdk.core.util.LocationUtils;
import app.sdk.core.util.RsaSigner;
import app.sdk.core.util.permission.PermissionUtils;
import lib.pay.core.utils.toast.ActivityLifecycleTracker;
import app.sdk.core.util.toast.CustomToast;
import app.util.common.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线码页面
 */
public class BsOfflineQrCodeActivity extends BsBaseFragmentActivity {

    /**
     * 返回
     */
    public ImageView backImage;

    /**
     * 显示二维码
     */
    public ImageView qrCodeImage;

    /**
     * 刷新控件
     */
    public ImageView refreshImage;

    /**
     * 刷新文本
     */
    public TextView refreshText;

    /**
     * 刷新改变文本
     */
    public String refreshHint;

    /**
     * more显示
     */
    public ImageView qrcodeMoreImage;

    /**
     * 刷新区域
     */
    public AutoLinearLayout refreshLayout;

    /**
     * 当前SessionId
     */
    public String sessionId;

    /**
     * 离线秘钥库
     */
    public BsSeedCodeEntity seedCodeEntity;

    /**
     * 离线码刷新倒计时
     */
    public CountDownTimer refreshTimer;

    /**
     * 离线包校验周期倒计时
     */
    public CountDownTimer cycleTimer;

    /**
     * 检验离线包是否过期的bean
     */
    public BsOfflineQrCodeCheckBean checkBean;

    /**
     * 离线码刷新时间（秒）
     */
    public Integer createFrequency = 5;

    /**
     * Returns the layout resource for this screen: the offline QR code layout.
     */
    @Override
    public int getRefreshState() {
        return R.layout.bs_activity_offline_qrcode;
    }

    @Override
    public void showQrCode() {
        //校验客户身份
        String savedSessionId = DiskCache.getInstance(context).readValue("CLIENT_SESSION_ID");
        // bool is true when no session id is saved or the saved one differs from sessionId.
        // sessionId is assigned only in hideQrCode from the intent, so if that has not run,
        // sessionId is null and this check fails.
        boolean bool = !(savedSessionId != null && savedSessionId.equals(sessionId));
        if (bool){
            // First gate: the dialog's confirm dismisses it and finishes the activity, and the
            // return below stops any QR code from being built.
            NoticeDialog bsCommonDialog = CommonUtils.showAlertDialog(BsOfflineQrCodeActivity.this,getResources().getString(
                            R.string.bs_offline_code_bag_error),false);
            bsCommonDialog.setTitleText("温馨提示");
            bsCommonDialog.confirmText = "确定";
            if (null != bsCommonDialog.confirmButton) {
                bsCommonDialog.confirmButton.setText("确定");
            }
            bsCommonDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onConfirm(NoticeDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            };
            return;
        }
        //获取离线秘钥库
        BsSeedCodeEntity entity = AppUtils.readSeedCodeEntity(context);
        //判断离线秘钥库证书是否过期
        boolean result = entity != null
                && !TextUtils.isEmpty(entity.getPlatformCertificateIndate())
                && Long.parseLong(DateFormats.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss"))
                < Long.parseLong(entity.getPlatformCertificateIndate());
        // The certificate counts as valid only when "now", formatted as yyyyMMddHHmmss and read as
        // a long, is below the stored date. That field order makes numeric order match time order.
        // A null entity or an empty date fails here; a non-numeric date throws
        // NumberFormatException from parseLong.
        if (!result){
            NoticeDialog bsCommonDialog = CommonUtils.showAlertDialog(BsOfflineQrCodeActivity.this,getResources().getString(
                            R.string.bs_offline_code_bag_error),false);
            bsCommonDialog.setTitleText("温馨提示");
            bsCommonDialog.confirmText = "确定";
            if (null != bsCommonDialog.confirmButton) {
                bsCommonDialog.confirmButton.setText("确定");
            }
            bsCommonDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onConfirm(NoticeDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            };

            return;
        } else {
            //判断离线秘钥库是否可以创建二维码
            if (!AppUtils.canCreateOfflineCode(context)){
                // Third gate: the seed store exists and has a valid certificate, but
                // AppUtils.canCreateOfflineCode still refuses, so the same dialog closes the
                // screen.
                NoticeDialog bsCommonDialog = CommonUtils.showAlertDialog(BsOfflineQrCodeActivity.this,getResources().getString(
                                R.string.bs_offline_code_bag_error),false);
                bsCommonDialog.setTitleText("温馨提示");
                bsCommonDialog.confirmText = "确定";
                if (null != bsCommonDialog.confirmButton) {
                    bsCommonDialog.confirmButton.setText("确定");
                }
                bsCommonDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onConfirm(NoticeDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                };
                return;
            }
            //将离线秘钥库赋值给离线二维码实体
            seedCodeEntity = AppUtils.readSeedCodeEntity(context);
            //当离线秘钥库不为null生成离线二维码并校验离线秘钥库
            if (null != seedCodeEntity){
                //设置刷新时间：不小于10秒时减去3秒，为0时默认57秒
                createFrequency =  Integer.parseInt(seedCodeEntity.getCreateCodeFrequency());
                // The seed frequency string is parsed with parseInt, so non-numeric text throws.
                // Values of 10 or more lose 3 seconds: "60" becomes 57, "9" stays 9. validateCode
                // then starts the server check before generateQrCode draws the first code.
                if (createFrequency >= 10){
                    createFrequency = createFrequency -3;
                }
                // Zero maps to 57, the same as a frequency of 60 after the subtraction. This
                // matches generateQrCode, which gives a zero frequency a 60-second validity
                // window, so the code is replaced 3 seconds before its window ends.
                if (createFrequency == 0){
                    createFrequency = 57;
                }
                //校验离线秘钥库
                validateCode();
                //生成二维码
                generateQrCode();
            }

        }
    }

    /**
     * Reads the "clientSessionId" intent extra. This is sessionId's only assignment; showQrCode
     * compares it with DiskCache, and validateCode writes it back when it stores a new offline
     * bag.
     */
    @Override
    public void hideQrCode() {
        //获取客户端会话Id
        sessionId  = (String) getIntent().getSerializableExtra("clientSessionId");
    }

    @Override
    public void showLoading() {

    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and non-secure displays. The views bound
     * here are used later without null checks by showError, generateQrCode and onDestroy.
     * refreshHint is a format string that takes a seconds count.
     */
    @Override
    public void hideLoading() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        AppUtils.setStatusBarAlpha(BsOfflineQrCodeActivity.this, 0);
        qrcodeMoreImage = (ImageView) findViewById(R.id.tv_bs_qrcode_more);
        backImage = (ImageView) findViewById(R.id.img_bs_qrcode_back);
        refreshImage = (ImageView) findViewById(R.id.img_bs_refresh);
        refreshText = (TextView) findViewById(R.id.tv_bs_refresh);
        qrCodeImage = (ImageView) findViewById(R.id.img_bs_citizen_pay_qr_code);
		refreshLayout = (AutoLinearLayout) findViewById(R.id.ly_bs_refresh);
        qrcodeMoreImage.setVisibility(View.GONE);
		refreshHint = getResources().getString(R.string.bs_qrcode_refresh_offline);

    }

    /**
     * Wires the back button to finish and the refresh area to regenerate the code.
     * canCreateOfflineCode is re-checked on every click, because the offline bag can become
     * unusable while the screen is open.
     */
    @Override
    public void showError() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前是否可以创建离线码
                if (AppUtils.canCreateOfflineCode(context)){
                    //刷新离线二维码
                    refreshCode(BsOfflineQrCodeActivity.this);
                } else {
                    NoticeDialog bsCommonDialog = CommonUtils.showAlertDialog(BsOfflineQrCodeActivity.this,getResources().getString(
                            R.string.bs_offline_code_bag_error),false);
                    bsCommonDialog.setTitleText("温馨提示");
                    bsCommonDialog.confirmText = "确定";
                    if (null != bsCommonDialog.confirmButton) {
                        bsCommonDialog.confirmButton.setText("确定");
                    }
                    bsCommonDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onConfirm(NoticeDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    };
                }

            }
        });

    }

    /**
     * 定时校验离线包，并向服务端校验离线码
     */
    public final void validateCode() {
        //先取消
        if (cycleTimer != null) {
            cycleTimer.cancel();
            cycleTimer = null;
        }
        if (cycleTimer == null) {
            // The timer runs 60 seconds and does nothing on ticks. onFinish calls revalidateCode,
            // which re-enters this method, so validation repeats every minute until a timer is
            // cancelled.
            cycleTimer = new CountDownTimer(60000L,1000L) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    //重新校验离线码
                    revalidateCode(BsOfflineQrCodeActivity.this);
                }
            };
            //启动倒计时
            cycleTimer.start();
        }
        // Without a network or an offline bag, no request is sent; the retry comes from the timer
        // scheduled above.
        if (!AppUtils.isNetworkConnected(context)) return;
        if(!AppUtils.hasOfflineBag(context)) return;
        //验证二维码数据
        //先获取界面参数
        String vcardType = "";
        String paywayShortId = "";
        //当前参数为二维码卡类型
        if (TextUtils.isEmpty(DiskCache.getInstance(context).readValue("OFFLINECODE_VCARDTYPE"))){
            vcardType = seedCodeEntity.getCardInfo();
        } else {
            vcardType = DiskCache.getInstance(context).readValue("OFFLINECODE_VCARDTYPE");
        }//当前参数为二维码支持的列表
        if (TextUtils.isEmpty(DiskCache.getInstance(context).readValue("OFFLINECODE_PAYWAY_SHORTID"))){
            paywayShortId = seedCodeEntity.getPayType();
        } else {
             paywayShortId = DiskCache.getInstance(context).readValue("OFFLINECODE_PAYWAY_SHORTID");
        }
        //填充校验参数
        String paywayShortIdParamter = paywayShortId;
        String qrcodeUserIdParamter = seedCodeEntity.getUserTag();
        String vcardTypeParamter = vcardType;
        String offlineIdParamter = seedCodeEntity.getSeedCodeId();
        String versionCodeParamter= seedCodeEntity.getVersionCode();
        //组织待签名数据
        Map<String,Object> objectMap = new HashMap<>();
        objectMap.put("offlineId", offlineIdParamter);
        objectMap.put("paywayShortId", paywayShortIdParamter);
        objectMap.put("qrcodeUserId", qrcodeUserIdParamter);
        objectMap.put("vcardType", vcardTypeParamter);
        objectMap.put("version", versionCodeParamter);
        Map<String, String> paramSing = new HashMap<>();
        if (objectMap.size() != 0) {
            Set<Map.Entry<String, Object>> entry = objectMap.entrySet();
            for (Map.Entry<String, Object> kv : entry) {
                if (null != kv.getValue() && !"sign".equals(kv.getKey())) {
                    paramSing.put(kv.getKey(),String.valueOf(kv.getValue()));
                }
            }
        }
        List<String> keys = new ArrayList<String>(paramSing.keySet());
        Collections.sort(keys);
        String prestr = "";
        // max is the last index, so "&" goes only between pairs and never at the end. With no
        // non-null values, max is -1, the loop does not run, and prestr stays empty.
        int max = keys.size() -1;
        for(int i=0; i<keys.size();i++){
            String key = keys.get(i);
            String value = String.valueOf(paramSing.get(key));
            prestr += key;
            prestr += "=";
            prestr += value;
            if(i != max){
                prestr += "&";
            }
        }
        //组织签名串
        String prisingn = RsaSigner.sign(prestr, "YOUR_RSA_PRIVATE_KEY");
        //组织body
        BsOfflineCodeValidRequestEntity entity = new BsOfflineCodeValidRequestEntity();
        entity.setOfflineId(offlineIdParamter);
        entity.setPaywayShortId(paywayShortIdParamter);
        entity.setQrcodeUserId(qrcodeUserIdParamter);
        entity.setVcardType(vcardTypeParamter);
        entity.setVersion(versionCodeParamter);
        entity.setSign(prisingn);
        // The reply body is cast to BsOfflineQrCodeCheckBean. qrcodeMode "1" does nothing. "2"
        // replaces the stored offline bag. "3" stops both timers and shows a dialog that clears
        // the offline cache. Any other mode does nothing. A null body or null mode throws inside
        // the try and ends up in the catch, which acts like mode "3".
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onResult(ApiResult mResult) {
                try {
                    checkBean = (BsOfflineQrCodeCheckBean) mResult.body;
                    switch (checkBean.getQrcodeMode()){
                        case "1":
                            break;
                        case "2":
                            if (!TextUtils.isEmpty(checkBean.getQrcodePackage())){
                                // The package is pipe-delimited; the pipe is escaped because split
                                // takes a regex, where a bare "|" means alternation. At least five
                                // fields are needed, in this order: encrypted seed code, DES key,
                                // user id, indate, mode. Fewer fields leave the stored bag
                                // unchanged; extra fields are ignored.
                                String[] packageElement = checkBean.getQrcodePackage().split("\\|");
                                if (null != packageElement && packageElement.length >=5){
                                    //新离线包
                                    BsOfflineBagEntity.BsOfflineBagInfoEntity bsOfflineBagInfoEntity = new BsOfflineBagEntity
                                            .BsOfflineBagInfoEntity();
                                    bsOfflineBagInfoEntity.setEncryptSeedCode(packageElement[0]);
                                    bsOfflineBagInfoEntity.setDesKey(packageElement[1]);
                                    bsOfflineBagInfoEntity.setUserId(packageElement[2]);
                                    bsOfflineBagInfoEntity.setIndate(packageElement[3]);
                                    bsOfflineBagInfoEntity.setMode(packageElement[4]);
                                    // The cache is cleared first, then the new bag and this
                                    // screen's sessionId are written. This leaves
                                    // CLIENT_SESSION_ID matching sessionId for the check in
                                    // showQrCode.
                                    AppUtils.clearOfflineCache(context);
                                    DiskCache.getInstance(context).writeValue("OFFLINEBAG_INFO",BsGsonUitl.toJson(bsOfflineBagInfoEntity));
                                    DiskCache.getInstance(context).writeValue("CLIENT_SESSION_ID",sessionId);
                                }
                            }
                            break;
                        case "3":
                            // Both timers stop so no refresh or revalidation runs behind the
                            // dialog. On confirm, the offline cache is cleared before the screen
                            // finishes.
                            if (refreshTimer != null) {
                                refreshTimer.cancel();
                                refreshTimer = null;
                            }
                            if (cycleTimer != null) {
                                cycleTimer.cancel();
                                cycleTimer = null;
                            }
                            NoticeDialog bsCommonDialog = CommonUtils.showAlertDialog(BsOfflineQrCodeActivity.this, getResources().getString(
                                    R.string.bs_offline_code_bag_error),false);
                            bsCommonDialog.setTitleText("温馨提示");
                            bsCommonDialog.confirmText = "确定";
                            if (null != bsCommonDialog.confirmButton) {
                                bsCommonDialog.confirmButton.setText("确定");
                            }
                            bsCommonDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                                @Override
                                public void onConfirm(NoticeDialog dialog) {
                                    AppUtils.clearOfflineCache(context);
                                    dialog.dismiss();
                                    finish();
                                }
                            };
                            break;
                    }
                }catch (Exception e){
                    // Any failure while reading the reply is handled like mode "3": timers stop,
                    // and confirming clears the offline cache and closes the screen.
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                        refreshTimer = null;
                    }
                    if (cycleTimer != null) {
                        cycleTimer.cancel();
                        cycleTimer = null;
                    }
                    NoticeDialog bsCommonDialog = CommonUtils.showAlertDialog(BsOfflineQrCodeActivity.this,getResources().getString(
                            R.string.bs_offline_code_bag_error),false);
                    bsCommonDialog.setTitleText("温馨提示");
                    bsCommonDialog.confirmText = "确定";
                    if (null != bsCommonDialog.confirmButton) {
                        bsCommonDialog.confirmButton.setText("确定");
                    }
                    bsCommonDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onConfirm(NoticeDialog dialog) {
                            AppUtils.clearOfflineCache(context);
                            dialog.dismiss();
                            finish();
                        }
                    };
                    return;
                }

            }
        
            // Shows errorMsg as a system Toast when app notifications are enabled, and as a
            // CustomToast otherwise. From API 24 the state comes from
            // NotificationManager.areNotificationsEnabled; below that it is read through
            // AppOpsManager by reflection.
            @Override
            public void onError(String errorCode, String errorMsg) {
                //如果通知管理器可以用，就用 Toast 提示 , 否则用自定义的通知
                Context mContext = context;
                boolean notificationsEnabled = false;
                if (Build.VERSION.SDK_INT >= 24) {
                    notificationsEnabled = ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
                } else {
                    AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo applicationInfo = mContext.getApplicationInfo();
                    String packageName = mContext.getApplicationContext().getPackageName();
                    int uid = applicationInfo.uid;
                    try {
                        //通过反射检查通知权限
                        Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                        // checkOpNoThrow for OP_POST_NOTIFICATION returns 0
                        // (AppOpsManager.MODE_ALLOWED) when posting is allowed. Any reflective
                        // failure below is treated as enabled, so the plain Toast is used.
                        if ((Integer) appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class)
                                .invoke(appOpsManager,
                                        (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class),
                                        uid, packageName) == 0) {
                            notificationsEnabled = true;
                        }
                    } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException | ClassNotFoundException e) {
                        notificationsEnabled = true;
                    }
                }
                if(notificationsEnabled){
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                }else if (mContext instanceof Activity){
                    new CustomToast(mContext, errorMsg, 1);
                } else {
                    // When the context is not an Activity, the tracked current activity hosts the
                    // CustomToast. If none is tracked, nothing is shown.
                    Activity currentActivity = ActivityLifecycleTracker.instance.currentActivity;
                    if (currentActivity != null) {
                        new CustomToast(currentActivity, errorMsg, 1);
                    }
                }
            }
        };
            try {
                // With no network, the error goes through onError with code "-1" and no request is
                // sent.
                if (!AppUtils.isNetworkConnected(context)){
                    resultListener.onError("-1", "网络不可用！");
                    return;
                }
                String url = ApiEndpoints.offlineValidUrl;
                //添加头部参数
                String tokenString = DiskCache.getInstance(context).readValue("BS_TOKEN");
                if (EmptyUtils.isEmpty(tokenString)) tokenString = "no_token";
                HttpRequest httpRequest = new HttpRequest(url);
                httpRequest.setUrl(url);
                httpRequest.cacheMode = CacheMode.NO_CACHE;
                // 请求头
                httpRequest.addHeader("Cookie", "token=" + tokenString);
                httpRequest.addHeader("sdkToken", tokenString);
                httpRequest.addHeader("bs-token",tokenString);
                httpRequest.addHeader("x-bs-SysVersion",Build.VERSION.RELEASE);
                httpRequest.addHeader("x-bs-Macid",AppUtils.getMacAddress());
                httpRequest.addHeader("x-bs-SysId",AppUtils.getAndroidId());
                String macModel = Build.MODEL;
                if (macModel != null){
                    // The regex \s* removes all whitespace from the device model, so "AB 12" is
                    // sent as "AB12"; a null model is sent as an empty string.
                    macModel = macModel.trim().replaceAll("\\s*","");
                } else {
                    macModel = "";
                }
                httpRequest.addHeader("x-bs-MacModel",macModel);
                httpRequest.addHeader("x-bs-MacModel"," andorid");
                httpRequest.addHeader("x-bs-sdk-version","2.0");
                // Location headers are added only when the URL equals generatePayCodeUrl.
                // getLocation's array holds latitude at index 0 and longitude at index 1.
                if (url.equals(ApiEndpoints.generatePayCodeUrl)){
                    if (PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION) && null != LocationUtils.getLocation(context)){
                        httpRequest.addHeader("x-bs-lng",LocationUtils.getLocation(context)[1]);
                        httpRequest.addHeader("x-bs-lat", LocationUtils.getLocation(context)[0]);
                    }
                }
                httpRequest.jsonBody = BsGsonUitl.toJson(entity);
                //请求类型
                httpRequest.requestType = RequestConfig.DEFAULT;
                entity.toString();
                httpRequest.requestUrl = url;
                // The ApiResult is built with BsOfflineQrCodeCheckBean.class so that onResult can
                // cast mResult.body to that type. Exceptions while building the request are only
                // printed; cycleTimer has already been rescheduled.
                httpRequest.execute(new StatusResultCallback(new ApiResult(BsOfflineQrCodeCheckBean.class),resultListener));
            } catch (Exception e) {
                e.printStackTrace();

            }

    }

    /**
     * Acticity 的生命周期结束，将释放掉倒计时
     */
    @Override
    public void onDestroy() {

        // Cancelling both timers stops their handler callbacks from regenerating codes or sending
        // requests after the activity is gone. The refresh views are reset afterward, so they must
        // have been bound in hideLoading.
        if (refreshTimer != null) {
            // 取消掉刷新倒计时
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (cycleTimer != null) {
            // 取消掉验证倒计时
            cycleTimer.cancel();
            cycleTimer = null;
        }

        refreshImage.setImageResource(R.mipmap.bs_code_updata);
        refreshText.setText(String.format(refreshHint,(createFrequency+3)));
        refreshLayout.setEnabled(true);
        super.onDestroy();

    }

    /**
     * 刷新离线二维码
     * @param activity
     */
    public static void refreshCode(BsOfflineQrCodeActivity activity) {
        // Static entry point used by the refresh click and by refreshTimer's onFinish; it
        // regenerates the code on the given instance.
        BsOfflineQrCodeActivity mainActivity = activity;
        mainActivity.generateQrCode();
    }

    /**
     * 重新校验离线码
     * @param activity
     */
    public static void revalidateCode(BsOfflineQrCodeActivity activity) {
        // Static entry point used by cycleTimer's onFinish; calling validateCode restarts the
        // 60-second cycle.
        BsOfflineQrCodeActivity mainActivity = activity;
        mainActivity.validateCode();
    }

    /**
     * 生成离线二维码
     */
    public final void generateQrCode(){
        // When seedCodeEntity is null, result stays "" and a QR of empty content is still drawn,
        // counted and timed.
        Context mContext = context;
        BsSeedCodeEntity seedCodeEntity = this.seedCodeEntity;
        String result = "";
        String lng = "";
        String lat = "";
        // The platform certificate must have at least 146 characters, or substring throws
        // StringIndexOutOfBoundsException. The signed data uses the part after the first 146
        // characters; the QR content carries the whole certificate.
        if (seedCodeEntity != null){
            // 平台数字证书
            String platformCertificate = seedCodeEntity.getPlatformCertificate();
            // 支付码二维码id
            String payqrcodeId = seedCodeEntity.getUserTag();
            String cardInfo = "";
            String payShort = "";
            if (TextUtils.isEmpty(DiskCache.getInstance(context).readValue("OFFLINECODE_VCARDTYPE"))){
                cardInfo = seedCodeEntity.getCardInfo();
            } else {
                cardInfo = DiskCache.getInstance(context).readValue("OFFLINECODE_VCARDTYPE");
            }
            if (TextUtils.isEmpty(DiskCache.getInstance(context).readValue("OFFLINECODE_PAYWAY_SHORTID"))){
                payShort =  seedCodeEntity.getPayType();
            } else {
                payShort = DiskCache.getInstance(context).readValue("OFFLINECODE_PAYWAY_SHORTID");
            }
            // 平台证书截去前 146 个字符
            String platformCertificate146 = platformCertificate.substring(146);
            // 根据定位坐标生成 clientSessionId
            Date startTime = new Date();
            String clientSessionId;
            // With location permission and both coordinates present, the client session id is
            // derived from the padded hex of longitude followed by latitude. Otherwise it is
            // generated from null. lng and lat stay "" in that case and are written to the use log
            // as such.
            if (PermissionUtils.hasPermissions(mContext,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)){
                if (null != LocationUtils.getLocation(mContext)){
                    lng = LocationUtils.getLocation(mContext)[1];
                    lat = LocationUtils.getLocation(mContext)[0];
                    if (lng != null && lat != null){
                        String longString = AppUtils.toPaddedHexAmount(lng);
                        String latString = AppUtils.toPaddedHexAmount(lat);
                        String fromString = longString + latString;
                        clientSessionId = AppUtils.generateClientSessionId(fromString);
                    } else {
                        clientSessionId = AppUtils.generateClientSessionId(null);
                    }
                } else {
                    clientSessionId = AppUtils.generateClientSessionId(null);
                }
            } else {
                clientSessionId = AppUtils.generateClientSessionId(null);
            }

            // 有效期从
            String indate = AppUtils.dateToHexSeconds(startTime);
            // 支付码有效时长，生成频率为0时默认60秒
            Long pcExpireTime = Integer.parseInt(seedCodeEntity.getCreateCodeFrequency()) == 0 ? 60 * 1000L : Integer.parseInt(seedCodeEntity.getCreateCodeFrequency()) *1000L;
            Date end = null;
            // The validity window uses the raw seed frequency in milliseconds: "60" gives 60000,
            // and "0" defaults to 60000. A negative value falls back to 60 seconds. The window
            // runs from startTime to startTime plus this, each end encoded as hex seconds.
            if (pcExpireTime == null || pcExpireTime < 0) {
                end = new Date(startTime.getTime() + 60 * 1000L);
            } else {
                end = new Date(startTime.getTime() + pcExpireTime.longValue());
            }
            // 有效期止
            String outdate = AppUtils.dateToHexSeconds(end);

            // The fixed fields are hex text of set widths: codeHead 4, payways 2, topAmount 16,
            // amount 16, unit 4, topLimit 8, typeSpecificData 6 and payCodeSpecificData 2
            // characters. Card type and pay short id are inserted unchecked from the cache or the
            // seed entity.
            String sn = "FFFF";
            // 卡类型
            String vcardType = cardInfo;

            String codeHead = "0002";
            String payways = "00";
            String topAmount = "0000000000000000";
            String amount = "0000000000000000";
            String unit = "0000";
            String topLimit = "00000000";
            String payShortID = payShort;
            String typeSpecificData = "000000";
            String payCodeSpecificData = "00";
            result = codeHead + vcardType + payways + topAmount + amount + unit + topLimit + payShortID + typeSpecificData + payCodeSpecificData;

            // 要签名的内容
            StringBuffer sbSignValue = new StringBuffer();
            // Signature input in this order: truncated certificate, session id, indate, outdate,
            // payqrcodeId, sn, result. The hex text becomes bytes, is Base64-encoded for
            // signWithPrivateKey, and the Base64 signature is decoded back to bytes.
            // hexStringToBytes needs an even-length hex string.
            sbSignValue.append(platformCertificate146);
            sbSignValue.append(clientSessionId);
            sbSignValue.append(indate);
            sbSignValue.append(outdate);
            sbSignValue.append(payqrcodeId);
            sbSignValue.append(sn);
            sbSignValue.append(result);
            // 使用私钥进行签名
            byte[] decode = Base64Codec.decode(AppUtils.signWithPrivateKey(Base64Codec.encode(AppUtils.hexStringToBytes(sbSignValue.toString())), seedCodeEntity));
            StringBuilder sb = new StringBuilder();
            int temp = 0;
            // 将字节数组转换为十六进制字符串
            for (int i = 0; i < decode.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255 before hex conversion.
                // Single digits get a leading zero: byte -1 becomes 255, which is "ff"; byte 10
                // becomes "a", padded to "0a". The whole string is uppercased after the loop.
                temp = decode[i] & 0xFF;
                String hexStr = Integer.toHexString(temp);
                if (hexStr.length() < 2) {
                    sb.append(String.format("0%s", hexStr));
                } else {
                    sb.append(hexStr);
                }
            }
            String signMessage = sb.toString().toUpperCase();

            // 支付码二维码内容
            StringBuffer sbPaymentCode = new StringBuffer();
            sbPaymentCode.append("01");
            sbPaymentCode.append(platformCertificate);
            sbPaymentCode.append(clientSessionId);
            sbPaymentCode.append(indate);
            sbPaymentCode.append(outdate);
            sbPaymentCode.append(payqrcodeId);
            sbPaymentCode.append(sn);
            sbPaymentCode.append(result);
            sbPaymentCode.append(signMessage);
            sbPaymentCode.length();
            // 二维码内容
            String paymentCode = sbPaymentCode.toString();

            //生成二维码内容
            byte[] data = AppUtils.hexStringToBytes(paymentCode);

            //记录二维码已经使用次数
            try {
                // Each generation appends one entry with useCounts "1" to the OFFLINECODE_LOG JSON
                // array. It logs the session id saved in DiskCache, not the clientSessionId
                // generated above.
                JSONObject useLog = new JSONObject();
                useLog.put("offlineId", seedCodeEntity.getSeedCodeId());
                useLog.put("payqrcodeId", seedCodeEntity.getUserTag());
                String savedSessionId = DiskCache.getInstance(this.context).readValue("CLIENT_SESSION_ID");
                useLog.put("clientSessionId", savedSessionId);
                String useDate = DateFormats.formatNow("yyyyMMdd");
                useLog.put("useDate", useDate);
                String clientId = AppUtils.getAndroidId();
                useLog.put("clientId", clientId);
                useLog.put("lng", lng);
                useLog.put("lat", lat);
                String useLogs = DiskCache.getInstance(this.context).readValue("OFFLINECODE_LOG");
                JSONArray useLogArr = null;
                try {
                    useLogArr = new JSONArray(useLogs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing or unparseable stored log leaves useLogArr null, so a new array
                // holding only this entry replaces whatever was stored.
                if (null == useLogArr) {
                    useLogArr = new JSONArray();
                    useLog.put("useCounts", "1");
                    useLogArr.put(useLog);
                    DiskCache.getInstance(this.context).writeValue("OFFLINECODE_LOG", useLogArr.toString());
                } else {
                    // The stored log is read and parsed a second time, and this entry is appended
                    // to that copy before it is written back.
                    String savedLogs = DiskCache.getInstance(this.context).readValue("OFFLINECODE_LOG");
                    JSONArray savedLogArr = null;
                    try {
                        savedLogArr = new JSONArray(savedLogs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    useLog.put("useCounts", "1");
                    savedLogArr.put(useLog);
                    DiskCache.getInstance(this.context).writeValue("OFFLINECODE_LOG", savedLogArr.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = Base64Codec.encode(data);
        }
        //生成二维码
        Bitmap codeBitmap = AppUtils.createQrCodeBitmap(result, 640, 640, BitmapFactory.decodeResource(getResources(),R.mipmap.bs_ic_code_logo));
        qrCodeImage.setImageBitmap(codeBitmap);
        // The daily counter is stored as "yyyyMMdd|n". The same day increments n, so "<today>|4"
        // becomes "<today>|5"; a new day resets it to "<newDate>|1". A stored value without "|"
        // makes currentElement[1] throw.
        String currentDateNum = DiskCache.getInstance(context).readValue("OFFLINECODE_CREATE_DATE_NUM");
        if (null == currentDateNum){
            DiskCache.getInstance(context).writeValue("OFFLINECODE_CREATE_DATE_NUM",DateFormats.formatNow("yyyyMMdd")+"|1");
        } else {
            String[] currentElement = currentDateNum.split("\\|");
            String currentDate = currentElement[0];
            String currentNum = currentElement[1];
            String newDate = DateFormats.formatNow("yyyyMMdd");
            if (newDate.equals(currentDate)){
                int dateNum = Integer.parseInt(currentNum);
                dateNum = dateNum + 1;
                DiskCache.getInstance(context).writeValue("OFFLINECODE_CREATE_DATE_NUM",currentDate+"|"+dateNum);
            } else {
                DiskCache.getInstance(context).writeValue("OFFLINECODE_CREATE_DATE_NUM",newDate+"|"+1);
            }
        }
        //先取消
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshLayout.setEnabled(false);
        //刷新间隔时间
        long hit = createFrequency;
        hit = hit * 1000;
        if (refreshTimer == null) {
            refreshTimer = new CountDownTimer(hit,1000L) {
                @Override
                public void onTick(long millisUntilFinish) {
                    // With 57 seconds, ticks above 54000 ms left show the success icon with
                    // refresh disabled; from then on the refresh hint shows 60 and refresh is
                    // enabled. If createFrequency is 3 or less, the threshold is at most 0 and
                    // refresh is never enabled by a tick.
                    if (millisUntilFinish < ((createFrequency -3) * 1000)){
                        refreshImage.setImageResource(R.mipmap.bs_code_updata);
                        refreshText.setText(String.format(refreshHint,(createFrequency+3)));
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshImage.setImageResource(R.mipmap.bs_smcg_success);
                        refreshText.setText(R.string.bs_qrcode_finish_refresh);
                        refreshLayout.setEnabled(false);
                    }

                }
                @Override
                public void onFinish() {
                    //先校验是否可以使用离线码
                    if (AppUtils.canCreateOfflineCode(context)){
                        refreshCode(BsOfflineQrCodeActivity.this);
                    } else {
                        NoticeDialog bsCommonDialog = CommonUtils.showAlertDialog(BsOfflineQrCodeActivity.this,getResources().getString(
                                R.string.bs_offline_code_bag_error),false);
                        bsCommonDialog.setTitleText("温馨提示");
                        bsCommonDialog.confirmText = "确定";
                        if (null != bsCommonDialog.confirmButton) {
                            bsCommonDialog.confirmButton.setText("确定");
                        }
                        bsCommonDialog.confirmListener = new NoticeDialog.NoticeDialogListener() {
                            @Override
                            public void onConfirm(NoticeDialog dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        };
                        if (refreshTimer != null) {
                            // 取消掉刷新倒计时
                            refreshTimer.cancel();
                            refreshTimer = null;
                        }
                        if (cycleTimer != null) {
                            // 取消掉验证倒计时
                            cycleTimer.cancel();
                            cycleTimer = null;
                        }
                    }

                }
            };
            //启动倒计时
            refreshTimer.start();
        }
    }

    public void showLoadingDone() {
    }
}
