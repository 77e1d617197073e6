/*
 * Repository contract for approval opinions, creating BpmApprove objects and listing opinions by
 * instance id.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

/**
 * 审批意见仓库接口。
 */
public interface BpmApproveRepository {

	BpmApprove newInstance();

	BpmApprove newInstance(BpmApprovePo po);

	/**
	 * 实例及其子流程实例的审批意见，按创建时间排序。
	 */
	List<BpmApprovePo> getByInstId(String instId);
}
