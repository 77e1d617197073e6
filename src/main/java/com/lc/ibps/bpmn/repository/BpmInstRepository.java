/*
 * Declares access to process instance records, by this module's ID or by the engine's instance ID.
 * It also navigates the parent-child tree of instances, upward to the top and downward to all
 * descendants.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

/**
 * 流程实例仓库接口。
 */
public interface BpmInstRepository {

	BpmInst newInstance();

	BpmInst newInstance(BpmInstPo po);

	BpmInstPo get(String id);

	/**
	 * 按引擎实例ID获取流程实例。
	 */
	BpmInstPo getByInstId(String bpmnInstId);

	/**
	 * 最上层的父流程实例，实例不存在时为null。
	 */
	IBpmProcInst getTopBpmProcInst(String instId);

	/**
	 * 所有下级子实例的ID，includeSelf为true时包含parentId本身（在最前）。
	 */
	List<String> findIdsByParentId(String parentId, boolean includeSelf);

	/**
	 * 流程定义的实例。
	 */
	List<BpmInstPo> findByDefId(String defId);
}
