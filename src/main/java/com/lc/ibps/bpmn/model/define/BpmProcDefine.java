/*
 * Holds one process definition, top-level or embedded, as a flat list of node definitions plus an
 * optional parent link. Lookups scan that list by node type. getStartEvent returns the first start
 * node. The gateway getters either filter this level only or, when asked, walk embedded subprocess
 * nodes recursively and collect matches from every nested level, leaving out this level's own
 * nodes.
 */
package com.lc.ibps.bpmn.model.define;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SubProcNodeDefine;

/**
 * 流程定义模型（顶层流程或内嵌子流程）。
 */
public class BpmProcDefine implements IBpmProcDefine<BpmProcExtendDefine> {

	private static final long serialVersionUID = 1L;

	private String procDefineId;
	private String procDefineName;
	private String procDefineKey;
	private BpmProcExtendDefine bpmProcExtendDefine;
	/**
	 * Starts as an empty list, so lookups work before any nodes are set; setting it to null would
	 * make them throw NullPointerException.
	 */
	private List<IBpmNodeDefine> bpmNodeDefineList = new ArrayList<IBpmNodeDefine>();
	/**
	 * Links an embedded definition to its enclosing one; it stays null unless set.
	 */
	private IBpmProcDefine<? extends IBpmProcExtendDefine> parentBpmProcDefine;

	public String getProcDefineId() {
		return procDefineId;
	}

	public void setProcDefineId(String procDefineId) {
		this.procDefineId = procDefineId;
	}

	public String getProcDefineName() {
		return procDefineName;
	}

	public void setProcDefineName(String procDefineName) {
		this.procDefineName = procDefineName;
	}

	public String getProcDefineKey() {
		return procDefineKey;
	}

	public void setProcDefineKey(String procDefineKey) {
		this.procDefineKey = procDefineKey;
	}

	public BpmProcExtendDefine getBpmProcExtendDefine() {
		return bpmProcExtendDefine;
	}

	public void setBpmProcExtendDefine(BpmProcExtendDefine bpmProcExtendDefine) {
		this.bpmProcExtendDefine = bpmProcExtendDefine;
	}

	public List<IBpmNodeDefine> getBpmNodeDefineList() {
		return bpmNodeDefineList;
	}

	public void setBpmNodeDefineList(List<IBpmNodeDefine> bpmNodeDefineList) {
		this.bpmNodeDefineList = bpmNodeDefineList;
	}

	public IBpmProcDefine<? extends IBpmProcExtendDefine> getParentBpmProcDefine() {
		return parentBpmProcDefine;
	}

	public void setParentBpmProcDefine(IBpmProcDefine<? extends IBpmProcExtendDefine> parentBpmProcDefine) {
		this.parentBpmProcDefine = parentBpmProcDefine;
	}

	/**
	 * 开始节点，没有时返回null。
	 */
	public IBpmNodeDefine getStartEvent() {
		// Returns the first start node in list order; any later start nodes are not reached.
		for (IBpmNodeDefine node : bpmNodeDefineList) {
			if (NodeType.START.equals(node.getType())) {
				return node;
			}
		}
		return null;
	}

	/**
	 * 包容网关。
	 *
	 * @param inSubProcess
	 *            false 取本流程的网关，true 取各级内嵌子流程中的网关
	 */
	public List<IBpmNodeDefine> getInclusiveGateways(boolean inSubProcess) {
		return getNodes(NodeType.INCLUSIVEGATEWAY, inSubProcess);
	}

	/**
	 * 并行网关。
	 *
	 * @param inSubProcess
	 *            false 取本流程的网关，true 取各级内嵌子流程中的网关
	 */
	public List<IBpmNodeDefine> getParallelGateways(boolean inSubProcess) {
		return getNodes(NodeType.PARALLELGATEWAY, inSubProcess);
	}

	private List<IBpmNodeDefine> getNodes(NodeType nodeType, boolean inSubProcess) {
		List<IBpmNodeDefine> list = new ArrayList<IBpmNodeDefine>();
		// With inSubProcess true, this level's own nodes are left out. For example, a process
		// holding gateway G1 and a subprocess holding G2 returns [G2] for true and [G1] for false.
		if (inSubProcess) {
			collectSubProcessNodes(bpmNodeDefineList, nodeType, list);
			return list;
		}
		for (IBpmNodeDefine node : bpmNodeDefineList) {
			if (nodeType.equals(node.getType())) {
				list.add(node);
			}
		}
		return list;
	}

	private void collectSubProcessNodes(List<IBpmNodeDefine> nodes, NodeType nodeType, List<IBpmNodeDefine> list) {
		for (IBpmNodeDefine node : nodes) {
			// Skips nodes that are not subprocesses, and subprocesses with no child definition.
			if (!(node instanceof SubProcNodeDefine) || ((SubProcNodeDefine) node).getBpmChildProcDefine() == null) {
				continue;
			}
			List<IBpmNodeDefine> subNodes = ((SubProcNodeDefine) node).getBpmChildProcDefine().getBpmNodeDefineList();
			for (IBpmNodeDefine subNode : subNodes) {
				if (nodeType.equals(subNode.getType())) {
					list.add(subNode);
				}
			}
			// Recursion runs after the current child level's matches are added, so the order is
			// depth-first, with each level's matches before those of its nested subprocesses.
			collectSubProcessNodes(subNodes, nodeType, list);
		}
	}
}
