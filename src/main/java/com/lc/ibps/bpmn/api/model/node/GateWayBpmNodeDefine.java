/*
 * Adds no fields to BaseNodeDefine and, having no constructor, sets no node type of its own.
 */
package com.lc.ibps.bpmn.api.model.node;

/**
 * 网关节点定义，类型（排他、并行、包容）由创建方设置。
 */
public class GateWayBpmNodeDefine extends BaseNodeDefine {

	private static final long serialVersionUID = 1L;
}
