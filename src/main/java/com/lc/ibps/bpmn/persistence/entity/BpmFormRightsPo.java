/*
 * Form permission entry for a process definition, which can be narrowed to a node, with the
 * permission rules kept as a JSON string. It is pure data: nothing here parses the JSON, checks
 * that rightsType is one of its three scopes, or requires nodeId.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 流程表单权限 实体对象
 */
public class BpmFormRightsPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String procDefId;
	private String nodeId;
	/**
	 * 权限范围：flow、inst、node
	 */
	private String rightsType;
	/**
	 * 表单权限（json）
	 */
	private String permission;

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getRightsType() {
		return rightsType;
	}

	public void setRightsType(String rightsType) {
		this.rightsType = rightsType;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
}
