/*
 * Describes a node that runs another process definition, named by flowKey, with flags for running
 * it as multiple instances in parallel or in series.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;

/**
 * 外部子流程节点定义。
 */
public class CallActivityNodeDefine extends BaseNodeDefine implements IMultiInstanceDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * 调用的流程定义key
	 */
	private String flowKey;
	private boolean supportMuliInstance;
	private boolean parallel;

	/**
	 * The type is fixed here, so callers see CALLACTIVITY from getType without calling setType
	 * themselves.
	 */
	public CallActivityNodeDefine() {
		setType(NodeType.CALLACTIVITY);
	}

	public String getFlowKey() {
		return flowKey;
	}

	public void setFlowKey(String flowKey) {
		this.flowKey = flowKey;
	}

	public boolean isSupportMuliInstance() {
		return supportMuliInstance;
	}

	public void setSupportMuliInstance(boolean supportMuliInstance) {
		this.supportMuliInstance = supportMuliInstance;
	}

	public boolean isParallel() {
		return parallel;
	}

	public void setParallel(boolean parallel) {
		this.parallel = parallel;
	}
}
