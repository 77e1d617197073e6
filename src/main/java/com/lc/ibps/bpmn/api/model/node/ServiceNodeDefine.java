/*
 * Node definition for a service task; it adds no fields and only fixes the node type when built.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;

/**
 * 服务任务节点定义。
 */
public class ServiceNodeDefine extends BaseNodeDefine {

	private static final long serialVersionUID = 1L;

	public ServiceNodeDefine() {
		setType(NodeType.SERVICETASK);
	}
}
