/*
 * Business-object data kept as nested maps, together with the object's name and definition;
 * removeKeyAndValue deletes one entry by a dotted path.
 */
package com.lc.ibps.base.bo.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;

/**
 * 业务对象数据模型，数据以嵌套Map保存。
 */
public class DataObjectModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String boName;
	private BoDefPo boDef;
	private Map<String, Object> data = new HashMap<String, Object>();

	public String getBoName() {
		return boName;
	}

	public void setBoName(String boName) {
		this.boName = boName;
	}

	public BoDefPo getBoDef() {
		return boDef;
	}

	public void setBoDef(BoDefPo boDef) {
		this.boDef = boDef;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}

	/**
	 * 按"bo.字段"路径删除键及其值，路径首段为业务对象名时从根数据开始。
	 */
	@SuppressWarnings("unchecked")
	public void removeKeyAndValue(String path) {
		String[] keys = path.split("\\.");
		// The first segment is skipped only when it is not a root key. For "order.items.name" with
		// no "order" key, the walk starts at "items"; if data has "order", it starts there. A
		// single-segment path always starts at 0 and is removed from the root.
		int start = keys.length > 1 && !data.containsKey(keys[0]) ? 1 : 0;
		Map<String, Object> map = data;
		for (int i = start; i < keys.length - 1; i++) {
			Object sub = map.get(keys[i]);
			// A missing or non-map segment stops the method without removing anything.
			if (!(sub instanceof Map)) {
				return;
			}
			map = (Map<String, Object>) sub;
		}
		map.remove(keys[keys.length - 1]);
	}
}
