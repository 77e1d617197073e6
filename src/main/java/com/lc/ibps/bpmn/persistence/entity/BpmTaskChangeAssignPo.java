/*
 * Bean for one executor row of a task change, keyed by a String id through AbstractPo.
 * BpmTaskChangePo carries these rows in its bpmTaskChangeAssignPoList.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 任务变更执行人实体。
 */
public class BpmTaskChangeAssignPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Ties the row to a task change. Nothing here checks that it matches the parent whose list
	 * holds the row.
	 */
	private String taskChangeId;
	private String type;
	private String executor;
	/** 执行人名称，不存储 */
	private String executorName;

	public String getTaskChangeId() {
		return taskChangeId;
	}

	public void setTaskChangeId(String taskChangeId) {
		this.taskChangeId = taskChangeId;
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

	public String getExecutorName() {
		return executorName;
	}

	public void setExecutorName(String executorName) {
		this.executorName = executorName;
	}
}
