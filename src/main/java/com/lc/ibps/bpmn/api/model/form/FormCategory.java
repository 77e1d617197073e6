/*
 * Lists how a form is delivered and resolves a form type from its key.
 */
package com.lc.ibps.bpmn.api.model.form;

/**
 * 表单类型。
 */
public enum FormCategory {
	INNER("inner"),
	URL_LOAD("urlLoad"),
	FRAME("frame");

	private final String key;

	FormCategory(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 根据键获取表单类型，找不到时返回null。
	 */
	public static FormCategory get(String key) {
		// Matching ignores case, so "URLLOAD" gives URL_LOAD. A null or unknown key returns null.
		for (FormCategory item : values()) {
			if (item.key.equalsIgnoreCase(key)) {
				return item;
			}
		}
		return null;
	}
}
