/*
 * Spring repository for definition XML records. It supplies only the DAO and a container-built
 * domain object, so get and the other queries come from AbstractRepository.
 * BpmDefineRepositoryImpl uses get to attach XML to definitions.
 */
package com.lc.ibps.bpmn.repository.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmDefineXml;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.repository.BpmDefineXmlRepository;

/**
 * 流程定义XML仓库实现。
 */
@Repository
public class BpmDefineXmlRepositoryImpl extends AbstractRepository<String, BpmDefineXmlPo, BpmDefineXml> implements BpmDefineXmlRepository {

	@Resource
	private BpmDefineXmlQueryDao bpmDefineXmlQueryDao;

	@Override
	public BpmDefineXml newInstance() {
		return newInstance(new BpmDefineXmlPo());
	}

	@Override
	public BpmDefineXml newInstance(BpmDefineXmlPo po) {
		// The domain object is taken from AppUtil.getBean rather than created with new, then given
		// the record.
		BpmDefineXml bpmDefineXml = AppUtil.getBean(BpmDefineXml.class);
		bpmDefineXml.setData(po);
		return bpmDefineXml;
	}

	/**
	 * Hands the base class the DAO it queries.
	 */
	@Override
	protected IQueryDao<String, BpmDefineXmlPo> getQueryDao() {
		return bpmDefineXmlQueryDao;
	}
}
