/*
 * Pairs each process operation key with a Chinese display label, which getValue returns.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 流程操作类型，键与按钮别名一致。
 */
public enum BpmOperTypeEnum {
	AGREE("agree", "同意"),
	OPPOSE("oppose", "反对"),
	ABANDON("abandon", "弃权"),
	REJECT("reject", "驳回"),
	REJECT_TO_START("rejectToStart", "驳回到发起人"),
	REJECT_TO_PREVIOUS("rejectToPrevious", "驳回到上一步"),
	LOCK("lock", "锁定"),
	UNLOCK("unlock", "解锁"),
	ADD_SIGN("addSign", "补签"),
	FLOW_IMAGE("flowImage", "流程图"),
	REVOKE("revoke", "撤回"),
	SHFIT("shift", "转办"),
	MANUAL_END("manualEnd", "人工终止");

	private final String key;
	/**
	 * Display label shown to users for the operation, while key carries the alias used in code.
	 */
	private final String value;

	BpmOperTypeEnum(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
