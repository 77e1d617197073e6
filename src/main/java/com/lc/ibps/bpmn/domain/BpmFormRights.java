/*
 * Domain object for per-process form permission rows. On top of the base CRUD supplied through its
 * two DAO getters, it adds a filtered bulk delete.
 */
package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

/**
 * 流程表单权限的操作类
 */
@Service
@Scope("prototype")
public class BpmFormRights extends AbstractDomain<String, BpmFormRightsPo> {

	@Resource
	private BpmFormRightsDao bpmFormRightsDao;
	@Resource
	private BpmFormRightsQueryDao bpmFormRightsQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmFormRightsPo> getInternalDao() {
		return bpmFormRightsDao;
	}

	@Override
	protected IQueryDao<String, BpmFormRightsPo> getInternalQueryDao() {
		return bpmFormRightsQueryDao;
	}

	/**
	 * 删除流程定义的表单权限，节点ID或权限范围为null时不限。
	 *
	 * @param defId
	 * @param nodeId
	 * @param rightsType
	 */
	public void deleteByProcNodeId(String defId, String nodeId, String rightsType) {
		// defId is passed both as the second update argument and inside the map with nodeId and
		// rightsType; the other domain classes here pass null in that position.
		update("deleteByProcNodeId", defId, b().a("defId", defId).a("nodeId", nodeId).a("rightsType", rightsType).p());
	}
}
