/*
 * Prototype-scoped Spring domain object over ActExecutionPo records with string keys. It hands its
 * write and query DAOs to AbstractDomain through the two getters. It also adds one bulk delete
 * keyed by a list of process instance ids.
 */
package com.lc.ibps.bpmn.domain;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionDao;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionQueryDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

/**
 * 引擎执行领域对象。
 */
@Service
@Scope("prototype")
public class ActExecution extends AbstractDomain<String, ActExecutionPo> {
	/**
	 * Injected by Spring when each prototype instance is created, then handed to the base class by
	 * getInternalDao.
	 */
	@Resource
	private ActExecutionDao actExecutionDao;
	@Resource
	private ActExecutionQueryDao actExecutionQueryDao;

	/**
	 * Left empty because this domain object has no state to prepare.
	 */
	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, ActExecutionPo> getInternalDao() {
		return actExecutionDao;
	}

	@Override
	protected IQueryDao<String, ActExecutionPo> getInternalQueryDao() {
		return actExecutionQueryDao;
	}

	/**
	 * 删除流程实例对应的引擎执行。
	 */
	public void delByInstList(List<String> instList) {
		// Null or empty input returns at once, so no delete statement is issued for an empty id
		// list.
		if (BeanUtils.isEmpty(instList)) {
			return;
		}
		// The whole list is deleted through update with the statement name delByInstList, rather
		// than one delete per id.
		update("delByInstList", null, b().a("instList", instList).p());
	}
}
