/*
 * Declares the lookup of the assignees belonging to one task change, keyed by the change's ID,
 * plus factories that wrap a record in a domain object.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmTaskChangeAssign;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;

/**
 * 任务变更执行人仓库接口。
 */
public interface BpmTaskChangeAssignRepository {

	BpmTaskChangeAssign newInstance();

	BpmTaskChangeAssign newInstance(BpmTaskChangeAssignPo po);

	/**
	 * 任务变更的执行人。
	 */
	List<BpmTaskChangeAssignPo> findByMainId(String taskChangeId);
}
