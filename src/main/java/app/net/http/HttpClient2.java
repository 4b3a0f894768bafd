/*
 * Builds one shared OkHttpClient with a logging interceptor, a ServerAddress interceptor,
 * 60-second timeouts, no proxy, and TLS settings chosen by Android API level. The constructor does
 * all the setup and stores the result in client, and it never reads its ClientConfig argument.
 * getInstance returns one instance held by the nested Holder class. The JVM creates that instance
 * when Holder is first used, which is the first getInstance call. The retryCount, cacheTime,
 * cacheMode and mainHandler fields are only initialized here.
 */
package app.net.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.net.ServerAddress;
import app.net.http.cache.CacheMode;
import app.net.http.https.CompatSslSocketFactory;
import app.net.http.https.HttpsHelper;
import app.net.http.interceptor.LoggingInterceptor;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class HttpClient2 {
    public OkHttpClient client;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whatever
     * thread posts it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());



    public int retryCount = 0;
    public long cacheTime = -1;
    public CacheMode cacheMode = CacheMode.NO_CACHE;

    public HttpClient2(ClientConfig appConfig) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("");
        LoggingInterceptor.PrintLevel printLevel = LoggingInterceptor.PrintLevel.NONE;
        if (printLevel == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        loggingInterceptor.printLevel = printLevel;
        loggingInterceptor.logLevel = Level.INFO;
        // Application interceptors run in the order they are added, so logging sees each request
        // before the ServerAddress interceptor does and sees the response after it.
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(new ServerAddress());

        //default timeout deadline 60 Seconds
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);

        //disable default proxy
        builder.proxy(Proxy.NO_PROXY);




        // On API 22 and above, HttpsHelper supplies the socket factory, trust manager and hostname
        // verifier. Older versions wrap the platform default socket factory and restrict the
        // connection specs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            HttpsHelper.SslParams sslParams = HttpsHelper.createSslParams();
            builder.sslSocketFactory(sslParams.socketFactory, sslParams.trustManager);
            builder.hostnameVerifier(HttpsHelper.hostnameVerifier);

        } else {

            // If anything in this block throws, the builder keeps only the settings applied before
            // the exception.
            try {
                //below API 22, enable TLS 1.2 explicitly
                SSLContext sc = SSLContext.getInstance("");
                sc.init(null, null, null);
                CompatSslSocketFactory sslSocketFactory = new CompatSslSocketFactory(sc.getSocketFactory());
                builder.sslSocketFactory(sslSocketFactory);


                // OkHttp tries the specs in list order: MODERN_TLS limited to TLS 1.2 first, then
                // COMPATIBLE_TLS. CLEARTEXT must be in the list or plain http URLs are refused.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                builder.connectionSpecs(specs);
            } catch (Exception ex) {
            }
        }

        client = builder.build();
    }

    public static class Holder {
        /**
         * Passing null works because the constructor never reads its argument.
         */
        public static HttpClient2 instance = new HttpClient2(null);
    }

    public static HttpClient2 getInstance() {
        return HttpClient2.Holder.instance;
    }


}
