/*
 * Persists pending-task rows as BpmTaskPendding beans over BpmTaskPenddingPo data, backed by
 * BpmTaskPenddingQueryDao through the inherited AbstractRepository. findTaskPendding fetches the
 * pending list with no caller-supplied filter.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTaskPendding;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskPenddingQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPenddingPo;
import com.lc.ibps.bpmn.repository.BpmTaskPenddingRepository;

/**
 * 待办任务仓库实现。
 */
@Repository
public class BpmTaskPenddingRepositoryImpl extends AbstractRepository<String, BpmTaskPenddingPo, BpmTaskPendding> implements BpmTaskPenddingRepository {

	@Resource
	private BpmTaskPenddingQueryDao bpmTaskPenddingQueryDao;

	@Override
	public BpmTaskPendding newInstance() {
		return newInstance(new BpmTaskPenddingPo());
	}

	@Override
	public BpmTaskPendding newInstance(BpmTaskPenddingPo po) {
		// newInstance() routes here with an empty BpmTaskPenddingPo. The bean is taken from
		// AppUtil.getBean and then given the po through setData.
		BpmTaskPendding bpmTaskPendding = AppUtil.getBean(BpmTaskPendding.class);
		bpmTaskPendding.setData(po);
		return bpmTaskPendding;
	}

	@Override
	protected IQueryDao<String, BpmTaskPenddingPo> getQueryDao() {
		return bpmTaskPenddingQueryDao;
	}

	@Override
	public List<BpmTaskPenddingPo> findTaskPendding() {
		// Null is the parameter object, so the findTaskPendding statement receives no values from
		// this method and the result rests on that statement alone.
		return findByKey("findTaskPendding", null);
	}
}
