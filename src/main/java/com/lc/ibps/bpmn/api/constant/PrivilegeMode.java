/*
 * Holds the special-privilege modes of a countersign and resolves one from its key.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 会签特权模式。
 */
public enum PrivilegeMode {
	ALL("all"),
	DIRECT("direct"),
	ONETICKET("oneticket"),
	ALLOW_ADD_SIGN("allowAddSign");

	private final String key;

	PrivilegeMode(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 根据键获取枚举，找不到时返回null。
	 */
	public static PrivilegeMode fromKey(String key) {
		// Matching ignores case, so "oneTicket" also gives ONETICKET. A null or unknown key
		// returns null.
		for (PrivilegeMode item : values()) {
			if (item.key.equalsIgnoreCase(key)) {
				return item;
			}
		}
		return null;
	}
}
