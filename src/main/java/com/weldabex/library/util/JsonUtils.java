/*
 * Converts JSON text to objects with one shared Gson instance, matching keys to field names.
 */
package com.weldabex.library.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON转对象，JSON的键对应对象的字段名
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	/**
	 * JSON对象转成cls的实例；JSON无效时返回null
	 */
	public static <T> T resultData(String json, Class<T> cls) {
		try {
			// Gson gives null for a null or empty string without throwing.
			return GSON.fromJson(json, cls);
		} catch (JsonSyntaxException e) {
			// Logs the error and returns null, so callers must check for null.
			LogUtil.e("JsonUtils", e.getMessage());
			return null;
		}
	}

	/**
	 * JSON数组转成cls实例的列表
	 */
	public static <T> List<T> getList(String jsonArray, Class<T> cls) throws Exception {
		List<T> list = new ArrayList<T>();
		// Throws when the text is not a JSON array; each element is converted separately.
		for (JsonElement element : JsonParser.parseString(jsonArray).getAsJsonArray()) {
			list.add(GSON.fromJson(element, cls));
		}
		return list;
	}
}
