/*
 * Result of a countersign action: whether the sign is complete, the resulting node status, and a
 * batch value.
 */
package com.lc.ibps.bpmn.api.plugin.task;

import com.lc.ibps.bpmn.api.constant.NodeStatus;

/**
 * 会签处理结果：是否完成、节点状态及批次。
 */
public class SignRes {

	private boolean complete;
	private NodeStatus nodeStatus;
	private String batch;

	public SignRes() {
	}

	/**
	 * Leaves batch null; the no-argument form gives complete as false and a null status.
	 */
	public SignRes(boolean complete, NodeStatus nodeStatus) {
		this.complete = complete;
		this.nodeStatus = nodeStatus;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public NodeStatus getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(NodeStatus nodeStatus) {
		this.nodeStatus = nodeStatus;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}
}
