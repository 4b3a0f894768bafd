/*
 * Turns an HTTP response body into the ApiResult given at construction. It reads the JSON
 * envelope's code and data and the businessNote nested in businessMsg, then fills body according
 * to the shape of data. The same ApiResult object is mutated and returned cast to T, so subclasses
 * use ApiResult as T.
 */
package app.net.socket;

import android.text.TextUtils;

import app.net.http.callback.BaseCallback;

import com.selrotra.bspaymentplaformsdk.utils.BsGsonUitl;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class ApiResponseParser<T> extends BaseCallback<T> {
    public ApiResult result;

    public ApiResponseParser(ApiResult result) {
        this.result = result;
    }

    @Override
    public T parseResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) return null;

        // string() consumes the body stream, so the body can be read only once.
        String resultData = body.string();
        JSONObject mainjsonObject;
        try {
            mainjsonObject = new JSONObject(resultData);
            // businessMsg holds a JSON string that is parsed twice, once to test for businessNote
            // and once to read it.
            result.note = mainjsonObject.has("businessMsg") && new JSONObject(mainjsonObject.getString("businessMsg")).has("businessNote") ? new JSONObject(mainjsonObject.getString("businessMsg")).getString("businessNote") : null;
            result.code = mainjsonObject.has("code") ? mainjsonObject.getString("code") : null;
            result.data = mainjsonObject.has("data") ? mainjsonObject.getString("data") : null;
            // For example, data "[{...}]" is decoded as a list through JsonListType and data
            // "{\"a\":1}" is decoded into targetType. Data that is "success", empty or plain text
            // leaves body as "".
            if (!TextUtils.isEmpty(result.data) && result.data.startsWith("[") && result.data.endsWith("]")) {
                JsonListType listType = new JsonListType(this);
                result.body = BsGsonUitl.getGson().fromJson(result.data, listType);
            } else if (!TextUtils.isEmpty(result.data) && !"success".equals(result.data)&&result.data.contains("{") && BsGsonUitl.isJson(result.data)) {
                result.body = result.data != null ? BsGsonUitl.fromJson(result.data, result.targetType): null;
            } else {
                result.body = "";
            }
            return (T) result;
        } catch (Exception e) {
            // Any failure, including invalid JSON in the envelope or in businessMsg, is rethrown
            // as an IllegalStateException that carries neither message nor cause.
            throw new IllegalStateException("");
        }
    }
}
