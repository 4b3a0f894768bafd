package app.data;

import f.j.a.e0.s;
import f.j.a.e_2;

import java.lang.reflect.Type;

/**
 * 响应数据模型
 */
public class ResponseModel {

	/**
	 * 解析响应结果
	 * 
	 * @param json
	 */
	public static ResponseModel parse(String json) throws Exception {
		e_2 parser = new e_2();
		try {
			ResponseModel model = s.a(ResponseModel.class).cast(parser.a(json, (Type) ResponseModel.class));
			return model;
		} catch (Exception e) {			
			throw new Exception();
		}
	}
}
