/*
 * Starts, suspends and resumes process instances, keeping local BpmInstPo records in step with
 * NatProInstanceService. All suspend and recover overloads go through changeState. It can widen to
 * the child subtree, switches each instance through NatProInstanceService, then bulk-updates
 * instance status and task suspend state. startProcInst builds the local record from the
 * definition, starts the process with reserved variables and saves the record with the returned
 * instance id.
 */
package com.lc.ibps.bpmn.service.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstanceService;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

/**
 * 流程实例服务实现。
 */
@Service
@Transactional
public class BpmProcInstServiceImpl implements BpmProcInstService {

	@Resource
	private BpmInstRepository bpmInstRepository;
	@Resource
	private NatProInstanceService natProInstanceService;
	@Resource
	private BpmDefineRepository bpmDefineRepository;
	@Resource
	private BpmTaskRepository bpmTaskRepository;

	@Override
	public void suspendProcInst(String bpmnInstId, boolean cascade, String reason) {
		changeState(bpmnInstId, cascade, true, reason);
	}

	@Override
	public void recoverProcInst(String bpmnInstId, boolean cascade, String reason) {
		changeState(bpmnInstId, cascade, false, reason);
	}

	@Override
	public void suspendProcInst(String bpmnInstId) {
		suspendProcInst(bpmnInstId, false, null);
	}

	@Override
	public void recoverProcInst(String bpmnInstId) {
		recoverProcInst(bpmnInstId, false, null);
	}

	/**
	 * 在引擎中挂起或激活实例（及其下级子实例），并标记实例状态与原因及其任务的挂起状态。
	 */
	private void changeState(String bpmnInstId, boolean cascade, boolean suspend, String reason) {
		// The argument is looked up with getByInstId. The ids gathered next are local record ids
		// (inst.getId()), each mapped back to its bpmnInstId for the NatProInstanceService calls.
		BpmInstPo inst = bpmInstRepository.getByInstId(bpmnInstId);
		if (inst == null) {
			throw new BaseException("流程实例不存在！");
		}
		// With cascade, the list holds this instance first and then all descendants depth-first;
		// without it, only this instance is switched.
		List<String> ids = cascade ? bpmInstRepository.findIdsByParentId(inst.getId(), true)
				: Collections.singletonList(inst.getId());
		for (String id : ids) {
			String instId = bpmInstRepository.get(id).getBpmnInstId();
			if (suspend) {
				natProInstanceService.suspendProcessInstance(instId);
			} else {
				natProInstanceService.activateProcessInstance(instId);
			}
		}
		ProcInstStatus status = suspend ? ProcInstStatus.STATUS_SUSPEND : ProcInstStatus.STATUS_RUNNING;
		// Status and task updates run after every suspend or activate call and take the whole id
		// list at once. Tasks get suspend state 2 when suspending and 1 when recovering.
		bpmInstRepository.newInstance().updateStatusByInstanceIds(ids, status.getKey(), ContextUtil.getCurrentUserId(), reason);
		bpmTaskRepository.newInstance().updateSuspendState(ids, suspend ? 2 : 1);
	}

	@Override
	public IBpmProcInst getProcInst(String instId) {
		return bpmInstRepository.get(instId);
	}

	/**
	 * 实例ID、主题、发起人、业务数据及指定人员作为流程变量交给引擎。
	 */
	@Override
	public IBpmProcInst startProcInst(ProcInstCmd cmd) {
		BpmDefinePo def = bpmDefineRepository.getByDefKey(cmd.getFlowKey(), false);
		if (def == null) {
			throw new BaseException("流程定义【" + cmd.getFlowKey() + "】不存在！");
		}
		BpmInstPo inst = new BpmInstPo();
		inst.setId(UniqueIdUtil.getId());
		inst.setSubject(def.getName());
		inst.setProcDefId(def.getDefId());
		inst.setProcDefKey(def.getDefKey());
		inst.setProcDefName(def.getName());
		inst.setTypeId(def.getTypeId());
		inst.setBpmnDefId(def.getBpmnDefId());
		inst.setParentInstId("0");
		inst.setBizKey(cmd.getBusinessKey());
		inst.setStatus(ProcInstStatus.STATUS_RUNNING.getKey());
		inst.setCreateBy(cmd.getCurUser());

		// Caller variables are copied into a new map, so cmd's own map is left unchanged. The
		// reserved names put afterwards override any caller value of the same name; for example, a
		// caller-supplied subject_ is replaced by the definition name.
		Map<String, Object> vars = new HashMap<String, Object>(cmd.getVariables());
		vars.put("instanceId_", inst.getId());
		vars.put("processDefId_", inst.getProcDefId());
		vars.put("subject_", inst.getSubject());
		vars.put("startUser", cmd.getCurUser());
		vars.put("busData", cmd.getBusData());
		vars.put("dataMode", cmd.getDataMode());
		vars.put("bpm_node_users_", cmd.getTransitVars("bpm_node_users_"));
		// The local id exists before the process starts, so instanceId_ can carry it. The record
		// is created only after startProcessInstanceById returns, with that returned id already
		// stored on it.
		inst.setBpmnInstId(natProInstanceService.startProcessInstanceById(def.getBpmnDefId(), cmd.getBusinessKey(), vars));
		bpmInstRepository.newInstance(inst).create();
		return inst;
	}
}
