/*
 * Process delegation record: a delegator hands work to an agent for all processes, for one process
 * definition key, or under conditions, within an effective and expiry time window. The agentType
 * string chooses among the three AGENT_TYPE constants. The condition list travels with the record
 * but is not a table column.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;
import java.util.List;

/**
 * 流程代理实体。
 */
public class BpmAgentPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	/** 全部流程代理 */
	public static final String AGENT_TYPE_ALL = "all";
	/** 部分流程代理 */
	public static final String AGENT_TYPE_PART = "part";
	/** 条件代理 */
	public static final String AGENT_TYPE_CONDITION = "condition";

	private String delegatorId;
	private String agenterId;
	/**
	 * Expected to hold AGENT_TYPE_ALL, AGENT_TYPE_PART or AGENT_TYPE_CONDITION, but the setter
	 * accepts any string without checking it.
	 */
	private String agentType;
	/** 流程定义KEY，全部代理时为空 */
	private String procDefKey;
	/**
	 * Both bounds are nullable Dates, and this class does not require the effective time to come
	 * before the expiry time.
	 */
	private Date effectiveTime;
	private Date expiryTime;
	/** 条件列表（非表字段） */
	private List<BpmAgentConditionPo> bpmAgentConditionPoList;

	public String getDelegatorId() {
		return delegatorId;
	}

	public void setDelegatorId(String delegatorId) {
		this.delegatorId = delegatorId;
	}

	public String getAgenterId() {
		return agenterId;
	}

	public void setAgenterId(String agenterId) {
		this.agenterId = agenterId;
	}

	public String getAgentType() {
		return agentType;
	}

	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}

	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public Date getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(Date effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public Date getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(Date expiryTime) {
		this.expiryTime = expiryTime;
	}

	public List<BpmAgentConditionPo> getBpmAgentConditionPoList() {
		return bpmAgentConditionPoList;
	}

	public void setBpmAgentConditionPoList(List<BpmAgentConditionPo> bpmAgentConditionPoList) {
		this.bpmAgentConditionPoList = bpmAgentConditionPoList;
	}
}
