/*
 * Trigger definition for one node of a process definition, implementing ITrigerFlow. It pairs an
 * action and the key of the flow to trigger with a child list of BpmTrigerParamPo attribute
 * mappings.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.node.ITrigerFlow;

/**
 * 触发流程 实体对象
 */
public class BpmTrigerFlowPo extends AbstractPo<String> implements ITrigerFlow {

	private static final long serialVersionUID = 1L;

	private String defId;
	private String nodeId;
	/**
	 * 触发动作（按钮编码或别名）
	 */
	private String action;
	/**
	 * 被触发流程的定义key
	 */
	private String trigerFlowKey;
	/**
	 * Starts true, the opposite of the flag of the same name in BpmTaskChangePo, which defaults to
	 * false.
	 */
	private boolean delBeforeSave = true;
	/**
	 * Starts as an empty ArrayList, so getBpmTrigerParamPoList stays non-null unless a setter call
	 * passes null.
	 */
	private List<BpmTrigerParamPo> bpmTrigerParamPoList = new ArrayList<BpmTrigerParamPo>();

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	@Override
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTrigerFlowKey() {
		return trigerFlowKey;
	}

	public void setTrigerFlowKey(String trigerFlowKey) {
		this.trigerFlowKey = trigerFlowKey;
	}

	public boolean isDelBeforeSave() {
		return delBeforeSave;
	}

	public void setDelBeforeSave(boolean delBeforeSave) {
		this.delBeforeSave = delBeforeSave;
	}

	public List<BpmTrigerParamPo> getBpmTrigerParamPoList() {
		return bpmTrigerParamPoList;
	}

	public void setBpmTrigerParamPoList(List<BpmTrigerParamPo> bpmTrigerParamPoList) {
		this.bpmTrigerParamPoList = bpmTrigerParamPoList;
	}
}
