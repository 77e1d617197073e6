/*
 * Checks BpmPermissionUtil.validatePression(taskId, action, userId), which returns quietly when
 * the user may act and throws PermissionException when they may not. Both tasks are on node task1
 * of a stored leave definition. One task is owned by user 2 and, through a task change, also
 * assigned to employee 3. The other is open to candidates group1 and role1. The passing calls run
 * first, then refused checks that each must throw.
 */
package com.lc.ibps.bpmn.utils;

import static com.lc.ibps.bpmn.TaskTestUtil.identity;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.PermissionException;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.TaskTestUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;

public class BpmPermissionUtilTest extends BaseTest {

	@Resource
	private BpmTaskChangeRepository changeRepository;

	@Test
	public void participantsPassForTheirButtonsOthersAreRefused() throws Exception {
		String defId = BpmnTestUtil.store("leave", BpmnTestUtil.read("leave.bpmn"));
		BpmInstPo inst = TaskTestUtil.inst(defId, "leave", null);
		BpmTaskPo owned = TaskTestUtil.task(inst, "task1", "请假", "2");
		BpmTaskPo open = TaskTestUtil.task(inst, "task1", "请假", "0", identity("group", "group1"), identity("role", "role1"));
		// Records a change on the owned task, keyed by owner "2", that adds employee 3.
		changeRepository.newInstance().assign(owned, Collections.singletonMap("2", Arrays.asList(identity("employee", "3"))));

		// User 1 passes even for oppose on a task it neither owns nor is assigned to.
		BpmPermissionUtil.validatePression(owned.getId(), "oppose", "1");
		BpmPermissionUtil.validatePression(owned.getId(), "agree", "2");
		BpmPermissionUtil.validatePression(owned.getId(), "agree", "3");
		// User 4 is let through on the open task by its candidate identities, and user 2 is let
		// through as well.
		BpmPermissionUtil.validatePression(open.getId(), "agree", "4");
		BpmPermissionUtil.validatePression(open.getId(), "agree", "2");
		// An empty task id passes, even for user 5, who is refused on both real tasks.
		BpmPermissionUtil.validatePression("", "agree", "5");

		refused(owned.getId(), "agree", "5");
		refused(open.getId(), "agree", "5");
		// The owner may agree but is refused for oppose, so the check depends on the action as
		// well as the user.
		refused(owned.getId(), "oppose", "2");
	}

	/**
	 * fail raises an AssertionError, which this catch does not take. A call that should be refused
	 * but passes therefore still fails the test.
	 */
	private void refused(String taskId, String action, String userId) throws Exception {
		try {
			BpmPermissionUtil.validatePression(taskId, action, userId);
			fail(userId + " " + action);
		} catch (PermissionException e) {
		}
	}
}
