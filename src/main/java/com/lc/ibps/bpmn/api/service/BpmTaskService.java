/*
 * Declares task lookups by ID, by instance and user, or by filter, along with access checks and
 * locking. It also covers recovery checks, assignee management, conversion of engine delegate
 * tasks and per-user paging.
 */
package com.lc.ibps.bpmn.api.service;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;

/**
 * 任务服务接口。
 */
public interface BpmTaskService {

	IBpmTask getByTaskId(String taskId);

	/**
	 * 任务的执行人：有所属人时为所属人，否则为候选人展开的用户。
	 */
	List<Map<String, String>> getUserByTask(String taskId);

	List<IBpmTask> getTaskByInstUser(String instId, String userId);

	List<IBpmTask> getAllTask(QueryFilter filter);

	/**
	 * 用户（所属人、候选人或所在组为候选人）能否访问任务。
	 */
	boolean canAccessTask(String taskId, String userId, List<String> groups);

	void lockTask(String taskId, String userId);

	void unlockTask(String taskId);

	/**
	 * 检查任务能否撤回。
	 */
	void recover(String procInstId, String taskId, String targetNodeId);

	void addAssginUsers(String taskId, String[] userIds);

	void addAssginer(String taskId, List<BpmIdentity> candidates);

	List<BpmIdentity> getTaskAssginer(String taskId);

	IBpmTask convertTask(BpmDelegateTask delegateTask);

	void setTaskSkip(IBpmTask bpmTask, String curUserId);

	IBpmTask getTaskId(String taskId);

	/**
	 * Takes the same user, group map and page arguments as countByUser, so a page of tasks and its
	 * total can be fetched with matching criteria.
	 */
	List<IBpmTask> queryByUser(String userId, Map<String, String> groupMap, Page page);

	Integer countByUser(String userId, Map<String, String> groupMap, Page page);

	/**
	 * Overload of queryByUser that takes a QueryFilter instead of a Page and returns a String
	 * rather than a task list.
	 */
	String queryByUser(String userId, Map<String, String> groupMap, QueryFilter queryFilter);
}
