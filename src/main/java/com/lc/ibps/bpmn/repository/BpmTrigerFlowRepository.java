/*
 * Declares lookups of the flows a process definition triggers, loaded together with their
 * parameters, by definition and optionally by node.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmTrigerFlow;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;

/**
 * 触发流程仓库接口。
 */
public interface BpmTrigerFlowRepository {

	BpmTrigerFlow newInstance();

	BpmTrigerFlow newInstance(BpmTrigerFlowPo po);

	/**
	 * One triggered flow, looked up by its ID.
	 */
	BpmTrigerFlowPo get(String id);

	/**
	 * 按流程定义ID和节点ID查询触发流程（含参数），节点ID为null时查询全部节点。
	 */
	List<BpmTrigerFlowPo> findByDefIdAndNodeId(String defId, String nodeId);

	/**
	 * 按流程定义ID查询触发流程（含参数）。
	 */
	List<BpmTrigerFlowPo> findByDefId(String defId);
}
