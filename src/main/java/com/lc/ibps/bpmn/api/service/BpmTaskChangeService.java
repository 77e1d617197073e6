package com.lc.ibps.bpmn.api.service;

/**
 * 任务变更服务接口。
 */
public interface BpmTaskChangeService {

	/**
	 * 任务指定状态的变更记录（JSON数组）。
	 */
	String findByTask(String taskId, String status);
}
