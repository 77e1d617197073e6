/*
 * A Spring listener, ordered 5, that handles the end of a called subprocess. Without
 * multi-instance it stores the communication variables, marks the node complete and pushes a
 * subprocess-end gateway. For multi-instance nodes, only the sequential type clears the node's
 * signUsers_ variable and pushes. Every case then stores the variables and marks the node
 * complete. push also leaves the event type and model in the action command's transit variables,
 * which the gateway join listeners later read under SubProcessStartOrEndEventModel.
 */
package com.lc.ibps.bpmn.listener;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.event.CallSubProcEndEvent;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.model.vo.ApprovalVo;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.impl.entity.SubProcessStartOrEndEventModel;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Service;

/**
 * 子流程结束事件监听
 */
@Service
public class CallSubProcEndEventListener implements
		ApplicationListener<CallSubProcEndEvent>, Ordered {
	
	@Resource
	private BpmApprovalService bpmApprovalService;

	@Resource
	private BpmExec bpmExecDomain;
	
	@Resource
	private BpmInstRepository bpmInstRepository;
	
	@Override
	public int getOrder() {
		// Among ordered listeners for this event, a lower value runs earlier.
		return 5;
	}

	@Override
	public void onApplicationEvent(CallSubProcEndEvent endEvent) {
		// The event source must be a BpmDelegateExecution, or the cast throws.
		BpmDelegateExecution execution = (BpmDelegateExecution) endEvent.getSource();
		// 多实例数量
		Integer instCount = (Integer) execution.getVariable("nrOfInstances");
		// 非多实例整个子流程结束后才会执行
		if (instCount == null) {
			setVars(execution);
			updateNodeStatus(execution);
			push(execution);
		} else {
			MultiInstanceType mulType = execution.multiInstanceType();
			if (MultiInstanceType.SEQUENTIAL.equals(mulType)) {
				// The key is per node, e.g. "signUsers_" plus the node id.
				String varName = new StringBuilder("signUsers_").append(execution.getNodeId()).toString();
				execution.removeVariable(varName);
				push(execution);
			}
			setVars(execution);
			updateNodeStatus(execution);
		}
	}
	
	private void setVars(BpmDelegateExecution execution) {
		Map<String, Object> vars = BpmnContextUtil.getCommuVars();

		// Each call-activity node keeps its own copy under "callActivityVars_" plus its node id,
		// so nodes do not overwrite each other.
		String varName = new StringBuilder("callActivityVars_").append(execution.getNodeId()).toString();
		execution.setVariable(varName, vars);
	}
	
	private void updateNodeStatus(BpmDelegateExecution execution) {
		String instId = (String)execution.getVariable("instanceId_");
		String nodeId = execution.getNodeId();
		IBpmTask task = (IBpmTask)execution.getVariable("bpmTask_");
		// With no task in the execution, the approval update is made with a null task id.
		String taskId = BeanUtils.isEmpty(task) ? null : task.getId();
		ApprovalVo vo = new ApprovalVo(instId, nodeId, NodeStatus.COMPLETE, taskId);
		bpmApprovalService.updateByVo(vo);
	}
	
	private void push(BpmDelegateExecution execution){
		
		// The model describes this node as a SUBENDGATEWAY of the engine's process instance.
		SubProcessStartOrEndEventModel eventModel = new SubProcessStartOrEndEventModel();
		eventModel.setNodeId(execution.getNodeId());
		eventModel.setNodeName(execution.getNodeName());
		eventModel.setNodeType(NodeType.SUBENDGATEWAY.getKey());
		eventModel.setProcessInstanceId(execution.getBpmnInstId());
		
		String bpmnInstId = execution.getBpmnInstId();
		// The action command is keyed by the business instance id, so the engine instance id is
		// first resolved through the repository.
		BpmInstPo instance = bpmInstRepository.getByInstId(bpmnInstId);
		String procInstId = instance.getId();
		
		ActionCmd cmd = BpmnContextUtil.getActionCmd(procInstId);
		cmd.addTransitVars("CurrentEventType", "SubProcessStartOrEndEvent");
		// Stored here so later listeners on the same command can read the subprocess node's type,
		// id and name.
		cmd.addTransitVars("SubProcessStartOrEndEventModel", eventModel);
		
		bpmExecDomain.pushCallActivityEndGateWay(execution);
	}

}
