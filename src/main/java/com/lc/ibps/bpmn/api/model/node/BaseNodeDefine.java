/*
 * Holds one node of a parsed process definition: its ID, type and order, links to incoming and
 * outgoing nodes, exit conditions keyed by target node ID, and its buttons, scripts and plugin
 * contexts. It points to its own process definition, and getRootProcDefine climbs the definition
 * chain to the top. Node properties come either from localProperties or from an override map keyed
 * by parent definition key. Equality and hash codes depend only on nodeId, so two copies of the
 * same node compare equal and collapse into one entry in a set.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.define.NodeAttributes;
import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;

/**
 * 节点定义基类（开始、结束等节点直接使用），按节点ID判断相等（读取器每次返回副本）。
 */
public class BaseNodeDefine implements IBpmNodeDefine {

	private static final long serialVersionUID = 1L;

	private String nodeId;
	private String name;
	private NodeType type;
	private int order;
	/**
	 * The getters return these lists as they are, and addIncomeNode and addOutgoingNode append
	 * without checking for duplicates.
	 */
	private List<IBpmNodeDefine> incomeNodeList = new ArrayList<IBpmNodeDefine>();
	private List<IBpmNodeDefine> outgoingNodeList = new ArrayList<IBpmNodeDefine>();
	/**
	 * 出口条件，键为目标节点ID
	 */
	private Map<String, String> conditions = new HashMap<String, String>();
	/**
	 * 出口条件显示文本，键为目标节点ID
	 */
	private Map<String, String> conditionDisplays = new HashMap<String, String>();
	private IBpmNodeDefine parentBpmNodeDefine;
	private IBpmProcDefine<? extends IBpmProcExtendDefine> bpmProcDefine;
	private NodeAttributes localProperties;
	/**
	 * 按父流程定义key保存的节点属性
	 */
	private Map<String, NodeAttributes> parentProperties = new HashMap<String, NodeAttributes>();
	/**
	 * These lists start empty, and the setters replace them outright; a null passed in is returned
	 * as null by the getters.
	 */
	private List<Button> buttonList = new ArrayList<Button>();
	private List<UserScript> userScriptList = new ArrayList<UserScript>();
	private List<IBpmPluginContext> bpmPluginContextList = new ArrayList<IBpmPluginContext>();
	private String bpmGatewayExecId;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public NodeType getType() {
		return type;
	}

	public void setType(NodeType type) {
		this.type = type;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public List<IBpmNodeDefine> getIncomeNodeList() {
		return incomeNodeList;
	}

	public List<IBpmNodeDefine> getOutgoingNodeList() {
		return outgoingNodeList;
	}

	public void addIncomeNode(IBpmNodeDefine nodeDefine) {
		incomeNodeList.add(nodeDefine);
	}

	public void addOutgoingNode(IBpmNodeDefine nodeDefine) {
		outgoingNodeList.add(nodeDefine);
	}

	public void addCondition(String targetNodeId, String condition) {
		// Overwrites any condition already stored for the same target. The display map is left
		// unchanged, so an older display text can remain.
		conditions.put(targetNodeId, condition);
	}

	public void addCondition(String targetNodeId, String condition, String display) {
		// Condition and display text share the target node ID as their key, so both can be read
		// with the same ID.
		conditions.put(targetNodeId, condition);
		conditionDisplays.put(targetNodeId, display);
	}

	public Map<String, String> getConditions() {
		return conditions;
	}

	public Map<String, String> getConditionDisplays() {
		return conditionDisplays;
	}

	public IBpmNodeDefine getParentBpmNodeDefine() {
		return parentBpmNodeDefine;
	}

	public void setParentBpmNodeDefine(IBpmNodeDefine parentBpmNodeDefine) {
		this.parentBpmNodeDefine = parentBpmNodeDefine;
	}

	public IBpmProcDefine<? extends IBpmProcExtendDefine> getBpmProcDefine() {
		return bpmProcDefine;
	}

	public void setBpmProcDefine(IBpmProcDefine<? extends IBpmProcExtendDefine> bpmProcDefine) {
		this.bpmProcDefine = bpmProcDefine;
	}

	/**
	 * 顶层流程定义（内嵌子流程中的节点向上查找）。
	 */
	@SuppressWarnings("unchecked")
	public IBpmProcDefine<IBpmProcExtendDefine> getRootProcDefine() {
		// Needs bpmProcDefine to be set, since a null value throws NullPointerException at the
		// first check. For example, a node whose definition has a parent that itself has no parent
		// returns that parent.
		IBpmProcDefine<? extends IBpmProcExtendDefine> proc = bpmProcDefine;
		while (proc.getParentBpmProcDefine() != null) {
			proc = proc.getParentBpmProcDefine();
		}
		// The cast changes only the static type; the actual extension type is not checked at
		// runtime.
		return (IBpmProcDefine<IBpmProcExtendDefine>) proc;
	}

	public NodeAttributes getLocalProperties() {
		return localProperties;
	}

	public void setLocalProperties(NodeAttributes localProperties) {
		this.localProperties = localProperties;
	}

	public NodeAttributes getPropByParentProcDefineKey(String parentDefKey) {
		NodeAttributes properties = parentProperties.get(parentDefKey);
		// Falls back to localProperties when the key has no entry or its stored value is null. For
		// example, an unknown parent key returns the node's own properties.
		return properties == null ? localProperties : properties;
	}

	public void setPropByParentProcDefineKey(String parentDefKey, NodeAttributes properties) {
		// Replaces any properties stored earlier under the same parent key.
		parentProperties.put(parentDefKey, properties);
	}

	public List<Button> getButtonList() {
		return buttonList;
	}

	public void setButtonList(List<Button> buttonList) {
		this.buttonList = buttonList;
	}

	public List<UserScript> getUserScriptList() {
		return userScriptList;
	}

	public void setUserScriptList(List<UserScript> userScriptList) {
		this.userScriptList = userScriptList;
	}

	public List<IBpmPluginContext> getBpmPluginContextList() {
		return bpmPluginContextList;
	}

	public void setBpmPluginContextList(List<IBpmPluginContext> bpmPluginContextList) {
		this.bpmPluginContextList = bpmPluginContextList;
	}

	public String getBpmGatewayExecId() {
		return bpmGatewayExecId;
	}

	public void setBpmGatewayExecId(String bpmGatewayExecId) {
		this.bpmGatewayExecId = bpmGatewayExecId;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares only node IDs against any IBpmNodeDefine, so nodes of different classes with
		// the same ID are equal, and two null IDs are also equal.
		return obj instanceof IBpmNodeDefine && Objects.equals(nodeId, ((IBpmNodeDefine) obj).getNodeId());
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing only nodeId; a null ID hashes to 0.
		return Objects.hashCode(nodeId);
	}
}
