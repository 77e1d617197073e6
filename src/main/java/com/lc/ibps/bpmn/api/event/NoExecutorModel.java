/*
 * Immutable pair of process instance ID and node ID, used as the source of NoExecutorEvent. Both
 * fields are set once in the constructor.
 */
package com.lc.ibps.bpmn.api.event;

import java.io.Serializable;

/**
 * 节点没有执行人的情况：所在流程实例及节点。
 */
public class NoExecutorModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String procInstId;
	private final String nodeId;

	public NoExecutorModel(String procInstId, String nodeId) {
		this.procInstId = procInstId;
		this.nodeId = nodeId;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public String getNodeId() {
		return nodeId;
	}
}
