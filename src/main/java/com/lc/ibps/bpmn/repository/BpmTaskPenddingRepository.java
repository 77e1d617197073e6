/*
 * Declares factories for pending-task domain objects and a query that turns tasks still lacking a
 * pending record into unsaved ones.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmTaskPendding;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPenddingPo;

/**
 * 待办任务仓库接口。
 */
public interface BpmTaskPenddingRepository {

	BpmTaskPendding newInstance();

	BpmTaskPendding newInstance(BpmTaskPenddingPo po);

	/**
	 * 尚无待办记录的任务，转为待办记录（主键为空）。
	 */
	List<BpmTaskPenddingPo> findTaskPendding();
}
