/*
 * Spring repository for execution records, which form a graph over a process instance. Each record
 * has incoming link records (BpmExecSeqPo) naming its source, and "0" is the source of a record
 * built without a parent. Every single and list lookup passes through withSrc, which loads the
 * source records with one extra query per record. findBehandExecIds walks the links breadth-first
 * to collect later records. construct and constructByAutoNode share build, which makes an unsaved
 * record in the initial status with one incoming link from the parent record.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.persistence.dao.BpmExecQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;

/**
 * 流程执行记录仓库实现。
 */
@Repository
public class BpmExecRepositoryImpl extends AbstractRepository<String, BpmExecPo, BpmExec> implements BpmExecRepository {

	@Resource
	private BpmExecQueryDao bpmExecQueryDao;
	/**
	 * The link table, read directly during the forward walk in findBehandExecIds.
	 */
	@Resource
	private BpmExecSeqQueryDao bpmExecSeqQueryDao;

	@Override
	public BpmExec newInstance() {
		return newInstance(new BpmExecPo());
	}

	@Override
	public BpmExec newInstance(BpmExecPo po) {
		BpmExec bpmExec = AppUtil.getBean(BpmExec.class);
		bpmExec.setData(po);
		return bpmExec;
	}

	@Override
	protected IQueryDao<String, BpmExecPo> getQueryDao() {
		return bpmExecQueryDao;
	}

	@Override
	public BpmExecPo get(String id) {
		// This guard keeps the placeholder "0", which build writes as a source ID, and empty IDs
		// from reaching the DAO.
		if (StringValidator.isZeroEmpty(id)) {
			return null;
		}
		return withSrc(super.get(id));
	}

	@Override
	public BpmExecPo getByTaskId(String taskId) {
		// Single-row lookup by task. The source list is attached afterwards.
		return withSrc(getByKey("getByTaskId", b().a("taskId", taskId).p()));
	}

	@Override
	public BpmExecPo getFirstByInstNodeStatus(String instId, String nodeId, Short status) {
		// Uses the same named query as findByInstNodeStatus but reads a single record.
		return withSrc(getByKey("findByInstNodeStatus", b().a("instId", instId).a("nodeId", nodeId).a("status", status).p()));
	}

	@Override
	public List<BpmExecPo> findByInstNodeStatus(String instId, String nodeId, Short status) {
		// status may be null, and the interface treats that as any status.
		return withSrc(findByKey("findByInstNodeStatus", b().a("instId", instId).a("nodeId", nodeId).a("status", status).p()));
	}

	@Override
	public BpmExecPo getInit(String instId) {
		// srcExecId "0" selects the record whose incoming link has the placeholder source, that
		// is, the record built with no parent.
		return withSrc(getByKey("getInit", b().a("instId", instId).a("srcExecId", "0").p()));
	}

	@Override
	public List<BpmExecPo> findByPId(String id) {
		// Child records are found by this record's ID.
		return withSrc(findByKey("findByPId", id));
	}

	@Override
	public List<String> findBehandExecIds(String instId, String nodeId, boolean includeSelf) {
		// The start set holds all records of the node in the instance, whatever their status,
		// because status is left out of the parameters.
		List<String> start = new ArrayList<String>();
		for (BpmExecPo po : findByKey("findByInstNodeStatus", b().a("instId", instId).a("nodeId", nodeId).p())) {
			start.add(po.getId());
		}
		// Collected IDs in discovery order, without duplicates.
		Set<String> ids = new LinkedHashSet<String>();
		List<String> current = start;
		// Breadth-first: each round follows the links out of the previous round's records. For
		// example, start S with links S->A, A->B and B->A gives rounds {A}, {B} and then {},
		// because A is already in ids. The loop ends, and the result is A,B, or S,A,B with
		// includeSelf.
		while (!current.isEmpty()) {
			List<String> next = new ArrayList<String>();
			for (String id : current) {
				// One DAO query per visited record.
				for (BpmExecSeqPo seq : bpmExecSeqQueryDao.findByKey("findBySrcExecId", id)) {
					// ids.add returns false for a target already seen, which stops revisits and
					// ends cycles. Start records are skipped here, so they only appear through
					// includeSelf.
					if (!start.contains(seq.getTargetExecId()) && ids.add(seq.getTargetExecId())) {
						next.add(seq.getTargetExecId());
					}
				}
			}
			current = next;
		}
		List<String> result = new ArrayList<String>();
		// Start records come first in the result, then the reachable ones.
		if (includeSelf) {
			result.addAll(start);
		}
		result.addAll(ids);
		return result;
	}

	@Override
	public BpmExecPo construct(IBpmTask task, BpmExecPo parentExec, String superInstId) {
		// Node data come from the task, and the executor is the task's owner.
		BpmExecPo po = build(task, parentExec, superInstId);
		po.setNodeId(task.getNodeId());
		po.setNodeName(task.getName());
		po.setTaskId(task.getId());
		po.setExerId(task.getOwnerId());
		return po;
	}

	@Override
	public BpmExecPo constructByAutoNode(IBpmNodeDefine node, IBpmTask task, BpmExecPo parentExec, String superInstId) {
		// Node data and the node type come from the definition node. The task supplies only the
		// process IDs used in build.
		BpmExecPo po = build(task, parentExec, superInstId);
		po.setNodeId(node.getNodeId());
		po.setNodeName(node.getName());
		po.setNodeType(node.getType().getKey());
		// "0" marks that no task and no executor belong to this record.
		po.setTaskId("0");
		po.setExerId("0");
		return po;
	}

	private BpmExecPo build(IBpmTask task, BpmExecPo parentExec, String superInstId) {
		// One timestamp is used for the start, the creation and the link, so all three match
		// exactly.
		Date now = new Date();
		BpmExecPo po = new BpmExecPo();
		// The ID is generated here even though nothing is saved; the caller persists the record
		// and its link.
		po.setId(UniqueIdUtil.getId());
		po.setProcDefId(task.getProcDefId());
		po.setProcInstId(task.getProcInstId());
		po.setParentProcInstId(superInstId);
		// Every built record starts in the initial status with the gateway-join and multi-task
		// flags cleared.
		po.setExecStatus(BpmExecPo.EXEC_STATUS_INIT);
		po.setIsGatewayMetjoin((short) 0);
		po.setIsMulitiTask((short) 0);
		po.setStartTime(now);
		po.setCreateTime(now);

		// The "0" source for a record without a parent is what getInit later matches.
		String srcId = parentExec == null ? "0" : parentExec.getId();
		BpmExecSeqPo seq = new BpmExecSeqPo();
		seq.setId(UniqueIdUtil.getId());
		seq.setProcInstId(task.getProcInstId());
		seq.setSrcExecId(srcId);
		// The source record and the source process record both point at the parent.
		seq.setSrcProcExecId(srcId);
		seq.setCreateTime(now);
		// Attaches the incoming link to the record for the caller.
		po.addExecSeq(seq);
		return po;
	}

	private BpmExecPo withSrc(BpmExecPo po) {
		if (po != null) {
			// findSrcExecs is queried with the record's ID, one extra query per record. A null
			// record passes through.
			po.setSrcExecList(bpmExecQueryDao.findByKey("findSrcExecs", po.getId()));
		}
		return po;
	}

	private List<BpmExecPo> withSrc(List<BpmExecPo> list) {
		// Fills each record in place and returns the same list.
		for (BpmExecPo po : list) {
			withSrc(po);
		}
		return list;
	}
}
