/*
 * Spring repository for engine execution records that inherits its queries from
 * AbstractRepository. It supplies the base class with its DAO and a factory that wraps a record in
 * a domain object obtained from the container.
 */
package com.lc.ibps.bpmn.repository.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.ActExecution;
import com.lc.ibps.bpmn.persistence.dao.ActExecutionQueryDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;
import com.lc.ibps.bpmn.repository.ActExecutionRepository;

/**
 * 引擎执行仓库实现。
 */
@Repository
public class ActExecutionRepositoryImpl extends AbstractRepository<String, ActExecutionPo, ActExecution> implements ActExecutionRepository {

	@Resource
	private ActExecutionQueryDao actExecutionQueryDao;

	@Override
	public ActExecution newInstance() {
		// A new empty record goes through the same path as a loaded one.
		return newInstance(new ActExecutionPo());
	}

	@Override
	public ActExecution newInstance(ActExecutionPo po) {
		// The domain object is taken from AppUtil.getBean rather than created with new, then given
		// the record as its data.
		ActExecution actExecution = AppUtil.getBean(ActExecution.class);
		actExecution.setData(po);
		return actExecution;
	}

	/**
	 * Hands the base class the DAO it queries.
	 */
	@Override
	protected IQueryDao<String, ActExecutionPo> getQueryDao() {
		return actExecutionQueryDao;
	}
}
