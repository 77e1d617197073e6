/*
 * Spring repository for process delegation (agent) records. findByType reads the agents of a
 * delegator and then loads each agent's condition list with a second DAO, one query per agent.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmAgent;
import com.lc.ibps.bpmn.persistence.dao.BpmAgentConditionQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAgentQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;
import com.lc.ibps.bpmn.repository.BpmAgentRepository;

/**
 * 流程代理仓库实现。
 */
@Repository
public class BpmAgentRepositoryImpl extends AbstractRepository<String, BpmAgentPo, BpmAgent> implements BpmAgentRepository {

	@Resource
	private BpmAgentQueryDao bpmAgentQueryDao;

	@Override
	public BpmAgent newInstance() {
		return newInstance(new BpmAgentPo());
	}

	@Override
	public BpmAgent newInstance(BpmAgentPo po) {
		BpmAgent bpmAgent = AppUtil.getBean(BpmAgent.class);
		bpmAgent.setData(po);
		return bpmAgent;
	}

	@Override
	protected IQueryDao<String, BpmAgentPo> getQueryDao() {
		return bpmAgentQueryDao;
	}

	/**
	 * Reads the condition rows that belong to each agent.
	 */
	@Resource
	private BpmAgentConditionQueryDao bpmAgentConditionQueryDao;

	@Override
	public List<BpmAgentPo> findByType(String type, String delegator, String defKey) {
		// The b().a(...).p() chain collects the named parameters. matchDefKey tells the named
		// query whether to match defKey, and it is false only when type equals AGENT_TYPE_ALL.
		List<BpmAgentPo> list = findByKey("findByType", b().a("type", type).a("delegator", delegator).a("defKey", defKey)
				.a("matchDefKey", !BpmAgentPo.AGENT_TYPE_ALL.equals(type)).p());
		// Conditions are fetched by the agent's ID as main ID, so N agents cost N extra queries.
		for (BpmAgentPo po : list) {
			po.setBpmAgentConditionPoList(bpmAgentConditionQueryDao.findByKey("findByMainId", po.getId()));
		}
		return list;
	}
}
