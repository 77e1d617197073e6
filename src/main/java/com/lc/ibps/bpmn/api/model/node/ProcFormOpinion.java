/*
 * Holds one form opinion setting: a name, the node it belongs to, and whether the approval opinion
 * is hidden.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;

/**
 * 表单意见设置。
 */
public class ProcFormOpinion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String nodeId;
	/**
	 * A boxed Boolean, so the value can be null as well as true or false; unboxing a null into a
	 * boolean throws NullPointerException.
	 */
	private Boolean bpmOpinionHide;

	public ProcFormOpinion() {
	}

	public ProcFormOpinion(String name, String nodeId, Boolean bpmOpinionHide) {
		this.name = name;
		this.nodeId = nodeId;
		this.bpmOpinionHide = bpmOpinionHide;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public Boolean getBpmOpinionHide() {
		return bpmOpinionHide;
	}

	public void setBpmOpinionHide(Boolean bpmOpinionHide) {
		this.bpmOpinionHide = bpmOpinionHide;
	}
}
