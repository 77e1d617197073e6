/*
 * Contract for one node of a process definition: its ID, name, type and order, links to incoming
 * and outgoing neighbour nodes, branch conditions keyed by target node ID, the owning process
 * definition, attributes and buttons. The incoming and outgoing lists form the node graph that
 * callers walk, and the order value is what BpmNodeDefineComparator sorts on.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;
import java.util.List;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;

/**
 * 流程节点定义。
 */
public interface IBpmNodeDefine extends Serializable {

	String getNodeId();

	void setNodeId(String nodeId);

	String getName();

	void setName(String name);

	NodeType getType();

	void setType(NodeType type);

	/**
	 * 节点在流程中的顺序（自开始节点深度优先）。
	 */
	int getOrder();

	/**
	 * BpmNodeDefineComparator reads this value, and two nodes with the same order compare as
	 * equal.
	 */
	void setOrder(int order);

	List<IBpmNodeDefine> getIncomeNodeList();

	List<IBpmNodeDefine> getOutgoingNodeList();

	void addIncomeNode(IBpmNodeDefine nodeDefine);

	void addOutgoingNode(IBpmNodeDefine nodeDefine);

	/**
	 * 添加流向目标节点的条件。
	 */
	void addCondition(String targetNodeId, String condition);

	/**
	 * 添加流向目标节点的条件及其显示文本。
	 */
	void addCondition(String targetNodeId, String condition, String display);

	/**
	 * 节点所属的流程定义。
	 */
	IBpmProcDefine<? extends IBpmProcExtendDefine> getBpmProcDefine();

	NodeAttributes getLocalProperties();

	/**
	 * 按父流程定义key取节点属性，没有对应设置时取本地属性。
	 */
	NodeAttributes getPropByParentProcDefineKey(String parentDefKey);

	List<Button> getButtonList();

	/**
	 * 运行时网关执行记录ID。
	 */
	String getBpmGatewayExecId();

	void setBpmGatewayExecId(String bpmGatewayExecId);
}
