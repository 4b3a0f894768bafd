// Stand-in for the Umeng common SDK (com.umeng.commonsdk): its debug-log helper.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String url) {
        return url;
    }
}
