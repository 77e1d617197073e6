/*
 * Names the node events that a custom script can be attached to, and resolves one from its key.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 节点自定义脚本类型。
 */
public enum ScriptType {
	START("start"),
	END("end"),
	CREATE("create"),
	COMPLETE("complete");

	private final String key;

	ScriptType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 根据键获取枚举，找不到时返回null。
	 */
	public static ScriptType fromKey(String key) {
		// Matching ignores case; a null or unknown key returns null.
		for (ScriptType item : values()) {
			if (item.key.equalsIgnoreCase(key)) {
				return item;
			}
		}
		return null;
	}
}
