/*
 * A transactional Spring listener, ordered 3, for the engine's event that a join gateway has met
 * all its branches. It resolves the business instance from the engine instance id and records the
 * event type, node type and model in the action command's transit variables. It then renames the
 * command's bpmTask_ task to the gateway node and adds it to the context. When the task has a task
 * id, it loads the delegate task and pushes it through BpmExec. For a parallel multi-instance end,
 * the node id and name come from the subprocess model left in the command.
 */
package com.lc.ibps.bpmn.listener;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

import javax.annotation.Resource;

import org.activiti.engine.impl.entity.GatewayMetJoinEventModel;
import org.activiti.engine.impl.entity.SubProcessStartOrEndEventModel;
import org.activiti.engine.impl.event.GatewayMetJoinEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 并行与合并事件监听器
 */
@Service
@Transactional
public class GatewayMetJoinEventListener implements
		ApplicationListener<GatewayMetJoinEvent>, Ordered {

	@Resource
	private BpmInstQueryDao bpmProInstQueryDao;
	@Resource
	private NatTaskService natTaskService;
	@Resource
	private BpmExec bpmExecDomain;
	
	@Override
	public int getOrder() {
		return 3;
	}

	@Override
	public void onApplicationEvent(GatewayMetJoinEvent ev) {

		GatewayMetJoinEventModel eventModel = (GatewayMetJoinEventModel) ev.getSource();
		String bpmnInstId = eventModel.getProcessInstanceId();
		String nodeId = eventModel.getNodeId();
		String nodeName = eventModel.getNodeName();
		
		BpmInstPo instance = bpmProInstQueryDao.getByInstId(bpmnInstId);
		// If no business instance exists for the engine instance, nothing is recorded.
		if(BeanUtils.isEmpty(instance)){
			return;
		}
		String procInstId = instance.getId();
		ActionCmd cmd = BpmnContextUtil.getActionCmd(procInstId);
		
		if(eventModel.getFlag() != null && eventModel.getFlag().equals("ParallelMultiInstanceEnd")){
			SubProcessStartOrEndEventModel model = (SubProcessStartOrEndEventModel) cmd.getTransitVars("SubProcessStartOrEndEventModel");
			if(BeanUtils.isNotEmpty(model)){
				// The synthetic id joins node type and node id, e.g. type "T" and node "N" give
				// "T-N".
				nodeId = model.getNodeType() + "-" + model.getNodeId();
				nodeName = model.getNodeName();
				// Any node type containing "Start" gets the start-gateway suffix; every other type
				// gets the end-gateway suffix.
				nodeName = model.getNodeType().contains("Start") ?  nodeName + "开始网关" :  nodeName + "结束网关";
			}
		}
		
		cmd.addTransitVars("CurrentEventType", "GatewayMetJoinEvent");
		// The key is spelled GatewayMetNoteType; readers must use that exact string.
		cmd.addTransitVars("GatewayMetNoteType", eventModel.getNodeType());
		cmd.addTransitVars("GatewayMetJoinEventModel", eventModel);
		
		BpmTaskPo bpmTask = (BpmTaskPo) cmd.getTransitVars("bpmTask_");
		
		// Without a bpmTask_ transit task, the transit variables stay set but no task is queued.
		if(BeanUtils.isEmpty(bpmTask)) return;
		
		// This changes the task object held in the command's transit variables, so later readers
		// see the gateway's id and name.
		bpmTask.setNodeId(nodeId);
		bpmTask.setName(nodeName);
		
		//进入合并节点时并行转入串行处理
		BpmnContextUtil.addTask(bpmTask);
		BpmDelegateTask task = null;
		// A task id that StringValidator treats as zero or empty means there is no engine task to
		// load, so nothing is pushed.
		if(!StringValidator.isZeroEmpty(bpmTask.getTaskId())){
			 task = natTaskService.getByTaskId(bpmTask.getTaskId());
			 bpmExecDomain.push(task);
		}
	}	    
}
