/*
 * Enumerates the kinds of node in a process definition and resolves one from its element name.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 流程节点类型，键为BPMN元素名。
 */
public enum NodeType {
	START("start"),
	END("end"),
	USERTASK("userTask"),
	SIGNTASK("signTask"),
	SERVICETASK("serviceTask"),
	SCRIPTTASK("scriptTask"),
	RECEIVETASK("receiveTask"),
	SENDTASK("sendTask"),
	CALLACTIVITY("callActivity"),
	SUBPROCESS("subProcess"),
	EXCLUSIVEGATEWAY("exclusiveGateway"),
	PARALLELGATEWAY("parallelGateway"),
	INCLUSIVEGATEWAY("inclusiveGateway"),
	SUBSTARTGATEWAY("subStartGateway"),
	SUBENDGATEWAY("subEndGateway"),
	SUBMULTISTARTGATEWAY("subMultiStartGateway");

	private final String key;

	NodeType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 根据键获取节点类型，找不到时返回null。
	 */
	public static NodeType get(String key) {
		// Matching ignores case, so "userTask" and "USERTASK" both give USERTASK. An unknown or
		// null key returns null, so callers must check the result.
		for (NodeType item : values()) {
			if (item.key.equalsIgnoreCase(key)) {
				return item;
			}
		}
		return null;
	}
}
