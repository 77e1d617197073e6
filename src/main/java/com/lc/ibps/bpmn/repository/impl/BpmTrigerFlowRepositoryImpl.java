/*
 * Persists trigger-flow settings as BpmTrigerFlow beans over BpmTrigerFlowPo data and loads each
 * setting's parameter rows along with it. Lookups by definition and optional node go through the
 * findByDefIdAndNodeId statement. Each returned row is then filled with its parameters from
 * BpmTrigerParamRepository, keyed by the row's id.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTrigerFlow;
import com.lc.ibps.bpmn.persistence.dao.BpmTrigerFlowQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerParamRepository;

/**
 * 触发流程仓库实现。
 */
@Repository
public class BpmTrigerFlowRepositoryImpl extends AbstractRepository<String, BpmTrigerFlowPo, BpmTrigerFlow> implements BpmTrigerFlowRepository {

	@Resource
	private BpmTrigerFlowQueryDao bpmTrigerFlowQueryDao;
	@Resource
	private BpmTrigerParamRepository bpmTrigerParamRepository;

	@Override
	public BpmTrigerFlow newInstance() {
		return newInstance(new BpmTrigerFlowPo());
	}

	@Override
	public BpmTrigerFlow newInstance(BpmTrigerFlowPo po) {
		BpmTrigerFlow bpmTrigerFlow = AppUtil.getBean(BpmTrigerFlow.class);
		bpmTrigerFlow.setData(po);
		return bpmTrigerFlow;
	}

	@Override
	protected IQueryDao<String, BpmTrigerFlowPo> getQueryDao() {
		return bpmTrigerFlowQueryDao;
	}

	@Override
	public List<BpmTrigerFlowPo> findByDefIdAndNodeId(String defId, String nodeId) {
		return withParams(findByKey("findByDefIdAndNodeId", b().a("defId", defId).a("nodeId", nodeId).p()));
	}

	@Override
	public List<BpmTrigerFlowPo> findByDefId(String defId) {
		// Passes a null nodeId into the same lookup, so these rows also come back with their
		// parameter lists filled.
		return findByDefIdAndNodeId(defId, null);
	}

	private List<BpmTrigerFlowPo> withParams(List<BpmTrigerFlowPo> list) {
		// Makes one findByMainId call per row, so n trigger rows cost n extra parameter lookups.
		// The rows are changed in place and the same list is returned.
		for (BpmTrigerFlowPo po : list) {
			po.setBpmTrigerParamPoList(bpmTrigerParamRepository.findByMainId(po.getId()));
		}
		return list;
	}
}
