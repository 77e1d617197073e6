/*
 * The data formats XML and JSON, each paired with its lowercase name through value().
 */
package com.lc.ibps.base.bo.constants;

/**
 * 数据格式。
 */
public enum DataFormat {
	XML("xml"), JSON("json");

	private final String value;

	DataFormat(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
