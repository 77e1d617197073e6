/*
 * A bean holding a process variable's name, key, data type, default value, description, required
 * flag and node ID. It also has a static converter that turns default-value text into a value of
 * the declared type.
 */
package com.lc.ibps.bpmn.core.model.var;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;

import cn.hutool.core.date.DateUtil;

/**
 * 流程变量定义。
 */
public class BpmVariableDefine implements IBpmVariableDefine {

	private static final long serialVersionUID = 1L;

	private String name;
	private String key;
	/**
	 * 数据类型：string、int、long、float、double、number、boolean、date
	 */
	private String dataType;
	private Object defaultVal;
	private String description;
	/**
	 * New definitions are required unless setRequired(false) is called.
	 */
	private boolean required = true;
	private String nodeId;

	/**
	 * 按数据类型把文本转换为值，文本为空时返回null。
	 */
	public static Object getValue(String dataType, String text) {
		if (StringUtil.isEmpty(text)) {
			return null;
		}
		// A null type falls to the default branch, and the type is matched in any letter case.
		String type = dataType == null ? "" : dataType.toLowerCase();
		switch (type) {
		case "int":
		case "integer":
			// The typed branches trim first, so ("INT", " 42 ") gives Integer 42. Text that cannot
			// be parsed throws NumberFormatException.
			return Integer.valueOf(text.trim());
		case "long":
			return Long.valueOf(text.trim());
		case "float":
			return Float.valueOf(text.trim());
		case "double":
		case "number":
			return Double.valueOf(text.trim());
		case "boolean":
			// Any text other than "true", in any letter case, gives false.
			return Boolean.valueOf(text.trim());
		case "date":
			// Date text is parsed by Hutool's DateUtil and returned as a java.util.Date.
			return DateUtil.parse(text.trim()).toJdkDate();
		default:
			// Unknown types, such as string, return the text untrimmed.
			return text;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public Object getDefaultVal() {
		return defaultVal;
	}

	public void setDefaultVal(Object defaultVal) {
		this.defaultVal = defaultVal;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
}
