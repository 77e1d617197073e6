/*
 * Declares access to task changes, each carrying a status and a set of assignees. loadCascade
 * fetches a change together with its assignees. Queries run by task, by a list of instances or by
 * a filter.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.bpmn.domain.BpmTaskChange;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

/**
 * 任务变更仓库接口。
 */
public interface BpmTaskChangeRepository {

	BpmTaskChange newInstance();

	BpmTaskChange newInstance(BpmTaskChangePo po);

	BpmTaskChangePo get(String id);

	/**
	 * 任务变更及其执行人。
	 */
	BpmTaskChangePo loadCascade(String id);

	/**
	 * 用户作为原所属人或执行人时，任务在该状态下最近一条变更的类型。
	 */
	String getStatus(String taskId, String currentUserId, String changeStatusRunning);

	/**
	 * 任务变更的执行人：employee为执行人类型，oid为原所属人，id为执行人。
	 */
	List<Map<String, String>> findUserByTask(String taskId, String changeStatus);

	/**
	 * 任务的变更，状态为空时不限状态。
	 */
	List<BpmTaskChangePo> findByTask(String taskId, String changeStatus);

	/**
	 * Changes belonging to any of the listed instances.
	 */
	List<BpmTaskChangePo> findByInst(List<String> instList);

	/**
	 * Number of changes that match the filter.
	 */
	Integer queryCount(QueryFilter queryFilter);
}
