/*
 * One condition row of a process delegation, tied to its parent record through mainId. The
 * condition text is stored as a plain string and is not parsed here.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 代理条件实体。
 */
public class BpmAgentConditionPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String mainId;
	private String condition;

	public String getMainId() {
		return mainId;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
}
