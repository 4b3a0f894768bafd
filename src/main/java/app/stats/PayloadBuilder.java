package app.stats;

import app.util.common.CommonUtils;

import org.json.JSONObject;

/**
 * Signs what goes to the statistics server: sign = md5(key + body + secret), with the app id.
 */
public class PayloadBuilder {

	public static String appId;

	public static String sign(String key, String body) {
		return CommonUtils.md5Hex((key == null ? AppCredentials.key : key) + body + AppCredentials.secret);
	}

	/**
	 * The body to post: {"AppID", "Data" (the payload), "Sign"}; null when it cannot be built.
	 * key null means AppCredentials.key; type is the payload version (0).
	 */
	public static JSONObject buildPayload(String key, JSONObject payload, int type) {
		try {
			JSONObject body = new JSONObject();
			body.put("AppID", appId);
			body.put("Type", type);
			body.put("Data", payload);
			body.put("Sign", sign(key, payload.toString()));
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** url with the app id and the signature of payload as query parameters. */
	public static String encodePayload(String url, JSONObject payload, int type) {
		return url + (url.contains("?") ? "&" : "?") + "AppID=" + appId + "&Type=" + type
				+ "&Sign=" + sign(null, payload.toString());
	}
}
