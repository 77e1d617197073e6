/*
 * Persists countersign vote rows as BpmTaskSign beans over BpmTaskSignPo data, backed by
 * BpmTaskSignQueryDao through AbstractRepository. Votes are found by instance, node and batch; by
 * batch and index; by a list of instance ids; or by task. Single-row lookups use getByKey and list
 * lookups use findByKey.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskSignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;

/**
 * 会签投票仓库实现。
 */
@Repository
public class BpmTaskSignRepositoryImpl extends AbstractRepository<String, BpmTaskSignPo, BpmTaskSign> implements BpmTaskSignRepository {

	@Resource
	private BpmTaskSignQueryDao bpmTaskSignQueryDao;

	@Override
	public BpmTaskSign newInstance() {
		return newInstance(new BpmTaskSignPo());
	}

	@Override
	public BpmTaskSign newInstance(BpmTaskSignPo po) {
		BpmTaskSign bpmTaskSign = AppUtil.getBean(BpmTaskSign.class);
		bpmTaskSign.setData(po);
		return bpmTaskSign;
	}

	@Override
	protected IQueryDao<String, BpmTaskSignPo> getQueryDao() {
		return bpmTaskSignQueryDao;
	}

	@Override
	public BpmTaskSignPo getByInstNodeIdx(String instId, String nodeId, Integer index, String batch) {
		// All four values, including a null index or batch, are passed under the names instId,
		// nodeId, index and batch.
		return getByKey("getByInstNodeIdx", b().a("instId", instId).a("nodeId", nodeId).a("index", index).a("batch", batch).p());
	}

	@Override
	public BpmTaskSignPo getByBatchIdx(String batch, Integer index) {
		return getByKey("getByBatchIdx", b().a("batch", batch).a("index", index).p());
	}

	@Override
	public List<BpmTaskSignPo> getVoteByInstNode(String instId, String nodeId, String batch) {
		return findByKey("getVoteByInstNode", b().a("instId", instId).a("nodeId", nodeId).a("batch", batch).p());
	}

	@Override
	public List<BpmTaskSignPo> findByInstId(List<String> instList) {
		// When BeanUtils.isEmpty reports instList empty, a new empty list is returned without
		// reaching findByKey.
		if (BeanUtils.isEmpty(instList)) {
			return new ArrayList<BpmTaskSignPo>();
		}
		return findByKey("findByInstId", b().a("instList", instList).p());
	}

	@Override
	public List<BpmTaskSignPo> findByTaskId(String taskId) {
		return findByKey("findByTaskId", b().a("taskId", taskId).p());
	}

	@Override
	public BpmTaskSignPo getByTaskId(String taskId, Integer loopCounter) {
		// Shares the findByTaskId statement with findByTaskId(String). It adds loopCounter under
		// the name index and returns one row through getByKey.
		return getByKey("findByTaskId", b().a("taskId", taskId).a("index", loopCounter).p());
	}

	@Override
	public BpmTaskSignPo getByTaskId(String taskId, String uid) {
		// Uses the same statement again, this time with uid added beside taskId, and takes a
		// single row through getByKey.
		return getByKey("findByTaskId", b().a("taskId", taskId).a("uid", uid).p());
	}
}
