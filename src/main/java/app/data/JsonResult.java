/*
 * Pairs a parsed ResponseModel header with the raw JSON object.
 */
package app.data;

import org.json.JSONObject;

/**
 * json结果类，包装响应模型及返回数据
 */
public class JsonResult {
	public ResponseModel response;
	public JSONObject json;
}
