/*
 * Converts objects to and from JSON through one shared Gson instance; malformed input makes
 * json2Object throw Gson's JsonSyntaxException.
 */
package com.example.zwx.utils;

import com.google.gson.Gson;

public class GsonUtil {
	private static final Gson gson = new Gson();

	public static String Object2json(Object object) {
		return gson.toJson(object);
	}

	public static <T> T json2Object(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
