/*
 * Persists process operation log entries. newInstance wraps a BpmOperLogPo, empty or given, in a
 * BpmOperLog bean from AppUtil.getBean, and getQueryDao supplies BpmOperLogQueryDao to the
 * inherited AbstractRepository.
 */
package com.lc.ibps.bpmn.repository.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmOperLog;
import com.lc.ibps.bpmn.persistence.dao.BpmOperLogQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.repository.BpmOperLogRepository;

/**
 * 流程操作日志仓库实现。
 */
@Repository
public class BpmOperLogRepositoryImpl extends AbstractRepository<String, BpmOperLogPo, BpmOperLog> implements BpmOperLogRepository {

	@Resource
	private BpmOperLogQueryDao bpmOperLogQueryDao;

	@Override
	public BpmOperLog newInstance() {
		return newInstance(new BpmOperLogPo());
	}

	@Override
	public BpmOperLog newInstance(BpmOperLogPo po) {
		// The bean comes from AppUtil.getBean rather than new, and setData attaches the po
		// afterwards. So the no-argument overload yields a bean over an empty BpmOperLogPo.
		BpmOperLog bpmOperLog = AppUtil.getBean(BpmOperLog.class);
		bpmOperLog.setData(po);
		return bpmOperLog;
	}

	@Override
	protected IQueryDao<String, BpmOperLogPo> getQueryDao() {
		return bpmOperLogQueryDao;
	}
}
