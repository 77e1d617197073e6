/*
 * Models a parsed process definition as a node list plus extension settings of type T. Nested
 * subprocesses form a chain through getParentBpmProcDefine, which BaseNodeDefine walks to reach
 * the top definition.
 */
package com.lc.ibps.bpmn.api.model.define;

import java.io.Serializable;
import java.util.List;

import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

/**
 * 流程定义模型：节点列表及扩展定义。
 */
public interface IBpmProcDefine<T extends IBpmProcExtendDefine> extends Serializable {

	String getProcDefineId();

	String getProcDefineName();

	String getProcDefineKey();

	T getBpmProcExtendDefine();

	List<IBpmNodeDefine> getBpmNodeDefineList();

	/**
	 * 内嵌子流程的上级流程定义，顶层流程为null。
	 */
	IBpmProcDefine<? extends IBpmProcExtendDefine> getParentBpmProcDefine();
}
