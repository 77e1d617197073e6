/*
 * Declares the candidate lookup for a task, with factories that wrap a candidate record in a
 * domain object.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;

/**
 * 任务候选人仓库接口。
 */
public interface BpmTaskAssignRepository {

	BpmTaskAssign newInstance();

	BpmTaskAssign newInstance(BpmTaskAssignPo po);

	/**
	 * 任务的候选人。
	 */
	List<BpmTaskAssignPo> getByTask(String taskId);
}
