package com.lc.ibps.bpmn.api.nat.task;

import java.util.Map;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;

/**
 * 引擎任务服务。
 */
public interface NatTaskService {

	/**
	 * 取得任务的流程变量。
	 */
	Map<String, Object> getVariables(String taskId);

	/**
	 * 根据任务ID取得引擎任务。
	 */
	BpmDelegateTask getByTaskId(String taskId);

	/**
	 * 完成任务：变量写入任务所在执行，任务移除。
	 */
	void completeTask(String taskId, Map<String, Object> variables);
}
