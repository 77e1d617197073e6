/*
 * Approval opinion for one task in a process instance. It records the definition, instance, task
 * and node it belongs to, who audited it, the status and opinion text, when it completed and how
 * long it took. The class only carries data, and the code that fills it sets the status values and
 * the duration unit.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;

/**
 * 审批意见实体。
 */
public class BpmApprovePo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String procDefId;
	private String procInstId;
	private String taskId;
	private String nodeId;
	private String taskName;
	/**
	 * status is a free string, and no allowed values are declared in this class.
	 */
	private String status;
	private String auditor;
	private String opinion;
	private Date completeTime;
	/**
	 * duration is a boxed Long, so it stays null until it is set.
	 */
	private Long duration;

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public Date getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(Date completeTime) {
		this.completeTime = completeTime;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}
}
