/*
 * Pairs a response header model with a body of any type.
 */
package app.data;

/**
 * 响应数据包装类
 */
public class ResponseWrapper {

	public Object body;

	public ResponseModel response;

}
