/*
 * Tests task locking at two levels. The manager service checks who holds the lock and names the
 * holder when it refuses. The task service's lockTask and unlockTask set and clear the lock fields
 * directly. assertLock reads the stored task and expects LOCK with the given user, or UNLOCK with
 * no user when the user is null.
 */
package com.lc.ibps.bpmn.service;

import static com.lc.ibps.bpmn.TaskTestUtil.inst;
import static com.lc.ibps.bpmn.TaskTestUtil.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.api.service.BpmTaskManagerService;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

/**
 * 锁定与解锁任务。
 */
public class BpmTaskLockTest extends BaseTest {

	@Resource
	private BpmTaskManagerService bpmTaskManagerService;
	@Resource
	private BpmTaskService bpmTaskService;
	@Resource
	private BpmTaskRepository bpmTaskRepository;

	private void assertLock(String taskId, String user) {
		BpmTaskPo po = bpmTaskRepository.get(taskId);
		assertEquals(user == null ? BpmTaskPo.UNLOCK : BpmTaskPo.LOCK, po.getLockState());
		assertEquals(user, po.getLockUser());
	}

	/**
	 * Passes only if the action throws BaseException with a message containing the text. The
	 * actual message doubles as the assertion's label.
	 */
	private void assertRefused(Runnable action, String message) {
		try {
			action.run();
			fail();
		} catch (BaseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void lockChecksHolder() {
		String taskId = task(inst(UniqueIdUtil.getId(), "l", null), "n1", "审批", "0").getId();
		bpmTaskManagerService.lock("2", taskId);
		assertLock(taskId, "2");
		// User 3 can neither lock nor unlock a task held by user 2, and both refusals name the
		// holder, 张三 for user 2.
		assertRefused(() -> bpmTaskManagerService.lock("3", taskId), "锁定任务失败，任务已被【张三】锁定");
		assertRefused(() -> bpmTaskManagerService.unlock("3", false, taskId), "解锁任务失败，任务已被【张三】锁定");
		assertLock(taskId, "2");

		bpmTaskManagerService.unlock("2", false, taskId);
		assertLock(taskId, null);
		bpmTaskManagerService.lock("3", taskId);
		// With the flag set to true, user 1 unlocks a task held by user 3.
		bpmTaskManagerService.unlock("1", true, taskId);
		assertLock(taskId, null);
	}

	@Test
	public void rawLockAndUnlock() {
		String taskId = task(inst(UniqueIdUtil.getId(), "l", null), "n1", "审批", "0").getId();
		bpmTaskService.lockTask(taskId, "4");
		assertLock(taskId, "4");
		// isLock returns the holder's id while locked and null once unlocked.
		assertEquals("4", bpmTaskRepository.isLock(taskId));
		bpmTaskService.unlockTask(taskId);
		assertLock(taskId, null);
		assertNull(bpmTaskRepository.isLock(taskId));
	}
}
