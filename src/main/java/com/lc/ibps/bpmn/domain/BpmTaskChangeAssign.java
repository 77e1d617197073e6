/*
 * Domain object for the executor rows attached to a task change record. Beyond the base CRUD
 * through its two DAOs, it offers a bulk delete keyed by the id of the change record that owns the
 * rows.
 */
package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeAssignDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskChangeAssignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;

/**
 * 任务变更执行人领域对象。
 */
@Service
@Scope("prototype")
public class BpmTaskChangeAssign extends AbstractDomain<String, BpmTaskChangeAssignPo> {
	@Resource
	private BpmTaskChangeAssignDao bpmTaskChangeAssignDao;
	@Resource
	private BpmTaskChangeAssignQueryDao bpmTaskChangeAssignQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmTaskChangeAssignPo> getInternalDao() {
		return bpmTaskChangeAssignDao;
	}

	@Override
	protected IQueryDao<String, BpmTaskChangeAssignPo> getInternalQueryDao() {
		return bpmTaskChangeAssignQueryDao;
	}

	/**
	 * 删除任务变更的执行人。
	 */
	public void deleteByMainId(String taskChangeId) {
		// The change id itself is the statement parameter, so all rows matched for that id are
		// removed in one call rather than one delete per row.
		update("deleteByMainId", null, taskChangeId);
	}
}
