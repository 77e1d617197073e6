package com.lc.ibps.bpmn.api.constant;

/**
 * 多实例类型。
 */
public enum MultiInstanceType {
	NO("no"),
	SEQUENTIAL("sequential"),
	PARALLEL("parallel");

	private final String key;

	MultiInstanceType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
