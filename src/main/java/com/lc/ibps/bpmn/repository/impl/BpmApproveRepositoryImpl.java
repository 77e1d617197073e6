/*
 * Spring repository for approval-opinion records. It supplies the base class with its DAO and a
 * container-built domain object, and adds one named query that returns the opinions of a process
 * instance.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;

/**
 * 审批意见仓库实现。
 */
@Repository
public class BpmApproveRepositoryImpl extends AbstractRepository<String, BpmApprovePo, BpmApprove> implements BpmApproveRepository {

	@Resource
	private BpmApproveQueryDao bpmApproveQueryDao;

	@Override
	public BpmApprove newInstance() {
		return newInstance(new BpmApprovePo());
	}

	@Override
	public BpmApprove newInstance(BpmApprovePo po) {
		// Taken from AppUtil.getBean rather than created with new, then given the record as its
		// data.
		BpmApprove bpmApprove = AppUtil.getBean(BpmApprove.class);
		bpmApprove.setData(po);
		return bpmApprove;
	}

	@Override
	protected IQueryDao<String, BpmApprovePo> getQueryDao() {
		return bpmApproveQueryDao;
	}

	/**
	 * Opinions recorded for one process instance, read by the named query getByInstId with instId
	 * as its only parameter.
	 */
	@Override
	public List<BpmApprovePo> getByInstId(String instId) {
		return findByKey("getByInstId", b().a("instId", instId).p());
	}
}
