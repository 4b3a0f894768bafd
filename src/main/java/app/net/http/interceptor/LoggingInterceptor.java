/*
 * An OkHttp interceptor: with printLevel NONE the call passes through untouched; with BASIC it
 * logs one line before and one after the call, at logLevel, through a java.util.logging logger
 * named by the tag.
 */
package app.net.http.interceptor;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and its answer's status under the tag given, unless printLevel is NONE.
 */
public class LoggingInterceptor implements Interceptor {

    public enum PrintLevel {
        NONE, BASIC
    }

    public PrintLevel printLevel = PrintLevel.NONE;
    public Level logLevel = Level.INFO;
    public Logger logger;

    public LoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == PrintLevel.NONE) {
            return chain.proceed(request);
        }
        logger.log(logLevel, "--> " + request.method() + " " + request.url());
        // Elapsed time is measured around proceed and divided by 1,000,000 with integer division,
        // e.g. 2,700,000 ns logs as 2ms.
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        logger.log(logLevel, "<-- " + response.code() + " " + response.request().url()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
