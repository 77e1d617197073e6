/*
 * Names task kinds whose keys are identical to the constant names, so name() and getKey() return
 * the same string.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 任务类型，键与枚举名一致。
 */
public enum TaskType {
	NORMAL("NORMAL"),
	AGENT("AGENT"),
	COMMU("COMMU"),
	DELIVERTO("DELIVERTO"),
	TRANSFORMED("TRANSFORMED");

	private final String key;

	TaskType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
