/*
 * Persists trigger-flow parameter rows as BpmTrigerParam beans over BpmTrigerParamPo data, with
 * BpmTrigerParamQueryDao behind AbstractRepository. findByMainId is the lookup
 * BpmTrigerFlowRepositoryImpl uses to attach parameters to each trigger row.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTrigerParam;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerParamQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;
import com.lc.ibps.bpmn.repository.BpmTrigerParamRepository;

/**
 * 触发流程参数仓库实现。
 */
@Repository
public class BpmTrigerParamRepositoryImpl extends AbstractRepository<String, BpmTrigerParamPo, BpmTrigerParam> implements BpmTrigerParamRepository {

	@Resource
	private BpmTrigerParamQueryDao bpmTrigerParamQueryDao;

	@Override
	public BpmTrigerParam newInstance() {
		return newInstance(new BpmTrigerParamPo());
	}

	@Override
	public BpmTrigerParam newInstance(BpmTrigerParamPo po) {
		BpmTrigerParam bpmTrigerParam = AppUtil.getBean(BpmTrigerParam.class);
		bpmTrigerParam.setData(po);
		return bpmTrigerParam;
	}

	@Override
	protected IQueryDao<String, BpmTrigerParamPo> getQueryDao() {
		return bpmTrigerParamQueryDao;
	}

	@Override
	public List<BpmTrigerParamPo> findByMainId(String trigerId) {
		// Unlike the named-parameter lookups in the other repositories here, the trigger id itself
		// is the parameter object given to findByKey with the statement key findByMainId.
		return findByKey("findByMainId", trigerId);
	}
}
