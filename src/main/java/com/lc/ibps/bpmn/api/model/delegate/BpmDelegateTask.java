/*
 * Exposes an engine task to process code: its ID and node, its execution and instance IDs, the
 * engine definition, due date, priority, suspension state and multi-instance type, plus variables
 * read from its execution.
 */
package com.lc.ibps.bpmn.api.model.delegate;

import java.util.Date;

import com.lc.ibps.bpmn.api.constant.MultiInstanceType;

/**
 * 引擎交给流程模块的任务。
 */
public interface BpmDelegateTask {

	String getId();

	String getName();

	/**
	 * 任务节点ID。
	 */
	String getTaskDefinitionKey();

	/**
	 * 取得任务所在执行的变量。
	 */
	Object getVariable(String name);

	String getExecutionId();

	/**
	 * 外部子流程的父执行ID。
	 */
	String getSupperExecutionId();

	/**
	 * 引擎流程定义ID。
	 */
	String getBpmnDefId();

	/**
	 * 引擎流程实例ID。
	 */
	String getProcessInstanceId();

	Date getDueDate();

	Long getPriority();

	/**
	 * 挂起状态：1 正常，2 挂起。
	 */
	Integer getSuspensionState();

	/**
	 * 节点的多实例类型。
	 */
	MultiInstanceType multiInstanceType();
}
