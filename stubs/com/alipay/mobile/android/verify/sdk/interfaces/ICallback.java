// Stand-in for the Alipay identity-verify SDK: the answer of a verification.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
