/*
 * Bean for a pending task row: the task id, name and subject plus the node, process instance,
 * process definition id and key, and owner it belongs to, each with a getter and setter and no
 * logic.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 待办任务实体。
 */
public class BpmTaskPenddingPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	/**
	 * A separate String from the row's own id inherited from AbstractPo; the two fields are
	 * independent.
	 */
	private String taskId;
	private String name;
	private String subject;
	private String nodeId;
	private String procInstId;
	private String procDefId;
	private String procDefKey;
	/**
	 * A single owner id; this bean holds no list of candidates.
	 */
	private String ownerId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
}
