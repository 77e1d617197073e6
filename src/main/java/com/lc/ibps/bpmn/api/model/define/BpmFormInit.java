/*
 * Groups form initialization items by key in a map that starts empty, so callers can use it
 * without creating it first.
 */
package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 流程表单初始化设置，按节点ID存放初始化项。
 */
public class BpmFormInit implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parentDefKey;
	/**
	 * The getter returns this same map, so items put into it are stored directly. Setting it to
	 * null makes the getter return null.
	 */
	private Map<String, FormInitItem> formInitItemMap = new HashMap<String, FormInitItem>();

	public String getParentDefKey() {
		return parentDefKey;
	}

	public void setParentDefKey(String parentDefKey) {
		this.parentDefKey = parentDefKey;
	}

	public Map<String, FormInitItem> getFormInitItemMap() {
		return formInitItemMap;
	}

	public void setFormInitItemMap(Map<String, FormInitItem> formInitItemMap) {
		this.formInitItemMap = formInitItemMap;
	}
}
