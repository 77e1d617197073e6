package com.lc.ibps.bpmn.repository.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmInstHis;
import com.lc.ibps.bpmn.persistence.dao.BpmInstHisQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;
import com.lc.ibps.bpmn.repository.BpmInstHisRepository;

/**
 * 流程实例历史仓库实现。
 */
@Repository
public class BpmInstHisRepositoryImpl extends AbstractRepository<String, BpmInstHisPo, BpmInstHis> implements BpmInstHisRepository {

	@Resource
	private BpmInstHisQueryDao bpmInstHisQueryDao;

	@Override
	public BpmInstHis newInstance() {
		return newInstance(new BpmInstHisPo());
	}

	@Override
	public BpmInstHis newInstance(BpmInstHisPo po) {
		BpmInstHis bpmInstHis = AppUtil.getBean(BpmInstHis.class);
		bpmInstHis.setData(po);
		return bpmInstHis;
	}

	@Override
	protected IQueryDao<String, BpmInstHisPo> getQueryDao() {
		return bpmInstHisQueryDao;
	}
}
