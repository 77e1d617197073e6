/*
 * Carries the instance ID, node ID, new status and task ID for an approval status update. The
 * fields are set only in the constructor and have no setters.
 */
package com.lc.ibps.bpmn.api.model.vo;

import com.lc.ibps.bpmn.api.constant.NodeStatus;

/**
 * 节点审批状态更新参数。
 */
public class ApprovalVo {

	private String instId;
	private String nodeId;
	private NodeStatus status;
	private String taskId;

	public ApprovalVo(String instId, String nodeId, NodeStatus status, String taskId) {
		this.instId = instId;
		this.nodeId = nodeId;
		this.status = status;
		this.taskId = taskId;
	}

	public String getInstId() {
		return instId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public NodeStatus getStatus() {
		return status;
	}
}
