/*
 * Persistent view of an engine task, linking the task to the execution and process instance that
 * own it, with its display name and the definition key of its task node. It holds data only, and
 * the task id is the inherited AbstractPo id.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 引擎任务实体。
 */
public class ActTaskPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String executionId;
	private String procInstId;
	private String name;
	private String taskDefKey;

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTaskDefKey() {
		return taskDefKey;
	}

	public void setTaskDefKey(String taskDefKey) {
		this.taskDefKey = taskDefKey;
	}
}
