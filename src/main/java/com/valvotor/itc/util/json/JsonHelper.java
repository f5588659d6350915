/*
 * Wraps fastjson to serialize any object to a JSON string and to parse a JSON string into a given
 * class.
 */
package com.valvotor.itc.util.json;

import com.alibaba.fastjson.JSON;

public class JsonHelper {
	public static String toJsonString(Object obj) {
		return JSON.toJSONString(obj);
	}

	public static <T> T fromJsonStringToBean(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
