/*
 * Describes the business object bound to a process: its key, version and name, whether it is
 * required, and how its data is saved.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;

/**
 * 流程绑定的业务对象定义。
 */
public class ProcBoDefine implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	/**
	 * A boxed Integer, so an unset version stays null rather than becoming 0.
	 */
	private Integer version;
	private String name;
	/**
	 * Both flags default to true, so a new definition is required and saved by table until a
	 * setter changes that.
	 */
	private boolean required = true;
	/**
	 * 是否按表保存（否则按实例保存）
	 */
	private boolean saveTable = true;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isSaveTable() {
		return saveTable;
	}

	public void setSaveTable(boolean saveTable) {
		this.saveTable = saveTable;
	}
}
