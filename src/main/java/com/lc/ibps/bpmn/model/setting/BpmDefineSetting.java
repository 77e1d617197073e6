/*
 * Root of a process setting: one global section plus a list of node sections. Both start non-null,
 * so a fresh setting can be filled without null checks. Nodes keep insertion order, and duplicate
 * node ids are not rejected.
 */
package com.lc.ibps.bpmn.model.setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 流程设置：全局设置与各节点设置。
 */
public class BpmDefineSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	private BpmDefineGlobal global = new BpmDefineGlobal();
	private List<BpmDefineNode> nodes = new ArrayList<BpmDefineNode>();

	public BpmDefineGlobal getGlobal() {
		return global;
	}

	public void setGlobal(BpmDefineGlobal global) {
		this.global = global;
	}

	public List<BpmDefineNode> getNodes() {
		return nodes;
	}

	public void setNodes(List<BpmDefineNode> nodes) {
		this.nodes = nodes;
	}
}
