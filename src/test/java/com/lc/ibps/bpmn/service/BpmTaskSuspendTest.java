/*
 * Tests that suspending by task id acts on the task's whole process. The instance row's status,
 * the stub engine's suspended flag and the task's suspend state all change, and recovering
 * reverses all three. An unknown task id makes suspendProcess throw BaseException.
 */
package com.lc.ibps.bpmn.service;

import static com.lc.ibps.bpmn.TaskTestUtil.inst;
import static com.lc.ibps.bpmn.TaskTestUtil.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.service.BpmTaskManagerService;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.stub.engine.StubNatProInstanceService;

/**
 * 挂起与恢复任务所在流程。
 */
public class BpmTaskSuspendTest extends BaseTest {

	@Resource
	private BpmTaskManagerService bpmTaskManagerService;
	@Resource
	private BpmInstRepository bpmInstRepository;
	/**
	 * Stub engine service, injected to read the engine-side suspended flag.
	 */
	@Resource
	private StubNatProInstanceService engine;
	@Resource
	private BpmTaskRepository taskRepository;

	@Test
	public void suspendsAndRecoversTheInstance() {
		BpmInstPo inst = inst(UniqueIdUtil.getId(), "s", null);
		String taskId = task(inst, "n1", "审批", "2").getId();

		bpmTaskManagerService.suspendProcess(taskId);
		assertEquals(ProcInstStatus.STATUS_SUSPEND.getKey(), bpmInstRepository.get(inst.getId()).getStatus());
		assertTrue(engine.isSuspended(inst.getBpmnInstId()));
		assertEquals(Integer.valueOf(2), taskRepository.get(taskId).getSuspendState());

		bpmTaskManagerService.recoverProcess(taskId);
		assertEquals(ProcInstStatus.STATUS_RUNNING.getKey(), bpmInstRepository.get(inst.getId()).getStatus());
		assertFalse(engine.isSuspended(inst.getBpmnInstId()));
		assertEquals(Integer.valueOf(1), taskRepository.get(taskId).getSuspendState());
	}

	@Test(expected = BaseException.class)
	public void unknownTaskThrows() {
		bpmTaskManagerService.suspendProcess(UniqueIdUtil.getId());
	}
}
