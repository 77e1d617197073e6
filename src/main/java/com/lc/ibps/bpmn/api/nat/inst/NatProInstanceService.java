package com.lc.ibps.bpmn.api.nat.inst;

import java.util.Map;

/**
 * 引擎流程实例服务。
 */
public interface NatProInstanceService {

	/**
	 * 启动流程实例，返回引擎实例ID。
	 */
	String startProcessInstanceById(String processDefinitionId, String businessKey, Map<String, Object> variables);

	/**
	 * 挂起流程实例。
	 */
	void suspendProcessInstance(String processInstanceId);

	/**
	 * 激活流程实例。
	 */
	void activateProcessInstance(String processInstanceId);

	/**
	 * 设置执行的变量。
	 */
	void setVariable(String executionId, String name, Object value);

	/**
	 * 删除执行的变量。
	 */
	void removeVariable(String executionId, String name);
}
