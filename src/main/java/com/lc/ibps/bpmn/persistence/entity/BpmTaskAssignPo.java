/*
 * One candidate row for a task, naming the task, its process instance and an executor whose
 * meaning depends on type. executor is a plain string id, and the class does not check it against
 * type.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 任务候选人实体。
 */
public class BpmTaskAssignPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String taskId;
	private String procInstId;
	/** 类型：employee或组类型 */
	private String type;
	private String executor;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExecutor() {
		return executor;
	}

	public void setExecutor(String executor) {
		this.executor = executor;
	}
}
