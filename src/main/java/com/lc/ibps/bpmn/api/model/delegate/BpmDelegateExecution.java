/*
 * Gives process code access to an engine execution: the instance and node it belongs to, its
 * variables to read, set or remove, and the node's multi-instance type.
 */
package com.lc.ibps.bpmn.api.model.delegate;

import java.util.Map;

import com.lc.ibps.bpmn.api.constant.MultiInstanceType;

/**
 * 引擎交给流程模块的执行。
 */
public interface BpmDelegateExecution {

	/**
	 * 引擎流程实例ID。
	 */
	String getBpmnInstId();

	String getNodeId();

	String getNodeName();

	Object getVariable(String name);

	void setVariable(String name, Object value);

	void removeVariable(String name);

	Map<String, Object> getVariables();

	/**
	 * 节点的多实例类型。
	 */
	MultiInstanceType multiInstanceType();
}
