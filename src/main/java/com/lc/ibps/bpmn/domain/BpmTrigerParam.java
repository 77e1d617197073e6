/*
 * Domain object for the parameters of a triggered process. It adds no methods and only gives the
 * AbstractDomain base its write DAO and query DAO. Each instance, created fresh under prototype
 * scope, carries its own data through the inherited operations.
 */
package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerParamDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerParamQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;

/**
 * 触发流程参数 领域模型
 */
@Service
@Scope("prototype")
public class BpmTrigerParam extends AbstractDomain<String, BpmTrigerParamPo> {
	@Resource
	private BpmTrigerParamDao bpmTrigerParamDao;
	@Resource
	private BpmTrigerParamQueryDao bpmTrigerParamQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmTrigerParamPo> getInternalDao() {
		return bpmTrigerParamDao;
	}

	@Override
	protected IQueryDao<String, BpmTrigerParamPo> getInternalQueryDao() {
		return bpmTrigerParamQueryDao;
	}
}
