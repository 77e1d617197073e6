/*
 * Declares lookups of countersign votes by instance and node, batch, index, task or voter. Several
 * of them treat an empty optional argument as no condition.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;

/**
 * 会签投票仓库接口。
 */
public interface BpmTaskSignRepository {

	BpmTaskSign newInstance();

	BpmTaskSign newInstance(BpmTaskSignPo po);

	/**
	 * 实例节点某序号的投票，batch为空时不限批次。
	 */
	BpmTaskSignPo getByInstNodeIdx(String instId, String nodeId, Integer index, String batch);

	/**
	 * The vote with the given index inside one batch.
	 */
	BpmTaskSignPo getByBatchIdx(String batch, Integer index);

	/**
	 * 实例节点的投票，batch为空时为所有批次。
	 */
	List<BpmTaskSignPo> getVoteByInstNode(String instId, String nodeId, String batch);

	/**
	 * Votes of all listed instances.
	 */
	List<BpmTaskSignPo> findByInstId(List<String> instList);

	List<BpmTaskSignPo> findByTaskId(String taskId);

	/**
	 * 按任务与会签序号获取投票，序号为空时只按任务。
	 */
	BpmTaskSignPo getByTaskId(String taskId, Integer loopCounter);

	/**
	 * 按任务与投票资格人获取投票，用户为空时只按任务。
	 */
	BpmTaskSignPo getByTaskId(String taskId, String uid);
}
