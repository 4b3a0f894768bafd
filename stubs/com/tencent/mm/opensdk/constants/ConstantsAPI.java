// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): command type constants.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
}
