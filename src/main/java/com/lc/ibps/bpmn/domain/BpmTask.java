/*
 * Domain object for process tasks. lock and unlock both go through updateLock, which changes the
 * held entity and the stored row together, so getData() must hold the task with its id first. The
 * list-based methods act on the tasks of given instances and need no held data.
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
import com.lc.ibps.bpmn.persistence.dao.BpmTaskDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * 流程任务领域对象。
 */
@Service
@Scope("prototype")
public class BpmTask extends AbstractDomain<String, BpmTaskPo> {
	@Resource
	private BpmTaskDao bpmTaskDao;
	@Resource
	private BpmTaskQueryDao bpmTaskQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmTaskPo> getInternalDao() {
		return bpmTaskDao;
	}

	@Override
	protected IQueryDao<String, BpmTaskPo> getInternalQueryDao() {
		return bpmTaskQueryDao;
	}

	/**
	 * 以当前数据的锁定人锁定任务。
	 */
	public void lock() {
		// The lock owner comes from the held data, so callers set lockUser before calling lock.
		updateLock(BpmTaskPo.LOCK, getData().getLockUser());
	}

	/**
	 * 解除任务锁定。
	 */
	public void unlock() {
		// Unlocking sets the lock user to null in both the held entity and the row.
		updateLock(BpmTaskPo.UNLOCK, null);
	}

	private void updateLock(Short lockState, String lockUser) {
		// The held entity is changed before the row is written, so later reads of getData() match
		// what was stored.
		getData().setLockState(lockState);
		getData().setLockUser(lockUser);
		update("updateLock", null, b().a("id", getData().getId()).a("lockState", lockState).a("lockUser", lockUser).a("updateTime", new Date()).p());
	}

	/**
	 * 删除流程实例的任务。
	 */
	public void delByInst(List<String> instList) {
		if (BeanUtils.isEmpty(instList)) {
			return;
		}
		// Runs only with a non-empty instance list, because the guard above returns early.
		update("delByInst", null, b().a("instList", instList).p());
	}

	/**
	 * 设置流程实例的任务的挂起状态（1正常，2挂起）。
	 */
	public void updateSuspendState(List<String> instList, Integer suspendState) {
		// suspendState is passed as given, for example 2 to suspend, with a single updateTime
		// shared by all matched tasks.
		update("updateSuspendState", null, b().a("instList", instList).a("suspendState", suspendState).a("updateTime", new Date()).p());
	}
}
