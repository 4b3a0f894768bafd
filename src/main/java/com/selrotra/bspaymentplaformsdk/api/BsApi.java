/*
 * Opens the QR payment screens from a host Context through static entry points that route either
 * on whether an offline package exists or on a mode flag. Both openQrCodePay overloads initialise
 * the image pipeline and install a crash handler built from an enabled SdkConfig before launching
 * anything, while openCoalesceQrCodePay only initialises the image pipeline. Each path either
 * starts one of the SDK activities with an explicit Intent or hands off to
 * AppUtils.startOfflineActivity.
 */
package com.selrotra.bspaymentplaformsdk.api;

import android.content.Context;
import android.content.Intent;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;
import com.selrotra.bspaymentplaformsdk.activity.BsOfflineQrCodeActivity;

import base.sdk.core.ui.SdkConfig;
import app.util.common.CommonUtils;
import app.util.AppUtils;

/**
 * 支付码API
 *
 */


public class BsApi {
    /**
     * Never checks for an offline package: it always opens BsCoalesceQrCodeActivity with the
     * address as the qrcodeToken extra.
     */
    public static void openQrCodePay(Context context, String qrCodeAddress){
        CommonUtils.initImagePipeline(context);
        SdkConfig.Builder builder = new SdkConfig.Builder();
        builder.enabled = true;
        AppUtils.installCrashHandler(context, new SdkConfig(builder, null));
        Intent intent = new Intent(context, BsCoalesceQrCodeActivity.class);
        intent.putExtra("qrcodeToken",qrCodeAddress);
        // An empty platform string is sent instead of leaving the extra out, so a reader of
        // "platform" gets "" rather than null.
        intent.putExtra("platform","");
        context.startActivity(intent);
    }

    public static void openCoalesceQrCodePay(Context context,String ticket,String sdkTicket ,String platform,String sdkKey){
        CommonUtils.initImagePipeline(context);
        // When AppUtils reports an offline package the online screen is skipped;
        // startOfflineActivity takes sdkTicket before ticket.
        if(!AppUtils.hasOfflineBag(context)){
            BsCoalesceQrCodeActivity.start(context,ticket,sdkTicket,sdkKey);
        } else {
            AppUtils.startOfflineActivity(context,sdkTicket,ticket);
        }
    }
    /**
     *
     * @param context 上下文
     * @param qrcodeToken token
     * @param clientSessionId 会话id
     * @param openOfflineOrOnline 脱机 0  联机1
     *
     *
     */
    public static void openQrCodePay(Context context,String qrcodeToken,String clientSessionId,String openOfflineOrOnline){
        CommonUtils.initImagePipeline(context);
        SdkConfig.Builder builder = new SdkConfig.Builder();
        builder.enabled = true;
        AppUtils.installCrashHandler(context, new SdkConfig(builder, null));
        // Only "0" and "1" launch anything; null or any other value returns with the crash handler
        // installed and no screen started. Under "0" the offline screen gets only clientSessionId,
        // and the token is passed on only when a package already exists.
        if("0".equals(openOfflineOrOnline)){
            if(!AppUtils.hasOfflineBag(context)){
                Intent intent=new Intent(context,BsOfflineQrCodeActivity.class);
                intent.putExtra("clientSessionId",clientSessionId);
                context.startActivity(intent);
            } else {
                AppUtils.startOfflineActivity(context,clientSessionId,qrcodeToken);
            }
        } else if("1".equals(openOfflineOrOnline)){
            Intent intent=new Intent(context,BsCoalesceQrCodeActivity.class);
            intent.putExtra("qrcodeToken",qrcodeToken);
            intent.putExtra("clientSessionId",clientSessionId);
            context.startActivity(intent);
        }

    }

}
