package com.lc.ibps.bpmn.api.service;

import java.util.Map;

/**
 * 流程定义分支条件服务。
 */
public interface BpmDefConditionService {

	/**
	 * 把网关各出口连线的条件写入BPMN XML。
	 *
	 * @param bpmnXml
	 *            BPMN XML
	 * @param nodeId
	 *            网关节点ID
	 * @param conditionMap
	 *            目标节点ID → 条件；无条件或条件为空的连线去掉条件
	 * @return 新的BPMN XML
	 */
	String saveConditionByXml(String bpmnXml, String nodeId, Map<String, String> conditionMap);
}
