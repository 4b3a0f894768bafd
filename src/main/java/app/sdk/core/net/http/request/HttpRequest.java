/*
 * Holds the URL, headers and optional JSON body of one request and sends it with execute. The
 * answer is parsed on OkHttp's callback thread by the callback's parseResponse. deliver then posts
 * the outcome to the main looper, where onSuccess or onFailure runs, followed by onFinish. Each
 * execute builds a fresh Request from the fields' current values.
 */
package app.sdk.core.net.http.request;

import android.os.Handler;
import android.os.Looper;

import app.net.http.HttpClient2;
import app.net.http.cache.CacheMode;
import app.net.http.callback.BaseCallback;
import app.net.http.model.HttpResult;
import app.sdk.core.net.http.config.RequestConfig;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request of the pay module, sent with the shared OkHttp client (HttpClient2): headers, an
 * optional JSON body, and a callback that parses the answer off the main thread and gets
 * onSuccess / onFailure, then onFinish, on the main thread.
 */
public class HttpRequest {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public String requestUrl;
    /**
     * Insertion-ordered, so headers go out in the order they were first added.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public String jsonBody;
    public CacheMode cacheMode = CacheMode.NO_CACHE;
    public RequestConfig requestType = RequestConfig.DEFAULT;

    public HttpRequest(String url) {
        this.requestUrl = url;
    }

    public void setUrl(String url) {
        this.requestUrl = url;
    }

    /**
     * A header given twice keeps the later value.
     */
    public void addHeader(String key, String value) {
        // A null value is stored as "" because OkHttp refuses null header values.
        headers.put(key, value == null ? "" : value);
    }

    public <T> void execute(final BaseCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(requestUrl);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Without a body the builder stays a GET; an empty string is still posted as an empty JSON
        // body.
        if (jsonBody != null) {
            builder.post(RequestBody.create(JSON, jsonBody));
        }
        final Handler main = new Handler(Looper.getMainLooper());
        HttpClient2.getInstance().client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, new HttpResult<T>(null), false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T body = null;
                boolean success = response.isSuccessful();
                try {
                    // parseResponse runs on error statuses too, so a failure result can carry a
                    // parsed body; if it throws, body stays null and the call counts as failed.
                    body = callback.parseResponse(response);
                } catch (Exception e) {
                    success = false;
                } finally {
                    // Closing in finally frees the connection even when parsing throws.
                    response.close();
                }
                deliver(main, callback, new HttpResult<T>(body), success);
            }
        });
    }

    public static <T> void deliver(Handler main, final BaseCallback<T> callback, final HttpResult<T> result, final boolean success) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Exactly one of onSuccess or onFailure runs, and onFinish always follows with the
                // same result.
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
                callback.onFinish(result);
            }
        });
    }
}
