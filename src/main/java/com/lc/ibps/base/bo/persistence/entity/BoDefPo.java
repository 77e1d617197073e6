/*
 * Serializable business-object definition holding an id, a code, a version number and the
 * attribute used as primary key, with plain getters and setters that do no checks.
 */
package com.lc.ibps.base.bo.persistence.entity;

import java.io.Serializable;

/**
 * 业务对象定义。
 */
public class BoDefPo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String code;
	/**
	 * The version is boxed, so it stays null until it is set.
	 */
	protected Integer version;
	protected BoAttributePo pkAttr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	/**
	 * 主键属性。
	 */
	public BoAttributePo getPkAttr() {
		return pkAttr;
	}

	public void setPkAttr(BoAttributePo pkAttr) {
		this.pkAttr = pkAttr;
	}
}
