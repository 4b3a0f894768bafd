package app.json;

import com.google.gson.Gson;

/**
 * Reads JSON text into model classes with Gson.
 */
public class JsonParser {

	public final Gson gson = new Gson();

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	public <T> T parse(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
