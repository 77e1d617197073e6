/*
 * Entity types that rights definitions apply to, each with a string key; BPM_AUTH is the only one.
 */
package com.lc.ibps.api.common.rights.constants;

/**
 * 权限定义的实体类型。
 */
public enum RightsKey {
	BPM_AUTH("bpmAuth");

	private final String key;

	RightsKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
