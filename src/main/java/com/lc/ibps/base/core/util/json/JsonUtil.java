/*
 * JSON helpers: checks whether text is a json-lib object or array, tests json-lib values for
 * emptiness, and serializes with Jackson.
 */
package com.lc.ibps.base.core.util.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * JSON工具类。
 */
public class JsonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * 是否为JSON对象或数组字符串。
	 */
	public static boolean isJson(String str) {
		if (str == null) {
			return false;
		}
		String s = str.trim();
		try {
			// Only text that starts with { or [ after trimming can pass, so a bare number or
			// quoted string gives false; the parsed value is thrown away and only success matters.
			if (s.startsWith("{")) {
				JSONObject.fromObject(s);
				return true;
			}
			if (s.startsWith("[")) {
				JSONArray.fromObject(s);
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static boolean isEmpty(JSON json) {
		// A null value counts as empty, as does an object or array with no entries.
		return json == null || json.isEmpty();
	}

	public static boolean isNotEmpty(JSON json) {
		return !isEmpty(json);
	}

	/**
	 * 对象转JSON字符串。
	 */
	public static String getJSONString(Object obj) {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
