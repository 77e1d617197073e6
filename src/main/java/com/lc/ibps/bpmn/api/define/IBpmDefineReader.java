package com.lc.ibps.bpmn.api.define;

import java.util.List;

import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

/**
 * 流程定义读取器：读取流程定义的节点模型。
 */
public interface IBpmDefineReader {

	/**
	 * 取流程定义模型（含节点列表），定义不存在时为null。
	 *
	 * @param procDefineId
	 *            流程定义ID
	 * @return 流程定义模型
	 */
	<T extends IBpmProcExtendDefine> IBpmProcDefine<T> getBpmProcDefine(String procDefineId);

	/**
	 * 取节点定义，含内嵌子流程中的节点。
	 *
	 * @param procDefineId
	 * @param nodeId
	 * @return 节点定义，无则为null
	 */
	IBpmNodeDefine getNode(String procDefineId, String nodeId);

	/**
	 * 取开始事件节点。
	 *
	 * @param procDefineId
	 * @return
	 */
	IBpmNodeDefine getStartEvent(String procDefineId);

	/**
	 * 取全部节点，内嵌子流程的节点紧随其子流程节点。
	 *
	 * @param procDefineId
	 * @return
	 */
	List<IBpmNodeDefine> findNodeWithSubProcess(String procDefineId);

	/**
	 * 清除流程定义模型的缓存。
	 *
	 * @param procDefineId
	 */
	void cleanCache(String procDefineId);
}
