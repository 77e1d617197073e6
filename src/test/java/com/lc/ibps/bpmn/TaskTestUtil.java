package com.lc.ibps.bpmn;

import java.util.Arrays;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstanceService;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

/**
 * 测试辅助：经仓库创建流程实例、任务及候选人。
 */
public class TaskTestUtil {

	/**
	 * 在引擎中启动并保存一个运行中的流程实例，parentId为空时为顶层实例。
	 */
	public static BpmInstPo inst(String defId, String defKey, String parentId) {
		BpmInstPo po = new BpmInstPo();
		po.setId(UniqueIdUtil.getId());
		po.setSubject(defKey + "-" + po.getId());
		po.setProcDefId(defId);
		po.setProcDefKey(defKey);
		po.setParentInstId(parentId == null ? "0" : parentId);
		po.setStatus(ProcInstStatus.STATUS_RUNNING.getKey());
		po.setBpmnInstId(AppUtil.getBean(NatProInstanceService.class).startProcessInstanceById(defId, po.getId(), null));
		AppUtil.getBean(BpmInstRepository.class).newInstance(po).create();
		return po;
	}

	/**
	 * 保存实例的任务，ownerId为"0"时由候选人处理。
	 */
	public static BpmTaskPo task(BpmInstPo inst, String nodeId, String name, String ownerId, BpmIdentity... candidates) {
		BpmTaskPo po = new BpmTaskPo();
		po.setId(UniqueIdUtil.getId());
		po.setTaskId(po.getId());
		po.setName(name);
		po.setSubject(inst.getSubject());
		po.setNodeId(nodeId);
		po.setProcInstId(inst.getId());
		po.setProcDefId(inst.getProcDefId());
		po.setProcDefKey(inst.getProcDefKey());
		po.setBpmnInstId(inst.getBpmnInstId());
		po.setOwnerId(ownerId);
		po.setStatus(TaskType.NORMAL.getKey());
		po.setSuspendState(1);
		po.setLockState(BpmTaskPo.UNLOCK);
		AppUtil.getBean(BpmTaskRepository.class).newInstance(po).create();
		if (candidates.length > 0) {
			AppUtil.getBean(BpmTaskAssignRepository.class).newInstance().addCandidate(po.getId(), Arrays.asList(candidates));
		}
		return po;
	}

	/**
	 * 参与者：type为employee时是用户，否则为该组类型的组织。
	 */
	public static BpmIdentity identity(String type, String id) {
		DefaultBpmIdentity identity = new DefaultBpmIdentity();
		identity.setId(id);
		identity.setType("employee".equals(type) ? type : "party");
		identity.setGroupType("employee".equals(type) ? null : type);
		return identity;
	}
}
