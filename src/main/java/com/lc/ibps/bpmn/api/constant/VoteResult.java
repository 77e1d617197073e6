/*
 * Holds the countersign vote results agree, oppose and no as string keys, with no lookup by key.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 会签投票结果。
 */
public enum VoteResult {
	AGREE("agree"),
	OPPOSE("oppose"),
	NO("no");

	private final String key;

	VoteResult(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
