/*
 * Domain object for task candidate rows. addCandidate looks up the task once to copy its process
 * instance id. It then creates one row per candidate by reloading this same object's data and
 * calling create in a loop, so any data held before the call ends up replaced by the last
 * candidate. The delete methods work by instance list or by task id.
 */
package com.lc.ibps.bpmn.domain;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskAssignDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskAssignQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

/**
 * 任务候选人领域对象。
 */
@Service
@Scope("prototype")
public class BpmTaskAssign extends AbstractDomain<String, BpmTaskAssignPo> {
	@Resource
	private BpmTaskAssignDao bpmTaskAssignDao;
	@Resource
	private BpmTaskAssignQueryDao bpmTaskAssignQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmTaskAssignPo> getInternalDao() {
		return bpmTaskAssignDao;
	}

	@Override
	protected IQueryDao<String, BpmTaskAssignPo> getInternalQueryDao() {
		return bpmTaskAssignQueryDao;
	}

	/**
	 * Used only by addCandidate, to read the task's process instance id.
	 */
	@Resource
	private BpmTaskRepository bpmTaskRepository;

	/**
	 * 删除流程实例的任务候选人。
	 */
	public void delByInst(List<String> instList) {
		// A null or empty list returns without running the delete.
		if (BeanUtils.isEmpty(instList)) {
			return;
		}
		update("delByInst", null, b().a("instList", instList).p());
	}

	/**
	 * 删除任务的候选人。
	 */
	public void delByTask(String taskId) {
		update("delByTask", null, b().a("taskId", taskId).p());
	}

	/**
	 * 添加任务候选人：用户类型为employee，组织按其组类型保存。
	 */
	public void addCandidate(String taskId, List<BpmIdentity> candidates) {
		// A missing task does not stop the loop; rows are still created, with a null instance id.
		BpmTaskPo task = bpmTaskRepository.get(taskId);
		for (BpmIdentity identity : candidates) {
			BpmTaskAssignPo po = new BpmTaskAssignPo();
			po.setTaskId(taskId);
			po.setProcInstId(task == null ? null : task.getProcInstId());
			// A candidate counts as a user when its type is employee or its group type is empty.
			// For example, type party with groupType org stores org, while type party with an
			// empty groupType stores party.
			boolean isUser = "employee".equals(identity.getType()) || StringUtil.isEmpty(identity.getGroupType());
			po.setType(isUser ? identity.getType() : identity.getGroupType());
			po.setExecutor(identity.getId());
			// This object is the carrier for each row, so every pass replaces the held data before
			// create runs.
			setData(po);
			create();
		}
	}
}
