/*
 * Lists the kinds of task action, each with a string key; unlike several other enums here, it has
 * no lookup by key.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 任务动作类型。
 */
public enum ActionType {
	APPROVE("approve"),
	REJECT("reject"),
	COMMU("commu"),
	TRANS("trans"),
	REVOKE("revoke"),
	END_PROCESS("endProcess"),
	CUSTOM("custom"),
	OTHER("other");

	private final String key;

	ActionType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
