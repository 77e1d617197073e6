/*
 * Starts the module's Spring context from BpmnConfigure and stores a draft process definition
 * built from leave.bpmn under key "leave". It deploys that definition, reads it back by key, and
 * prints its key, version, status, and each node's id, name and type key. The try-with-resources
 * block closes the context once printing ends.
 */
package com.lc.ibps.bpmn.example;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.service.BpmDefineService;
import com.lc.ibps.bpmn.config.BpmnConfigure;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

/**
 * 示例：启动模块，保存并发布流程定义（bpmn/leave.bpmn），读回后打印其节点。
 */
public class BpmnExample {

	public static void main(String[] args) {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(BpmnConfigure.class)) {
			BpmDefineService service = ctx.getBean(BpmDefineService.class);
			BpmDefinePo draft = BpmnTestUtil.define("leave", "leave.bpmn");
			draft.setName("请假");
			service.saveDraft(draft);
			// Deploy is given the definition looked up again by the draft's defId, not the draft
			// object that was passed to saveDraft.
			service.deploy(service.getBpmDefinitionByDefId(draft.getDefId()));

			BpmDefinePo def = (BpmDefinePo) service.getBpmDefinitionByDefKey("leave");
			System.out.println("deployed " + def.getDefKey() + " v" + def.getVersion() + " (" + def.getStatus() + "), nodes:");
			for (IBpmNodeDefine node : service.getAllBpmNodeDefs(def.getDefId())) {
				System.out.println("  " + node.getNodeId() + "\t" + node.getName() + "\t" + node.getType().getKey());
			}
		}
	}

}
