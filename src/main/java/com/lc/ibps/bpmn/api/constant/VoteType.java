/*
 * Holds the ways countersign votes are counted, by amount or by percent, and resolves one from its
 * key.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 会签投票类型。
 */
public enum VoteType {
	AMOUNT("amount"),
	PERCENT("percent");

	private final String key;

	VoteType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 根据键获取枚举，找不到时返回null。
	 */
	public static VoteType fromKey(String key) {
		// Matching ignores case; a null or unknown key returns null.
		for (VoteType item : values()) {
			if (item.key.equalsIgnoreCase(key)) {
				return item;
			}
		}
		return null;
	}
}
