/*
 * Declares task-level management operations: ending processes by comma-separated task IDs, locking
 * and unlocking tasks, and suspending or recovering by task ID.
 */
package com.lc.ibps.bpmn.api.service;

/**
 * BPM任务管理服务接口。
 */
public interface BpmTaskManagerService {

	/**
	 * 按任务ID（逗号分隔）人工终止其流程。
	 */
	void endProcessByTaskIds(String taskIds, String messageType, String cause, String curUser) throws Exception;

	/**
	 * 锁定任务，已被锁定时报错。
	 */
	void lock(String userId, String taskId);

	/**
	 * 解锁任务，非超级管理员只能解自己锁定的任务。
	 */
	void unlock(String userId, Boolean isSuper, String taskId);

	void suspendProcess(String taskId);

	void recoverProcess(String taskId);
}
