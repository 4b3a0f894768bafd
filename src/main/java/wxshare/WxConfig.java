/*
 * Holds the WeChat app id in a static field that WxShareHelper's constructor overwrites.
 */
package wxshare;

public class WxConfig {
    public static String appId = "YOUR_WX_APP_ID";
}
