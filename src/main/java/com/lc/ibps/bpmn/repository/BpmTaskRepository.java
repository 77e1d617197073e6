/*
 * Declares lookups of process tasks by ID, by instance, by instance and node, and by engine task
 * ID. It also declares the task list of a user who owns a task or is a candidate for it, directly
 * or through groups. Lock checks return the locking user rather than a flag.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * 流程任务仓库接口。
 */
public interface BpmTaskRepository {

	BpmTask newInstance();

	BpmTask newInstance(BpmTaskPo po);

	BpmTaskPo get(String id);

	/**
	 * Tasks for the given IDs.
	 */
	List<BpmTaskPo> findByIds(List<String> ids);

	List<BpmTaskPo> query(QueryFilter filter);

	/**
	 * 任务已锁定时返回锁定人，否则为null。
	 */
	String isLock(String taskId);

	/**
	 * 任务被其他用户锁定时返回锁定人，否则为null。
	 */
	String isLockByUserId(String taskId, String userId);

	/**
	 * 实例中用户作为所属人或用户候选人的任务。
	 */
	List<BpmTaskPo> findByInstUser(String instId, String userId);

	List<BpmTaskPo> findByInstId(String instId);

	/**
	 * Tasks of one node within an instance.
	 */
	List<BpmTaskPo> findByInstAndNode(String instId, String nodeId);

	/**
	 * 按引擎任务ID获取任务。
	 */
	BpmTaskPo getByRelateTask(String taskId);

	/**
	 * 按引擎任务ID获取任务。
	 */
	BpmTaskPo getTaskId(String taskId);

	/**
	 * 用户的任务（所属人为该用户，或无所属人而候选人为该用户或其所在组），并填写执行人名称。
	 * groupMap的键为组类型，值为逗号分隔的组ID；page为空时不分页。
	 */
	List<BpmTaskPo> queryByUser(String userId, Map<String, String> groupMap, Page page);

	/**
	 * 同上，另加filter的条件、排序与分页。
	 */
	List<BpmTaskPo> queryByUser(String userId, Map<String, String> groupMap, QueryFilter filter);
}
