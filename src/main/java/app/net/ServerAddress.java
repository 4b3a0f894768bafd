package app.net;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting for where requests go. With the system property "app.server" set (for example
 * http://127.0.0.1:8080), every http(s) URL the code names leaves the app with its scheme, host and
 * port replaced by that address; path and query stay. Unset, the code's own addresses stay.
 * Senders call apply(url); a Volley HurlStack takes it as its UrlRewriter, an OkHttp client as an
 * interceptor.
 */
public class ServerAddress implements HurlStack.UrlRewriter, Interceptor {

    public static final String PROPERTY = "app.server";

    public static String apply(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return url;
        }
        int end = url.indexOf("://") + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(end);
    }

    @Override
    public String rewriteUrl(String originalUrl) {
        return apply(originalUrl);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = HttpUrl.get(apply(request.url().toString()));
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
