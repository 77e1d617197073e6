/*
 * Gives instance statuses as string keys. The manual-end key is all lowercase, unlike the
 * manualEnd key used by NodeStatus.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 流程实例状态。
 */
public enum ProcInstStatus {
	STATUS_MANUAL_END("manualend"),
	/** 挂起 */
	STATUS_SUSPEND("suspend"),
	/** 运行中 */
	STATUS_RUNNING("running");

	private final String key;

	ProcInstStatus(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
