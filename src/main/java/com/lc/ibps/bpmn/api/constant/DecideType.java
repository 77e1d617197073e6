/*
 * Holds the two countersign decision outcomes and resolves one from its key.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 会签决策类型。
 */
public enum DecideType {
	AGREE("agree"),
	OPPOSE("oppose");

	private final String key;

	DecideType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 根据键获取枚举，找不到时返回null。
	 */
	public static DecideType fromKey(String key) {
		// Matching ignores case, so both "AGREE" and "agree" give AGREE. A null or unknown key
		// matches nothing and returns null.
		for (DecideType item : values()) {
			if (item.key.equalsIgnoreCase(key)) {
				return item;
			}
		}
		return null;
	}
}
