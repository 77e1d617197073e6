/*
 * Domain object for process operation log rows. It only supplies the write DAO and the query DAO
 * to the AbstractDomain base, so every read and write goes through inherited methods. Because it
 * is prototype scoped, each lookup yields its own instance holding its own data.
 */
package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmOperLogDao;
import com.lc.ibps.bpmn.persistence.dao.BpmOperLogQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;

/**
 * 流程操作日志领域对象。
 */
@Service
@Scope("prototype")
public class BpmOperLog extends AbstractDomain<String, BpmOperLogPo> {
	@Resource
	private BpmOperLogDao bpmOperLogDao;
	@Resource
	private BpmOperLogQueryDao bpmOperLogQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmOperLogPo> getInternalDao() {
		return bpmOperLogDao;
	}

	@Override
	protected IQueryDao<String, BpmOperLogPo> getInternalQueryDao() {
		return bpmOperLogQueryDao;
	}
}
