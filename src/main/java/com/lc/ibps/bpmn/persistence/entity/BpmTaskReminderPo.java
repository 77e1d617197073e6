/*
 * Node reminder entity that implements IReminderDef and holds the process definition id, node id
 * and a relative node id as plain String properties; it declares no other reminder settings.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.node.IReminderDef;

/**
 * 节点催办 实体对象
 */
public class BpmTaskReminderPo extends AbstractPo<String> implements IReminderDef {

	private static final long serialVersionUID = 1L;

	private String procDefId;
	private String nodeId;
	/**
	 * 相对节点ID
	 */
	private String relNodeId;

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

	public String getRelNodeId() {
		return relNodeId;
	}

	public void setRelNodeId(String relNodeId) {
		this.relNodeId = relNodeId;
	}
}
