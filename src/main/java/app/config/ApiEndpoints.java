/*
 * Holds the server endpoint strings the SDK sends requests to, plus a local storage path. Each URL
 * is a static final field, so it is computed once, when ApiEndpoints is first initialised, by
 * passing ServerConfig.memberBaseUrl and a relative path to TextHelper.appendStrings. Changing
 * memberBaseUrl after that point does not change these values. The relative paths carry no leading
 * slash because the base URL already ends in one.
 */
package app.config;

import android.os.Environment;

import app.util2.TextHelper;

public class ApiEndpoints {

    /**
     * Evaluated at class initialisation, so this Environment call runs the first time any field of
     * ApiEndpoints is read.
     */
    public static final String sdkStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSDK";

    // 生成支付码
    public static final String generatePayCodeUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "api/pay/v4/getGeneratePayCodeForSdk");

    //查询认证状态
    public static final String authCheckUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "auth/auth/check");

    //查询sdk配置
    public static final String sdkConfigUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "sdk/config/query");

    //脱机校验
    public static final String offlineValidUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "api/offline/valid");

    //生成二维码
    public static final String qrCodeGenerateUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "qrCode/generate");

    //查询支付方式
    public static final String payWayQueryUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "payWay/query");

    //更多设置查询
    public static final String menuQueryUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "menu/query");

    //更多设置点击
    public static final String menuJumpUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "menu/jump");

    //socket码查询
    public static final String socketCodeQueryUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "socket/code/query");

    // 绑定支付方式
    public static final String payWayBindUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "payWay/bind");

    // 登录
    public static final String loginUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "auth/login");

    // 缓存查询
    public static final String cacheQueryUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "auth/cache/query");

    // 端外场景引导
    public static class SceneGuidanceUrls{
        /**
         * Besides being requested, this string is also the cache key under which
         * VerifyCodeCallback stores the scene URL returned by the server.
         */
        public static final String sceneGuidanceUrl = TextHelper.appendStrings(new StringBuilder(), ServerConfig.memberBaseUrl, "index.html#/sceneGuidance?ids=0,1,2,3");

    }
}
