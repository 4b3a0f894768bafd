// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): a response handed back from WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public abstract int getType();
}
