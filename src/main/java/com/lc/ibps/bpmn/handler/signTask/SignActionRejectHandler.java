/*
 * Handles a reject in a sign task by returning a result already marked complete, so the sign task
 * ends at once.
 */
package com.lc.ibps.bpmn.handler.signTask;

import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.plugin.task.SignRes;

/**
 * 会签驳回处理器：驳回立即结束会签，节点状态为动作名称对应的状态。
 */
@Service
public class SignActionRejectHandler extends AbstractSignActionHandler {

	@Override
	public SignRes handleByActionType(TaskFinishCmd cmd, BpmDelegateExecution bpmDelegateExecution, String userId) {
		SignRes result = new SignRes();
		result.setComplete(true);
		// The loop does not stop at a match; if no status key equals the action name, the node
		// status is left unset.
		for (NodeStatus status : NodeStatus.values()) {
			if (status.getKey().equals(cmd.getActionName())) {
				result.setNodeStatus(status);
			}
		}
		// The batch comes from the variable named signBatch_ plus the node id, so node n1 reads
		// signBatch_n1; a missing variable becomes the text null through String.valueOf.
		result.setBatch(String.valueOf(bpmDelegateExecution.getVariable("signBatch_" + bpmDelegateExecution.getNodeId())));
		return result;
	}
}
