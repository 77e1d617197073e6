/*
 * Spring repository for process form rights, built on AbstractRepository. It supplies the DAO,
 * builds domain objects through the container, and adds one query that lists the rights of a
 * definition.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmFormRights;
import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;
import com.lc.ibps.bpmn.repository.BpmFormRightsRepository;

/**
 * 流程表单权限仓库实现。
 */
@Repository
public class BpmFormRightsRepositoryImpl extends AbstractRepository<String, BpmFormRightsPo, BpmFormRights> implements BpmFormRightsRepository {

	@Resource
	private BpmFormRightsQueryDao bpmFormRightsQueryDao;

	@Override
	public BpmFormRights newInstance() {
		return newInstance(new BpmFormRightsPo());
	}

	@Override
	public BpmFormRights newInstance(BpmFormRightsPo po) {
		// Taken from AppUtil.getBean rather than created with new, then given the record as its
		// data.
		BpmFormRights bpmFormRights = AppUtil.getBean(BpmFormRights.class);
		bpmFormRights.setData(po);
		return bpmFormRights;
	}

	@Override
	protected IQueryDao<String, BpmFormRightsPo> getQueryDao() {
		// Hands the base class the DAO it queries.
		return bpmFormRightsQueryDao;
	}

	@Override
	public List<BpmFormRightsPo> findByDefId(String defId) {
		// defId is the single parameter of the named query findByDefId.
		return findByKey("findByDefId", defId);
	}
}
