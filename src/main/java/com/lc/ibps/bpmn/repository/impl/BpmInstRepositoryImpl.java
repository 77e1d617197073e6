/*
 * Wraps BpmInstPo rows in BpmInst beans and walks the instance tree. It goes upward one record at
 * a time through parentInstId, and downward by recursive child-id lookups on the query DAO.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

/**
 * 流程实例仓库实现。
 */
@Repository
public class BpmInstRepositoryImpl extends AbstractRepository<String, BpmInstPo, BpmInst> implements BpmInstRepository {

	@Resource
	private BpmInstQueryDao bpmInstQueryDao;

	@Override
	public BpmInst newInstance() {
		return newInstance(new BpmInstPo());
	}

	@Override
	public BpmInst newInstance(BpmInstPo po) {
		BpmInst bpmInst = AppUtil.getBean(BpmInst.class);
		bpmInst.setData(po);
		return bpmInst;
	}

	@Override
	protected IQueryDao<String, BpmInstPo> getQueryDao() {
		return bpmInstQueryDao;
	}

	@Override
	public BpmInstPo getByInstId(String bpmnInstId) {
		return bpmInstQueryDao.getByInstId(bpmnInstId);
	}

	@Override
	public IBpmProcInst getTopBpmProcInst(String instId) {
		// Returns null when instId has no record. Otherwise it climbs until parentInstId passes
		// isZeroEmpty or the parent row is missing, and keeps the highest record reached. Example:
		// C→B→A, where A holds the "0" that startProcInst sets, yields A.
		BpmInstPo inst = get(instId);
		while (inst != null && !StringValidator.isZeroEmpty(inst.getParentInstId())) {
			BpmInstPo parent = get(inst.getParentInstId());
			if (parent == null) {
				break;
			}
			inst = parent;
		}
		return inst;
	}

	@Override
	public List<String> findIdsByParentId(String parentId, boolean includeSelf) {
		List<String> ids = new ArrayList<String>();
		if (includeSelf) {
			ids.add(parentId);
		}
		for (String childId : bpmInstQueryDao.findIdsByParentId(parentId)) {
			ids.addAll(findIdsByParentId(childId, true));
		}
		return ids;
	}

	@Override
	public List<BpmInstPo> findByDefId(String defId) {
		return findByKey("findByDefId", b().a("defId", defId).p());
	}
}
