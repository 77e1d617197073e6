/*
 * Prototype-scoped Spring domain object for BpmAgentPo records with string keys. It only supplies
 * its write and query DAOs to AbstractDomain and adds no behaviour of its own.
 */
package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAgentDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAgentQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;

/**
 * 流程代理领域对象。
 */
@Service
@Scope("prototype")
public class BpmAgent extends AbstractDomain<String, BpmAgentPo> {
	/**
	 * Injected by Spring when each prototype instance is created, then handed to the base class by
	 * getInternalDao.
	 */
	@Resource
	private BpmAgentDao bpmAgentDao;
	@Resource
	private BpmAgentQueryDao bpmAgentQueryDao;

	/**
	 * Left empty because there is no state to prepare.
	 */
	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmAgentPo> getInternalDao() {
		return bpmAgentDao;
	}

	/**
	 * Returns the query DAO injected above; the write DAO goes through getInternalDao instead.
	 */
	@Override
	protected IQueryDao<String, BpmAgentPo> getInternalQueryDao() {
		return bpmAgentQueryDao;
	}
}
