/*
 * Domain object for process instances. Besides the base CRUD that runs through its two DAOs, it
 * issues bulk statements keyed by instance ids or by definition key: a status change, a copy to
 * history, the forbidden flag and removal of test instances. Each one goes through the inherited
 * update with a parameter map or a single id.
 */
package com.lc.ibps.bpmn.domain;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

/**
 * 流程实例领域对象。
 */
@Service
@Scope("prototype")
public class BpmInst extends AbstractDomain<String, BpmInstPo> {
	@Resource
	private BpmInstDao bpmInstDao;
	@Resource
	private BpmInstQueryDao bpmInstQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmInstPo> getInternalDao() {
		return bpmInstDao;
	}

	@Override
	protected IQueryDao<String, BpmInstPo> getInternalQueryDao() {
		return bpmInstQueryDao;
	}

	/**
	 * 更新流程实例的状态与结束原因。
	 */
	public void updateStatusByInstanceIds(List<String> instIds, String status, String curUser, String cause) {
		// A null or empty id list returns before the statement is reached, so it never runs with
		// an empty id set.
		if (BeanUtils.isEmpty(instIds)) {
			return;
		}
		// updateTime is read from the clock once, so every listed instance gets the same stamp.
		update("updateStatusByInstanceIds", null, b().a("ids", instIds).a("status", status).a("updateBy", curUser)
				.a("cause", cause).a("updateTime", new Date()).p());
	}

	/**
	 * 将流程实例复制到历史表。
	 */
	public void createHistory(String instId) {
		// Takes the bare instance id as the statement parameter.
		update("createHistory", null, instId);
	}

	/**
	 * 更新流程定义KEY下所有实例的禁用状态。
	 */
	public void updForbiddenByDefKey(String defKey, Short isForbidden) {
		update("updForbiddenByDefKey", null, b().a("defKey", defKey).a("isForbidden", isForbidden).p());
	}

	/**
	 * 删除流程定义KEY下的测试实例。
	 */
	public void removeTestInstByDefKey(String defKey) {
		// Test instances are picked by isFormal equal to N; the value is fixed here, so callers
		// cannot point this at formal instances.
		update("removeTestInstByDefKey", null, b().a("defKey", defKey).a("isFormal", "N").p());
	}
}
