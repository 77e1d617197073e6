package com.lc.ibps.bpmn.utils;

import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.PermissionException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

public class BpmPermissionUtilTest extends BaseTest {

	@Resource
	private BpmTaskRepository taskRepository;
	@Resource
	private BpmTaskService taskService;
	@Resource
	private BpmTaskChangeRepository changeRepository;

	@Test
	public void participantsPassForTheirButtonsOthersAreRefused() throws Exception {
		String defId = BpmnTestUtil.store("leave", BpmnTestUtil.read("leave.bpmn"));
		BpmTaskPo owned = task(defId, "2");
		BpmTaskPo open = task(defId, null);
		taskService.addAssginer(open.getId(), Arrays.asList(identity("group", "group1"), identity("role", "role1")));
		changeRepository.newInstance().assign(owned, Collections.singletonMap("2", Arrays.asList(identity(null, "3"))));

		BpmPermissionUtil.validatePression(owned.getId(), "oppose", "1");
		BpmPermissionUtil.validatePression(owned.getId(), "agree", "2");
		BpmPermissionUtil.validatePression(owned.getId(), "agree", "3");
		BpmPermissionUtil.validatePression(open.getId(), "agree", "4");
		BpmPermissionUtil.validatePression(open.getId(), "agree", "2");
		BpmPermissionUtil.validatePression("", "agree", "5");

		refused(owned.getId(), "agree", "5");
		refused(open.getId(), "agree", "5");
		refused(owned.getId(), "oppose", "2");
	}

	private void refused(String taskId, String action, String userId) throws Exception {
		try {
			BpmPermissionUtil.validatePression(taskId, action, userId);
			fail(userId + " " + action);
		} catch (PermissionException e) {
		}
	}

	private BpmTaskPo task(String defId, String ownerId) {
		BpmTaskPo po = new BpmTaskPo();
		po.setProcDefId(defId);
		po.setProcInstId(UniqueIdUtil.getId());
		po.setNodeId("task1");
		po.setSubject("请假");
		po.setOwnerId(ownerId);
		po.setStatus(TaskType.NORMAL.getKey());
		taskRepository.newInstance(po).create();
		return po;
	}

	static BpmIdentity identity(String groupType, String id) {
		DefaultBpmIdentity identity = new DefaultBpmIdentity();
		identity.setType(groupType == null ? "employee" : "party");
		identity.setGroupType(groupType);
		identity.setId(id);
		return identity;
	}
}
