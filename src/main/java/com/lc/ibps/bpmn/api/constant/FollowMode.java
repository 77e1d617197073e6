/*
 * Holds the follow-up modes used after a countersign and resolves one from its key.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 会签后续处理模式。
 */
public enum FollowMode {
	COMPLETE("complete"),
	WAIT("wait");

	private final String key;

	FollowMode(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 根据键获取枚举，找不到时返回null。
	 */
	public static FollowMode fromKey(String key) {
		// Matching ignores case. Because equalsIgnoreCase(null) is false, a null or unknown key
		// returns null.
		for (FollowMode item : values()) {
			if (item.key.equalsIgnoreCase(key)) {
				return item;
			}
		}
		return null;
	}
}
