package app.config;

/**
 * 服务端配置
 */

public class ServerConfig {

    //服务器根路径
    public static String memberBaseUrl = "https://203.0.113.10:15749/member/";

}
