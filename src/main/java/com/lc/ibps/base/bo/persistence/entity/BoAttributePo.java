/*
 * Serializable business-object attribute that carries only its code; it is the type of BoDefPo's
 * primary-key attribute.
 */
package com.lc.ibps.base.bo.persistence.entity;

import java.io.Serializable;

/**
 * 业务对象属性。
 */
public class BoAttributePo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
