/*
 * Decides whether a multi-instance sign node has finished after a user acts on one of its tasks,
 * and clears the node when it has. isComplete looks up the current instance's TaskFinishCmd
 * through BpmnContextUtil, picks a handler from the container by the action type key, and lets the
 * handler return a SignRes. handleComplete then records the sign result and sets waiting approvals
 * to the node status. It cancels the node's executions and deletes every task still open there
 * with its assignments. For an approve action it also writes result variables, and for a
 * sequential node it removes the node's user list variable. If the SignRes is not complete,
 * nothing is cleaned up.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.plugin.task.ISignActionHandler;
import com.lc.ibps.bpmn.api.plugin.task.SignRes;
import com.lc.ibps.bpmn.api.service.SignCompleteService;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.domain.BpmTaskAssign;
import com.lc.ibps.bpmn.domain.BpmTaskSign;
import com.lc.ibps.bpmn.handler.signTask.SignActionHandlerContainer;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 会签完成引擎
 */
@Service
public class SignCompleteSeviceImpl implements SignCompleteService {

	@Resource
	private SignActionHandlerContainer actionHandlerContainer;
	@Resource
	private BpmApproveRepository bpmApproveRepository;
	@Resource
	private BpmDefineRepository bpmDefineRepository;
	@Resource
	private BpmTaskSignRepository bpmTaskSignRepository;
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private BpmTaskAssignRepository bpmTaskAssignRepository;

	@Resource
	private BpmApprove bpmApproveDomain;
	@Resource
	private BpmTaskSign bpmTaskSignDomain;
	@Resource
	private BpmTaskAssign bpmTaskAssignDomain;
	@Resource
	private BpmTask bpmTaskDomain;
	@Resource
	private BpmExecRepository bpmExecRepository;
	@Resource
	private BpmExec bpmExecDomain;

	@Override
	public boolean isComplete(BpmDelegateExecution bpmDelegateExecution) {
		// The instance id variable keys the action command stored for this process instance, so it
		// must have been registered before the engine reaches this point.
		String instId = (String)bpmDelegateExecution.getVariable("instanceId_");
		// 获取当前流程实例的动作命令
		TaskFinishCmd taskFinishCmd = (TaskFinishCmd)BpmnContextUtil.getActionCmd(instId);
		ISignActionHandler handler = actionHandlerContainer.getSignActionHandler(taskFinishCmd.getActionType().getKey());
		String userId = taskFinishCmd.getCurUser();
		SignRes result = handler.handleByActionType(taskFinishCmd, bpmDelegateExecution, userId);
		// 删除未完成任务节点实例,设置审批意见状态
		handleComplete(result, instId, bpmDelegateExecution, taskFinishCmd.getActionType(), taskFinishCmd.getTaskId());
		// The handler's verdict is returned only after any cleanup for a complete node has run.
		return result.isComplete();
	}

	/**
	 * 会签完成后置任务
	 * 
	 * @param result
	 * @param instId
	 * @param bpmDelegateExecution
	 * @param actionType
	 * @param taskId
	 */
	private void handleComplete(SignRes result, String instId, BpmDelegateExecution bpmDelegateExecution, ActionType actionType, String taskId) {
		// While the sign is still open the other parallel or queued tasks must stay, so cleanup
		// stops here.
		if (!result.isComplete()) {
			return;
		}
		String signResult = null;
		String nodeId = bpmDelegateExecution.getNodeId();
		// The batch and node id key the result variable; for example, batch 2 on node "Sign1"
		// gives "signResult_2_Sign1".
		String resultBatchVarName = new StringBuilder("signResult_").append(result.getBatch()).append("_").append(nodeId).toString();
		String resultVar = (String)bpmDelegateExecution.getVariable(resultBatchVarName);
		// For the first result in a batch, AGREE_SIGN_PASS_CANCEL maps to the AGREE key and any
		// other node status maps to OPPOSE. That value is then stored against this task and the
		// current loopCounter.
		if (StringUtil.isBlank(resultVar)) {
			if (NodeStatus.AGREE_SIGN_PASS_CANCEL.equals(result.getNodeStatus())) {
				signResult = NodeStatus.AGREE.getKey();
			} else {
				signResult = NodeStatus.OPPOSE.getKey();
			}
			Integer loopCounter = (Integer)bpmDelegateExecution.getVariable("loopCounter");
			bpmTaskSignDomain.setSignResult(taskId, loopCounter, signResult);
		} else {
			// 记录会签结果,以此批次中结果为准
			signResult = resultVar;
		}
		// The order is approvals first, then executions, then tasks, so waiting approvals get the
		// node status before the tasks behind them are deleted.
		bpmApproveDomain.updStatusByWait(instId, nodeId, result.getNodeStatus().getKey(), null);
		cancelExec(instId, nodeId, BpmExecPo.EXEC_STATUS_CANCEL);
		removeTask(instId, nodeId);
		// Only an approve action writes the result, both as a node-level variable and as the batch
		// variable, so a later pass in the same batch reuses it.
		if (ActionType.APPROVE.equals(actionType)) {
			String resultVarName = new StringBuilder("signResult_").append(nodeId).toString();
			bpmDelegateExecution.setVariable(resultVarName, signResult);
			bpmDelegateExecution.setVariable(resultBatchVarName, signResult);
		}
		// 串行多实例任务-删除人员变量
		String varName = new StringBuilder("signUsers_").append(nodeId).toString();
		// Removing the user list after a sequential node completes means a later visit to the node
		// starts without a stale list; parallel nodes keep it.
		if (MultiInstanceType.SEQUENTIAL.equals(bpmDelegateExecution.multiInstanceType())) {
			bpmDelegateExecution.removeVariable(varName);
		}
	}

	// -----------------------------private method-----------------------------
	/**
	 * 取消节点上的任务执行对象。
	 * 
	 * @param instId
	 * @param nodeId
	 * @param execStatusCancel
	 */
	private void cancelExec(String instId, String nodeId, Short execStatusCancel) {
		// Runs on the domain object, which acts on every execution of this instance at the node.
		bpmExecDomain.cancelExec(instId, nodeId, execStatusCancel);
	}

	/**
	 * 删除其他任务,待办任务及代办任务分配记录
	 * 
	 * @param instId
	 * @param nodeId
	 */
	private void removeTask(String instId, String nodeId) {
		// Every remaining task on this node in the instance is removed, with its assignment rows
		// deleted before the task row.
		List<BpmTaskPo> bpmTasks = bpmTaskRepository.findByInstAndNode(instId, nodeId);
		for (BpmTaskPo task : bpmTasks) {
			String taskId = task.getId();
			bpmTaskAssignDomain.delByTask(taskId);
			bpmTaskDomain.delete(taskId);
		}
	}

}
