// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the API object an app talks to WeChat through.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
