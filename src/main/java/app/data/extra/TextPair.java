/*
 * Key and value strings; only the value has a getter.
 */
package app.data.extra;

/**
 * 键值对文本
 */
public class TextPair {
	public String key;
	public String value;
	
	public String getValue() {
		return value;
	}
}
