/*
 * Spring repository that gives approval-opinion records a second domain type, BpmCommonStatment.
 * It reads through the same approval DAO type as the approval repository and differs from it only
 * in the domain object it builds.
 */
package com.lc.ibps.bpmn.repository.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmCommonStatment;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.repository.BpmCommonStatmentRepository;

/**
 * 流程公共语句仓库实现。
 */
@Repository
public class BpmCommonStatmentRepositoryImpl extends AbstractRepository<String, BpmApprovePo, BpmCommonStatment> implements BpmCommonStatmentRepository {

	/**
	 * Same DAO type as BpmApproveRepositoryImpl, so both repositories read approval-opinion
	 * records.
	 */
	@Resource
	private BpmApproveQueryDao bpmApproveQueryDao;

	@Override
	public BpmCommonStatment newInstance() {
		return newInstance(new BpmApprovePo());
	}

	@Override
	public BpmCommonStatment newInstance(BpmApprovePo po) {
		// The domain object comes from AppUtil.getBean and is given the approval record as its
		// data.
		BpmCommonStatment bpmCommonStatment = AppUtil.getBean(BpmCommonStatment.class);
		bpmCommonStatment.setData(po);
		return bpmCommonStatment;
	}

	@Override
	protected IQueryDao<String, BpmApprovePo> getQueryDao() {
		return bpmApproveQueryDao;
	}
}
