package app.net.response;

import android.os.Handler;

import com.ixlavik.intelligenceportal.IpApplication;
import app.net.http.HttpClient2;
import app.util5.prefs.UserPrefs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one request of HttpRequester off the main thread and hands the answer to the screen's
 * handler as an ApiResult with what = type. GET puts the parameters in the query, POST and PUT
 * send them as a form, POST_UPLOADFILE sends a multipart form with the file at "filePath" (to the
 * "url" parameter when one is given). No answer, an HTTP error or an unusable URL reach the
 * handler as a result without data (code -100001); a body that is not the expected JSON leaves
 * the code at -100001 too.
 */
public class RequestExecutor {

    public void execute(final int type, final Handler handler, String url, String method, Map params,
                        final String taskKey, final HttpRequester requester) {
        final Map extras = params == null ? new HashMap() : new HashMap(params);
        ResultDispatcher.getInstance().track(extras);
        Request request;
        try {
            request = buildRequest(url, method, extras, taskKey, requester);
        } catch (Exception e) {
            e.printStackTrace();
            deliver(type, handler, null, extras, requester);
            return;
        }
        HttpClient2.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(type, handler, null, extras, requester);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body().string();
                    }
                } finally {
                    response.close();
                }
                deliver(type, handler, body, extras, requester);
            }
        });
    }

    public Request buildRequest(String url, String method, Map params, String taskKey, HttpRequester requester) {
        Request.Builder builder = new Request.Builder().tag(taskKey);
        String target = url;
        if (url.contains("/znmh_FEP/") && !params.containsKey("token")) {
            // the older server knows its user by the token its login issued (IpApplication verifyToken)
            params.put("token", IpApplication.getInstance().getUserData("verifyToken"));
        }
        if ("GET".equals(method)) {
            HttpUrl.Builder query = HttpUrl.get(target).newBuilder();
            for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getValue() != null) { // a null value is no parameter, as the sign leaves it out
                    query.addQueryParameter(String.valueOf(entry.getKey()), text(entry.getValue()));
                }
            }
            builder.url(query.build()).get();
        } else if ("POST_UPLOADFILE".equals(method)) {
            String uploadUrl = text(params.get("url"));
            if (uploadUrl.length() > 0) {
                target = uploadUrl;
            }
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = String.valueOf(entry.getKey());
                if (!"url".equals(key) && !"filePath".equals(key) && !"file".equals(key)) {
                    form.addFormDataPart(key, text(entry.getValue()));
                }
            }
            String filePath = text(params.get("filePath"));
            if (filePath.length() > 0) {
                File file = new File(filePath);
                String partName = text(params.get("file")).length() > 0 ? text(params.get("file")) : "file";
                String fileName = text(params.get("fileName")).length() > 0 ? text(params.get("fileName")) : file.getName();
                form.addFormDataPart(partName, fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            builder.url(HttpUrl.get(target)).post(form.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getValue() != null) {
                    form.add(String.valueOf(entry.getKey()), text(entry.getValue()));
                }
            }
            builder.url(HttpUrl.get(target)).method(method, form.build());
        }
        // The signed-in user's token goes with every request; the login screens store it.
        if (requester != null && requester.context != null) {
            UserPrefs prefs = UserPrefs.getInstance(requester.context);
            String token = prefs.getString("user_accessToken");
            if (token != null && token.length() > 0) {
                String tokenType = prefs.getString("user_tokenType");
                builder.header("Authorization", (tokenType == null || tokenType.length() == 0 ? "bearer" : tokenType) + " " + token);
            }
        }
        return builder.build();
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static void deliver(int type, Handler handler, String body, Map extras, HttpRequester requester) {
        try {
            ApiResult.deliverResult(handler, type, requester, body, extras, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
