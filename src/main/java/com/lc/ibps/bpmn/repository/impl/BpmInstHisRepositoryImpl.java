/*
 * Looks up a process instance history record by id, passing the id unchanged to the injected
 * BpmInstHisQueryDao and returning whatever BpmInstHisPo it yields.
 */
package com.lc.ibps.bpmn.repository.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.bpmn.persistence.dao.BpmInstHisQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;
import com.lc.ibps.bpmn.repository.BpmInstHisRepository;

/**
 * 流程实例历史仓库实现。
 */
@Repository
public class BpmInstHisRepositoryImpl implements BpmInstHisRepository {

	@Resource
	private BpmInstHisQueryDao bpmInstHisQueryDao;

	@Override
	public BpmInstHisPo get(String id) {
		return bpmInstHisQueryDao.get(id);
	}
}
