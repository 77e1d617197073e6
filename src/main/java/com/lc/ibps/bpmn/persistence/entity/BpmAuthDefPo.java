/*
 * One authorization detail line: a process definition, given by key and name, granted under a
 * parent authorization, with its rights kept as a JSON string.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 流程授权明细 实体对象
 */
public class BpmAuthDefPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	/**
	 * authId points at the BpmAuthPo this detail belongs to, which lists such details in
	 * rightsDefList.
	 */
	private String authId;
	private String defKey;
	private String defName;
	/**
	 * 权限json，键为分配类型，值为该类型下各权限的Y/N
	 */
	private String rights;

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	public String getDefName() {
		return defName;
	}

	public void setDefName(String defName) {
		this.defName = defName;
	}

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}
}
