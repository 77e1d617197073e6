/*
 * Declares access to execution records, the nodes a process instance has passed through, linked by
 * sequence records from source to target. Lookups attach the list of source records. construct and
 * constructByAutoNode only build a new record with its incoming link, and the caller must save it.
 * findBehandExecIds follows the links forward from a node's records.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;

/**
 * 流程执行记录仓库接口。查询到的记录带有来源记录列表。
 */
public interface BpmExecRepository {

	BpmExec newInstance();

	BpmExec newInstance(BpmExecPo po);

	/**
	 * 按ID获取，ID为空或"0"时为null。
	 */
	BpmExecPo get(String id);

	/**
	 * 任务最近的执行记录。
	 */
	BpmExecPo getByTaskId(String taskId);

	/**
	 * 实例节点某状态的第一条执行记录。
	 */
	BpmExecPo getFirstByInstNodeStatus(String instId, String nodeId, Short status);

	/**
	 * 实例节点的执行记录（按创建顺序），状态为空时不限状态。
	 */
	List<BpmExecPo> findByInstNodeStatus(String instId, String nodeId, Short status);

	/**
	 * 根据任务构建待执行记录及从父记录进入的连线（无父记录时来源为"0"），未保存。
	 */
	BpmExecPo construct(IBpmTask task, BpmExecPo parentExec, String superInstId);

	/**
	 * 根据网关、自动节点等非任务节点构建待执行记录及进入连线，任务ID与执行人为"0"，未保存。
	 */
	BpmExecPo constructByAutoNode(IBpmNodeDefine node, IBpmTask task, BpmExecPo parentExec, String superInstId);

	/**
	 * 实例的起始执行记录（进入连线来源为"0"）。
	 */
	BpmExecPo getInit(String instId);

	/**
	 * 节点执行记录之后（沿连线可达）的执行记录ID，includeSelf为true时包含节点本身的记录。
	 */
	List<String> findBehandExecIds(String instId, String nodeId, boolean includeSelf);

	/**
	 * 由该记录直接进入的执行记录。
	 */
	List<BpmExecPo> findByPId(String id);
}
