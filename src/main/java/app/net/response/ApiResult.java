/*
 * Wraps a JSON response into one result shape: code (10000 on success, -100001 until set),
 * message, data and the JSON they came from, plus the requester and extras passed through. The
 * typed constructor parses by request type and turns the data of two types into model objects.
 * deliverResult offers the result to ResultDispatcher first and posts it to the Handler, with the
 * type as the message's what, only if the dispatcher declined. postResult skips parsing and always
 * posts an empty result.
 */
package app.net.response;

import android.os.Handler;
import android.os.Message;

import com.pingan.smartcity.iyixing.model.main.city.CityBanner;
import com.pingan.smartcity.iyixing.model.main.city.CityInformation;

import java.util.Map;

import org.json.JSONObject;

public class ApiResult {

    public JSONObject rawJson;
    /**
     * Default failure code; parse overwrites it only with 10000 or, in the default branch, with
     * the server's own code.
     */
    public int code = -100001;
    public String message;
    public Object data;
    public HttpRequester callback;
    public Map extras;

    /**
     * Request type; parse switches on it, so it must be set before parse runs, as the typed
     * constructor does.
     */
    public int type;

    public static ApiResult deliverResult(Handler handler, int what,
                                          HttpRequester callback, Object data, Map extras, String subDB)
            throws Exception {
        ApiResult result = new ApiResult(what, callback, data, extras, subDB);
        // The handler message is sent only when dispatch returns false, so a result goes one way
        // or the other, never both.
        boolean dispatched = ResultDispatcher.getInstance().dispatch(result);
        if (!dispatched) {
            Message msg = handler.obtainMessage(what, result);
            msg.sendToTarget();
        }
        return result;
    }

    public static ApiResult postResult(Handler handler, int what, HttpRequester callback, Map extra, String subDB){
        // Builds a result without data, so code stays -100001 and message is empty.
        ApiResult result = new ApiResult(callback, extra);
        Message msg = handler.obtainMessage(what, result);
        msg.sendToTarget();
        return result;
    }

    public ApiResult(HttpRequester callback, Map extras) {
        this.extras = extras;
        this.callback = callback;
        this.message = "";
        this.data = null;
    }

    public ApiResult(int type, HttpRequester callback, Object data, Map extras, String subDB) throws Exception {
        this.extras = extras;
        this.callback = callback;
        this.message = "";
        this.data = null;
        this.type = type;
        if (data != null) {
            // Parse errors are printed and swallowed, so a malformed response keeps whatever
            // fields parse set before failing, with code still -100001 if it failed early.
            try {
                parse(data);
                switch (type){
                    case 100003:
                        // For this type the parsed data value is passed to CityBanner.load, and
                        // the loaded object replaces data.
                        parse(data);
                        Object o1 = this.data;
                        CityBanner cityBanner = new CityBanner();
                        cityBanner.load(o1);
                        this.data = cityBanner;
                        break;
                    case 100004:
                        parse(data);
                        Object o2 = this.data;
                        CityInformation cityInformation = new CityInformation();
                        cityInformation.load(o2);
                        this.data = cityInformation;
                        break;
                    default:
                        parse(data);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.code = -100001;
            this.message = "";
            this.data = null;
        }
    }

    /**
     * Accepts a JSON string or a JSONObject; a malformed string throws JSONException and any other
     * type throws ClassCastException.
     */
    public ApiResult parse(Object data) throws Exception {
        JSONObject json = new JSONObject();
        JSONObject headerJson = null;
        JSONObject bodyJson = null;
        if (data instanceof String) {
            json = new JSONObject((String) data);
        } else {
            json = (JSONObject) data;
        }

        switch (type) {

            // 响应分为 header 和 body 两部分
            case 100087:
            case 100086:
            case 100082:
                // getJSONObject throws if header or body is missing, unlike the opt calls below,
                // which fall back to empty values.
                headerJson = json.getJSONObject("header");
                bodyJson = json.getJSONObject("body");
                if ("0".equals(headerJson.optString("retStatus"))) {
                    this.code = 10000;
                }
                this.message = bodyJson.optString("message");
                this.data = bodyJson;
                this.rawJson = bodyJson;
                break;

            case 100004:
            case 100097:
            case 100096:
            case 100095:
            case 100094:
            case 100093:
            case 100092:
            case 100025:
            case 100076:
                // Flat layout: a result of "1" means success, and the payload sits under data.
                headerJson = json;
                if ("1".equals(headerJson.optString("result"))) {
                    this.code = 10000;
                }
                this.message = headerJson.optString("message");
                this.data = headerJson.opt("data");
                this.rawJson = headerJson;
                break;

            case 100028:
                // Success is set for this type without checking any status field.
                this.code = 10000;
                this.message = json.optString("message");
                this.data = json.opt("data");
                this.rawJson = json;
                break;

            case 100034:
            case 100035:
            case 100036:
            case 100149:
                if (200 == json.optInt("code")) {
                    this.code = 10000;
                }
                this.message = json.optString("msg");
                // Data is read as a string, so an object payload becomes its JSON text and a
                // missing one becomes the empty string.
                this.data = json.optString("data");
                this.rawJson = json;
                break;

            case 100026:
                if (200 == json.optInt("code")) {
                    this.code = 10000;
                }
                this.message = json.optString("msg");
                // This type's payload is the imgUrl string rather than data.
                this.data = json.optString("imgUrl");
                this.rawJson = json;
                break;

            default:
                if (json.has("header")) {
                    // The older requests' layout: header (retStatus "0" is success) and body.
                    headerJson = json.getJSONObject("header");
                    // A non-zero retStatus is kept as the code: "3" gives 3, while a non-numeric
                    // value gives 0 through optInt.
                    this.code = "0".equals(headerJson.optString("retStatus")) ? 10000 : headerJson.optInt("retStatus");
                    this.message = headerJson.optString("retMessage");
                    this.data = json.opt("body");
                    this.rawJson = json;
                    break;
                }
                // The server's code is copied as is, so this branch reports success only if the
                // server sends 10000; a missing code gives 0.
                this.code = json.optInt("code");
                this.message = json.optString("msg");
                this.data = json.opt("data");
                this.rawJson = json;
                break;
        }
        return this;
    }
}
