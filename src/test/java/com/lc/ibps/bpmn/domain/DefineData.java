/*
 * Static test helpers that deploy a definition and attach reminders, trigger flows and form rights
 * to it, then report how many of each are stored. Every helper fetches its repository or service
 * from AppUtil when called. The all method attaches one reminder, one trigger flow with one
 * parameter and two form-rights records, so counts reads "1/1/2" right after it on a fresh
 * definition.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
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
 * 测试辅助：发布定义，挂上提醒、触发流程和表单权限并计数。
 */
class DefineData {

	/**
	 * 发布新定义，返回读回的定义；callKey不为空时把calledElement="child"换成它。
	 */
	static BpmDefinePo deploy(String key, String file, String... callKey) {
		BpmDefinePo po = BpmnTestUtil.define(key, file);
		// Only the first call key is used. If the XML lacks that exact attribute text, it is
		// deployed unchanged.
		if (callKey.length > 0) {
			po.setDefXml(po.getDefXml().replace("calledElement=\"child\"", "calledElement=\"" + callKey[0] + "\""));
		}
		return BpmnTestUtil.deploy(po);
	}

	static String reminder(String defId, String nodeId, String relNodeId) {
		BpmTaskReminderPo po = new BpmTaskReminderPo();
		po.setProcDefId(defId);
		po.setNodeId(nodeId);
		po.setRelNodeId(relNodeId);
		// Returns the id the record holds after creation.
		AppUtil.getBean(BpmTaskReminderRepository.class).newInstance(po).create();
		return po.getId();
	}

	/**
	 * task1上的提醒与触发流程（一个参数），流程级与task1的表单权限。
	 */
	static void all(String defId, String key) {
		reminder(defId, "task1", "task1");
		BpmTrigerFlowPo flow = new BpmTrigerFlowPo();
		flow.setDefId(defId);
		flow.setNodeId("task1");
		flow.setAction("agree");
		BpmTrigerParamPo param = new BpmTrigerParamPo();
		param.setDestAttr("b");
		flow.getBpmTrigerParamPoList().add(param);
		// This saves the flow together with its one parameter.
		AppUtil.getBean(BpmTrigerFlowRepository.class).newInstance(flow).saveCascade();
		// The first record is flow-level rights with no node, and the second is node-level rights
		// on task1.
		rights(defId, key, null, "flow");
		rights(defId, key, "task1", "node");
	}

	static void rights(String defId, String key, String nodeId, String type) {
		BpmFormRightsPo po = new BpmFormRightsPo();
		po.setProcDefId(defId);
		po.setNodeId(nodeId);
		po.setRightsType(type);
		// A null node id is written as a bare JSON null. For example, key "k" gives
		// {"flowKey":"k","nodeId":null,"rightsScope":"flow"}.
		po.setPermission("{\"flowKey\":\"" + key + "\",\"nodeId\":" + (nodeId == null ? null : "\"" + nodeId + "\"")
				+ ",\"rightsScope\":\"" + type + "\"}");
		// The same permission is saved in the form-rights stub before the process-side rights
		// record is created.
		AppUtil.getBean(StubFormRightsMgrService.class).saveFlowPermission(new PermissionVo(po.getPermission()));
		AppUtil.getBean(BpmFormRightsRepository.class).newInstance(po).create();
	}

	/**
	 * 提醒数/触发流程参数数/表单权限数，如"1/1/2"。
	 */
	static String counts(String defId) {
		// Parameters are summed across all of the definition's trigger flows.
		int params = 0;
		for (BpmTrigerFlowPo flow : AppUtil.getBean(BpmTrigerFlowRepository.class).findByDefId(defId)) {
			params += flow.getBpmTrigerParamPoList().size();
		}
		return AppUtil.getBean(BpmTaskReminderRepository.class).findByDefId(defId).size() + "/" + params + "/"
				+ AppUtil.getBean(BpmFormRightsRepository.class).findByDefId(defId).size();
	}
}
