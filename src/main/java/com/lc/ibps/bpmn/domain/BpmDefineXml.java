/*
 * Domain object for stored process definition XML rows. It adds no behaviour of its own: it only
 * gives the AbstractDomain base its write DAO and query DAO through the two getters. Every read
 * and write therefore goes through inherited methods, and prototype scope gives each lookup its
 * own instance.
 */
package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;

/**
 * BpmDefineXml的操作类
 */
@Service
@Scope("prototype")
public class BpmDefineXml extends AbstractDomain<String, BpmDefineXmlPo> {
	@Resource
	private BpmDefineXmlDao bpmDefineXmlDao;
	@Resource
	private BpmDefineXmlQueryDao bpmDefineXmlQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmDefineXmlPo> getInternalDao() {
		return bpmDefineXmlDao;
	}

	@Override
	protected IQueryDao<String, BpmDefineXmlPo> getInternalQueryDao() {
		return bpmDefineXmlQueryDao;
	}
}
