/*
 * Node definition for an embedded subprocess. It holds the child process definition directly, is
 * typed SUBPROCESS when built, and can be marked as multi-instance, run in parallel or in series.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;

/**
 * 内嵌子流程节点定义，持有子流程的流程定义。
 */
public class SubProcNodeDefine extends BaseNodeDefine implements IMultiInstanceDefine {

	private static final long serialVersionUID = 1L;

	/**
	 * The wildcard type lets a child definition with any extend-definition type be stored; the
	 * field stays null until the setter is called.
	 */
	private IBpmProcDefine<? extends IBpmProcExtendDefine> bpmChildProcDefine;
	private boolean supportMuliInstance;
	private boolean parallel;

	/**
	 * Only the type is set here; the child definition and both flags keep their defaults of null
	 * and false.
	 */
	public SubProcNodeDefine() {
		setType(NodeType.SUBPROCESS);
	}

	public IBpmProcDefine<? extends IBpmProcExtendDefine> getBpmChildProcDefine() {
		return bpmChildProcDefine;
	}

	public void setBpmChildProcDefine(IBpmProcDefine<? extends IBpmProcExtendDefine> bpmChildProcDefine) {
		this.bpmChildProcDefine = bpmChildProcDefine;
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
