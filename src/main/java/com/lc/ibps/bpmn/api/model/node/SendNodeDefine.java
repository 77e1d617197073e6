/*
 * Node definition for a send task; it adds no fields and only fixes the node type when built.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;

/**
 * 发送任务节点定义。
 */
public class SendNodeDefine extends BaseNodeDefine {

	private static final long serialVersionUID = 1L;

	public SendNodeDefine() {
		setType(NodeType.SENDTASK);
	}
}
