/*
 * Finishes a task by local task id and touches records in a fixed order. First, approval rows of
 * that task without a completion time get one shared timestamp. Next, the execution row's id is
 * set as parentExecId_ on the task's execution. Finally NatTaskService completion runs, after the
 * local deletes. task.getId() keys the local rows, while task.getTaskId() is the id handed to
 * NatTaskService.
 */
package com.lc.ibps.bpmn.service.impl;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.context.ContextVariableUtil;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.api.service.BpmTaskActionService;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

/**
 * 任务处理服务实现：写审批意见，完成任务的执行记录，删除任务及候选人，并在引擎中完成任务。
 */
@Service
@Transactional
public class BpmTaskActionServiceImpl implements BpmTaskActionService {

	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private BpmTaskAssignRepository bpmTaskAssignRepository;
	@Resource
	private BpmApproveRepository bpmApproveRepository;
	@Resource
	private NatTaskService natTaskService;
	@Resource
	private BpmExecRepository bpmExecRepository;

	/**
	 * 动作为空（如跳过第一个节点）时按同意处理。
	 */
	@Override
	public void finishTask(IbpsTaskFinishCmd cmd) {
		BpmTaskPo task = bpmTaskRepository.get(cmd.getTaskId());
		if (task == null) {
			throw new BaseException("任务不存在：" + cmd.getTaskId());
		}
		String action = StringUtil.isEmpty(cmd.getActionName()) ? NodeStatus.AGREE.getKey() : cmd.getActionName();
		Date now = new Date();
		for (BpmApprovePo approve : bpmApproveRepository.getByInstId(task.getProcInstId())) {
			// Only opinions of this task that still lack a completion time are closed; those of
			// other tasks in the instance, or already closed, stay unchanged.
			if (!task.getId().equals(approve.getTaskId()) || approve.getCompleteTime() != null) {
				continue;
			}
			approve.setStatus(action);
			approve.setAuditor(cmd.getCurUser());
			approve.setOpinion(cmd.getApprovalOpinion());
			approve.setCompleteTime(now);
			// Duration is in whole seconds, truncated: created at 10:00:00.000 and finished at
			// 10:02:30.900 gives 150900 / 1000 = 150. No creation time leaves it null.
			approve.setDuration(approve.getCreateTime() == null ? null : (now.getTime() - approve.getCreateTime().getTime()) / 1000);
			approve.setUpdateBy(cmd.getCurUser());
			bpmApproveRepository.newInstance(approve).update();
		}
		BpmExecPo exec = bpmExecRepository.getByTaskId(task.getId());
		if (exec != null) {
			exec.setExecStatus(BpmExecPo.EXEC_STATUS_COMPLETE);
			exec.setEndTime(now);
			bpmExecRepository.newInstance(exec).update();
			// Set before completeTask, so the variable is already on the execution when the task
			// is completed.
			ContextVariableUtil.INSTANCE.setVariable(natTaskService.getByTaskId(task.getTaskId()).getExecutionId(), "parentExecId_", exec.getId());
		}
		bpmTaskAssignRepository.newInstance().delByTask(task.getId());
		bpmTaskRepository.newInstance().delete(task.getId());
		natTaskService.completeTask(task.getTaskId(), cmd.getVariables());
	}
}
