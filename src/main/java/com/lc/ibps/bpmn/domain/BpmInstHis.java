package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstHisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstHisQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;

/**
 * 流程实例历史领域对象。
 */
@Service
@Scope("prototype")
public class BpmInstHis extends AbstractDomain<String, BpmInstHisPo> {
	@Resource
	private BpmInstHisDao bpmInstHisDao;
	@Resource
	private BpmInstHisQueryDao bpmInstHisQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmInstHisPo> getInternalDao() {
		return bpmInstHisDao;
	}

	@Override
	protected IQueryDao<String, BpmInstHisPo> getInternalQueryDao() {
		return bpmInstHisQueryDao;
	}
}
