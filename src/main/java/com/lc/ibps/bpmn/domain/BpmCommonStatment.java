/*
 * Domain object that reuses the approval-opinion DAOs and entity type so it can run a shared
 * statement over historical records. It holds no state beyond the injected DAOs.
 */
package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveDao;
import com.lc.ibps.bpmn.persistence.dao.BpmApproveQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

/**
 * 流程公共语句领域对象。
 */
@Service
@Scope("prototype")
public class BpmCommonStatment extends AbstractDomain<String, BpmApprovePo> {
	@Resource
	private BpmApproveDao bpmApproveDao;
	@Resource
	private BpmApproveQueryDao bpmApproveQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmApprovePo> getInternalDao() {
		return bpmApproveDao;
	}

	@Override
	protected IQueryDao<String, BpmApprovePo> getInternalQueryDao() {
		return bpmApproveQueryDao;
	}

	/**
	 * 计算指定状态的历史实例中审批意见的耗时，未填写意见的记为原因。
	 */
	public void updataTimes(String cause, String curUser, String instStatus) {
		// instStatus is passed under the key status and curUser under updateBy; the statement
		// selects and computes the rows itself, so no data has to be loaded first.
		update("updataTimes", null, b().a("cause", cause).a("updateBy", curUser).a("status", instStatus).p());
	}
}
