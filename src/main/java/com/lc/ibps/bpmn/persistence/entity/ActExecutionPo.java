/*
 * Persistent view of an engine execution: the process instance it belongs to, its parent execution
 * and the activity it currently sits on. It holds data only, and the execution id comes from
 * AbstractPo.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 引擎执行实体。
 */
public class ActExecutionPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String procInstId;
	private String parentId;
	private String actId;

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}
}
