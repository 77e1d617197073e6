/*
 * Node definition for a receive task; it adds no fields and only fixes the node type when built.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;

/**
 * 接收任务节点定义。
 */
public class ReceiveNodeDefine extends BaseNodeDefine {

	private static final long serialVersionUID = 1L;

	public ReceiveNodeDefine() {
		setType(NodeType.RECEIVETASK);
	}
}
