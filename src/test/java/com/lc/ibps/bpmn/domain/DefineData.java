package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;
import com.lc.ibps.bpmn.repository.BpmFormRightsRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.form.stub.StubFormRightsMgrService;
import com.lc.ibps.form.vo.PermissionVo;

/**
 * 测试辅助：给定义挂上节点提醒、触发流程和表单权限。
 */
class DefineData {

	static String reminder(String defId, String nodeId, String relNodeId) {
		BpmTaskReminderPo po = new BpmTaskReminderPo();
		po.setProcDefId(defId);
		po.setNodeId(nodeId);
		po.setRelNodeId(relNodeId);
		AppUtil.getBean(BpmTaskReminderRepository.class).newInstance(po).create();
		return po.getId();
	}

	static void flow(String defId, String nodeId) {
		BpmTrigerFlowPo po = new BpmTrigerFlowPo();
		po.setDefId(defId);
		po.setNodeId(nodeId);
		po.setAction("agree");
		po.setTrigerFlowKey("child");
		BpmTrigerParamPo param = new BpmTrigerParamPo();
		param.setSrcAttr("a");
		param.setDestAttr("b");
		po.getBpmTrigerParamPoList().add(param);
		AppUtil.getBean(BpmTrigerFlowRepository.class).newInstance(po).saveCascade();
	}

	/**
	 * 表单权限：表单服务中的记录与本地行。
	 */
	static void rights(String defId, String key, String nodeId, String type) {
		BpmFormRightsPo po = new BpmFormRightsPo();
		po.setProcDefId(defId);
		po.setNodeId(nodeId);
		po.setRightsType(type);
		po.setPermission("{\"flowKey\":\"" + key + "\",\"nodeId\":" + (nodeId == null ? "null" : "\"" + nodeId + "\"")
				+ ",\"rightsScope\":\"" + type + "\"}");
		AppUtil.getBean(StubFormRightsMgrService.class).saveFlowPermission(new PermissionVo(po.getPermission()));
		AppUtil.getBean(BpmFormRightsRepository.class).newInstance(po).create();
	}

	/**
	 * 提醒、触发流程和表单权限各一份：task1上的提醒与触发流程，流程级与task1的表单权限。
	 */
	static void all(String defId, String key) {
		reminder(defId, "task1", "task1");
		flow(defId, "task1");
		rights(defId, key, null, "flow");
		rights(defId, key, "task1", "node");
	}
}
