/*
 * Holds the automatic task kinds with their string keys; only the service kind is defined.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 自动任务类型。
 */
public enum AutoTaskType {
	SERVICE("service");

	private final String key;

	AutoTaskType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
