// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat is an outside app; seen installed only when its package is on the device, and a pay request is never handed over (unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                // as with the SDK: registering needs WeChat on the device
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Nothing here can take the request over to WeChat: it is not sent, nothing is paid.
                return false;
            }
        };
    }
}
