package app.data;

import com.google.gson.internal.Primitives;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 响应数据模型
 */
public class ResponseModel {

	/** The header of an older request's answer: status (0 success, 99 token expired) and message. */
	public int retStatus;
	public String retMessage;

	/**
	 * 解析响应结果
	 * 
	 * @param json
	 */
	public static ResponseModel parse(String json) throws Exception {
		Gson parser = new Gson();
		try {
			ResponseModel model = Primitives.wrap(ResponseModel.class).cast(parser.fromJson(json, (Type) ResponseModel.class));
			return model;
		} catch (Exception e) {			
			throw new Exception();
		}
	}
}
