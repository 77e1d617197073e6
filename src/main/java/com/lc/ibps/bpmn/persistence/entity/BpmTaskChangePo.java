/*
 * Mutable record of one change to a task, copying the task's name, subject, node and process
 * instance beside owner and executor ids, change type, status, comment and cancel and complete
 * times. Two fields are not table columns: delBeforeSave, a flag read on the save path, and the
 * executor list, which callers fill with BpmTaskChangeAssignPo beans. Every member is a plain
 * accessor with no validation and no defaults beyond Java's.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;
import java.util.List;

/**
 * 任务变更（转办、代理）实体。
 */
public class BpmTaskChangePo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String taskId;
	private String taskName;
	private String taskSubject;
	private String nodeId;
	private String procInstId;
	private String ownerId;
	private String executorId;
	/**
	 * Free-form String; no check here limits it to known change types.
	 */
	private String changeType;
	/** 状态：running、finish */
	private String status;
	private String comment;
	/**
	 * Both times stay null until set, and no setter keeps them in line with status.
	 */
	private Date cancelTime;
	private Date completeTime;
	/** 保存前是否删除原执行人（非表字段） */
	private boolean delBeforeSave;
	/** 执行人列表（非表字段） */
	private List<BpmTaskChangeAssignPo> bpmTaskChangeAssignPoList;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskSubject() {
		return taskSubject;
	}

	public void setTaskSubject(String taskSubject) {
		this.taskSubject = taskSubject;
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

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getExecutorId() {
		return executorId;
	}

	public void setExecutorId(String executorId) {
		this.executorId = executorId;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Date getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(Date cancelTime) {
		this.cancelTime = cancelTime;
	}

	public Date getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(Date completeTime) {
		this.completeTime = completeTime;
	}

	/**
	 * Defaults to false because it is a primitive boolean, unlike BpmTrigerFlowPo, where the flag
	 * of the same name starts true.
	 */
	public boolean isDelBeforeSave() {
		return delBeforeSave;
	}

	public void setDelBeforeSave(boolean delBeforeSave) {
		this.delBeforeSave = delBeforeSave;
	}

	/**
	 * Returns null until a list is set, because the field has no initial value, so callers must
	 * guard before iterating.
	 */
	public List<BpmTaskChangeAssignPo> getBpmTaskChangeAssignPoList() {
		return bpmTaskChangeAssignPoList;
	}

	public void setBpmTaskChangeAssignPoList(List<BpmTaskChangeAssignPo> bpmTaskChangeAssignPoList) {
		this.bpmTaskChangeAssignPoList = bpmTaskChangeAssignPoList;
	}
}
