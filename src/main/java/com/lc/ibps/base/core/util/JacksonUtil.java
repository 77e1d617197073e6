/*
 * Jackson conversions between JSON and objects through one shared ObjectMapper, with failures
 * wrapped in BaseException.
 */
package com.lc.ibps.base.core.util;

import java.util.List;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;

/**
 * Jackson工具类。
 */
public class JacksonUtil {

	/**
	 * Unknown JSON properties are ignored instead of failing, so extra fields in the input do not
	 * break getDTOList.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * JSON数组转对象列表。
	 */
	public static <T> List<T> getDTOList(String json, Class<T> cls) {
		try {
			// Builds a List-of-cls type so that elements are bound to cls rather than to maps.
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, cls));
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 对象转JSON字符串。
	 */
	public static String toJsonString(Object obj) {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
