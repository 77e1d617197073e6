/*
 * Marks a node as able to run as multiple instances and says whether they run in parallel;
 * CallActivityNodeDefine and SubProcNodeDefine implement it.
 */
package com.lc.ibps.bpmn.api.model.node;

/**
 * 多实例节点定义。
 */
public interface IMultiInstanceDefine {

	boolean isSupportMuliInstance();

	void setSupportMuliInstance(boolean supportMuliInstance);

	/**
	 * true 并行，false 串行。
	 */
	boolean isParallel();

	void setParallel(boolean parallel);
}
