/*
 * Persists task candidate rows. BpmTaskAssignPo data is wrapped in BpmTaskAssign beans from
 * AppUtil.getBean, BpmTaskAssignQueryDao backs the inherited AbstractRepository, and getByTask
 * lists the candidates attached to one task.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskAssignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;

/**
 * 任务候选人仓库实现。
 */
@Repository
public class BpmTaskAssignRepositoryImpl extends AbstractRepository<String, BpmTaskAssignPo, BpmTaskAssign> implements BpmTaskAssignRepository {

	@Resource
	private BpmTaskAssignQueryDao bpmTaskAssignQueryDao;

	@Override
	public BpmTaskAssign newInstance() {
		return newInstance(new BpmTaskAssignPo());
	}

	@Override
	public BpmTaskAssign newInstance(BpmTaskAssignPo po) {
		// Beans come from AppUtil.getBean, not new; the po is attached afterwards through setData.
		BpmTaskAssign bpmTaskAssign = AppUtil.getBean(BpmTaskAssign.class);
		bpmTaskAssign.setData(po);
		return bpmTaskAssign;
	}

	@Override
	protected IQueryDao<String, BpmTaskAssignPo> getQueryDao() {
		return bpmTaskAssignQueryDao;
	}

	@Override
	public List<BpmTaskAssignPo> getByTask(String taskId) {
		// Sends the task id, under the parameter name taskId, with the statement key getByTask to
		// the inherited findByKey and returns its list.
		return findByKey("getByTask", b().a("taskId", taskId).p());
	}
}
