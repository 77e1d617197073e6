/*
 * Gives each node status a string key. The first six keys equal those of the same-named operations
 * in BpmOperTypeEnum, for example reject and manualEnd.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 节点状态，键与动作名称一致。
 */
public enum NodeStatus {
	AGREE("agree"),
	OPPOSE("oppose"),
	REJECT("reject"),
	REJECT_TO_START("rejectToStart"),
	REJECT_TO_PREVIOUS("rejectToPrevious"),
	MANUAL_END("manualEnd"),
	COMPLETE("complete"),
	AGREE_SIGN_PASS_CANCEL("agreeSignPassCancel"),
	OPPOSE_SIGN_NOPASS_CANCEL("opposeSignNoPassCancel");

	private final String key;

	NodeStatus(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
