/*
 * Fluent builder for statement parameter maps; a adds an entry, replacing any entry with the same
 * key, and p returns the live map.
 */
package com.lc.ibps.base.framework.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询参数构造器：b().a(key, value).p()。
 */
public class ParamBuilder {

	private final Map<String, Object> params = new HashMap<String, Object>();

	public ParamBuilder a(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public Map<String, Object> p() {
		return params;
	}
}
