/*
 * Domain object for approval opinion records, created fresh per lookup because of prototype scope.
 * It hands its write DAO and query DAO to the AbstractDomain base through the two getters. Each
 * extra method runs one named statement through the inherited update call, passing either a bare
 * instance id or a map built with the b().a(...).p() chain.
 */
package com.lc.ibps.bpmn.domain;

import java.util.Date;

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
 * 审批意见领域对象。
 */
@Service
@Scope("prototype")
public class BpmApprove extends AbstractDomain<String, BpmApprovePo> {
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
	 * 将实例（节点为空时为整个实例）未完成的审批意见设为指定状态。
	 */
	public void updStatusByWait(String instId, String nodeId, String status, String curUser, String opinion) {
		// completeTime is read from the clock once per call, so every row the statement changes
		// gets the same stamp; curUser is stored under the key auditor.
		update("updStatusByWait", null, b().a("instId", instId).a("nodeId", nodeId).a("status", status).a("auditor", curUser)
				.a("opinion", opinion).a("completeTime", new Date()).p());
	}

	public void updStatusByWait(String instId, String nodeId, String status, String curUser) {
		// Same update with the opinion key set to null.
		updStatusByWait(instId, nodeId, status, curUser, null);
	}

	/**
	 * 将实例的审批意见复制到历史表。
	 */
	public void archiveHistory(String instId) {
		// The bare instance id is the statement parameter here, not a map.
		update("archiveHistory", null, instId);
	}

	/**
	 * 删除实例的审批意见。
	 */
	public void delByInstId(String instId) {
		// Like archiveHistory, this passes only the instance id.
		update("delByInstId", null, instId);
	}
}
