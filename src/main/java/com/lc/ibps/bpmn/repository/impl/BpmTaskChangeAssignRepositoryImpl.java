/*
 * Persists task executor-change rows as BpmTaskChangeAssign beans over BpmTaskChangeAssignPo data,
 * with BpmTaskChangeAssignQueryDao behind the inherited AbstractRepository. findByMainId lists the
 * rows belonging to one change record.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTaskChangeAssign;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeAssignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeAssignRepository;

/**
 * 任务变更执行人仓库实现。
 */
@Repository
public class BpmTaskChangeAssignRepositoryImpl extends AbstractRepository<String, BpmTaskChangeAssignPo, BpmTaskChangeAssign> implements BpmTaskChangeAssignRepository {

	@Resource
	private BpmTaskChangeAssignQueryDao bpmTaskChangeAssignQueryDao;

	@Override
	public BpmTaskChangeAssign newInstance() {
		return newInstance(new BpmTaskChangeAssignPo());
	}

	@Override
	public BpmTaskChangeAssign newInstance(BpmTaskChangeAssignPo po) {
		// A bean is taken from AppUtil.getBean and then given the po through setData, so
		// newInstance() wraps an empty BpmTaskChangeAssignPo.
		BpmTaskChangeAssign bpmTaskChangeAssign = AppUtil.getBean(BpmTaskChangeAssign.class);
		bpmTaskChangeAssign.setData(po);
		return bpmTaskChangeAssign;
	}

	@Override
	protected IQueryDao<String, BpmTaskChangeAssignPo> getQueryDao() {
		return bpmTaskChangeAssignQueryDao;
	}

	@Override
	public List<BpmTaskChangeAssignPo> findByMainId(String taskChangeId) {
		// The caller's taskChangeId is passed under the name mainId, which is the key the
		// findByMainId statement receives through the inherited findByKey.
		return findByKey("findByMainId", b().a("mainId", taskChangeId).p());
	}
}
