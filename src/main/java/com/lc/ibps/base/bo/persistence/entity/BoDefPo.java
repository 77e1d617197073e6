package com.lc.ibps.base.bo.persistence.entity;

import java.io.Serializable;

/**
 * 业务对象定义。
 */
public class BoDefPo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String code;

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
}
