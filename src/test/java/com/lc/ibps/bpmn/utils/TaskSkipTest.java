/*
 * Checks the skip logic. setTaskSkip decides whether a task skips and why. executeSkipTask
 * finishes the skipped tasks of an instance, finishTask completes one task, and convertTask builds
 * a task from an engine delegate. Each test deploys skip.bpmn under a new key and makes an
 * instance. context() then puts an action command into BpmnContextUtil with current user u1 and
 * the instance as a transit variable, and the skip logic reads that command. stored() saves a
 * task, an approval record and a stub engine task whose execution id is "e" plus the task id.
 * assertFinished checks all three.
 */
package com.lc.ibps.bpmn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Before;
import org.junit.Test;

import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.TaskTestUtil;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.model.task.SkipRes;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.cmd.AbstractActionCmd;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateExecution;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateTask;
import com.lc.ibps.bpmn.stub.engine.StubNatProInstanceService;
import com.lc.ibps.bpmn.stub.engine.StubNatTaskService;

public class TaskSkipTest extends BaseTest {

	@Resource
	private BpmTaskService bpmTaskService;
	@Resource
	private BpmTaskRepository taskRepository;
	@Resource
	private BpmTaskAssignRepository assignRepository;
	@Resource
	private BpmApproveRepository approveRepository;
	@Resource
	private StubNatTaskService natTaskService;
	@Resource
	private StubNatProInstanceService natInstService;

	/**
	 * Both are rebuilt in setUp before each test.
	 */
	private BpmDefinePo def;
	private BpmInstPo inst;

	@Before
	public void setUp() {
		def = BpmnTestUtil.deploy(BpmnTestUtil.define(BpmnTestUtil.key(), "skip.bpmn"));
		inst = TaskTestUtil.inst(def.getDefId(), def.getDefKey(), null);
	}

	@Test
	public void setTaskSkipMarksFirstSameUserAndEmptyExecutorTasks() {
		// In a start command, task1 skips as SKIP_FIRST even though its candidate is u2. The
		// command's variable is_skip_task_ is set to "true".
		IbpsProcInstCmd start = context(new IbpsProcInstCmd());
		assertSkip(SkipRes.SKIP_FIRST, task("task1", "u2"));
		assertEquals("true", start.getVariables().get("is_skip_task_"));

		// In a finish command the first-node rule no longer applies. task1 whose only candidate is
		// the current user u1 skips as SKIP_SAME_USER and takes the action agree from the command.
		// task2 with no candidates skips as SKIP_EMPTY_USER.
		IbpsTaskFinishCmd finish = context(new IbpsTaskFinishCmd());
		finish.setActionName("agree");
		assertEquals("agree", assertSkip(SkipRes.SKIP_SAME_USER, task("task1", "u1")).getSkipActionType());
		assertSkip(SkipRes.SKIP_EMPTY_USER, task("task2"));
		// These tasks are checked but not skipped: another user, several candidates including u1,
		// a sign node, and task2 with a candidate.
		assertSkip(null, task("task1", "u2"));
		assertSkip(null, task("task1", "u1", "u2"));
		assertSkip(null, task("sign1", "u1"));
		assertSkip(null, task("task2", "u2"));
	}

	@Test
	public void executeSkipTaskFinishesSkippedTasksOfInstance() {
		IbpsTaskFinishCmd finish = context(new IbpsTaskFinishCmd());
		finish.setActionName("agree");
		BpmTaskPo skipped = stored("task1", "u1");
		BpmTaskPo kept = stored("task2", "u2");
		BpmTaskPo gateway = task("gw1");
		// All three are cached under the instance. After executeSkipTask that cache entry is gone.
		for (BpmTaskPo task : Arrays.asList(skipped, kept, gateway)) {
			BpmnContextUtil.addTask(task);
		}
		BpmUtil.executeSkipTask(inst.getId(), "u1");

		assertNull(BpmnContextUtil.getByInstId(inst.getId()));
		// Only the task that qualifies is finished. kept stays stored, in the engine and with no
		// approval status. The gateway task is never checked, so hasGetSkip stays false.
		assertFinished(skipped, "agree");
		assertNotNull(taskRepository.get(kept.getId()));
		assertNotNull(natTaskService.getByTaskId(kept.getId()));
		assertNull(approve(kept).getStatus());
		assertFalse(gateway.getSkipResult().isHasGetSkip());
	}

	@Test
	public void finishTaskBuildsCommandFromTaskAndCompletesIt() {
		// In a start context with destination task2, a task1 with no candidates is marked skipped.
		// The two-argument finishTask then completes it with status agree.
		context(new IbpsProcInstCmd()).setDestination("task2");
		BpmTaskPo first = stored("task1");
		BpmUtil.setTaskSkip(first, "u1");
		BpmUtil.finishTask(first, "u1");
		assertFinished(first, "agree");

		IbpsTaskFinishCmd finish = context(new IbpsTaskFinishCmd());
		finish.setActionName("oppose");
		BpmTaskPo same = stored("task1", "u1");
		BpmUtil.setTaskSkip(same, "u1");
		// In the four-argument form, the status comes from the command's action name, here oppose.
		BpmUtil.finishTask(same, "u1", "skip", "skip.1");
		assertFinished(same, "oppose");
	}

	@Test
	public void convertTaskFromDelegateTask() {
		StubBpmDelegateExecution execution = new StubBpmDelegateExecution("e1", inst.getBpmnInstId(), "task1");
		execution.setVariable("instanceId_", inst.getId());
		execution.setVariable("subject_", "主题");
		// The delegate id dt1 becomes both the task id and the id. Name and node id both come out
		// as the execution's node task1.
		StubBpmDelegateTask delegate = new StubBpmDelegateTask("dt1", null, def.getBpmnDefId(), execution);
		// BpmUtil.convertTask and the service's convertTask must give the same fields when
		// subject_ is present.
		for (IBpmTask task : Arrays.asList(BpmUtil.convertTask(delegate), bpmTaskService.convertTask(delegate))) {
			BpmTaskPo po = (BpmTaskPo) task;
			assertEquals("dt1", po.getId());
			assertEquals("dt1", po.getTaskId());
			assertEquals("主题", po.getSubject());
			assertEquals("task1", po.getName());
			assertEquals("task1", po.getNodeId());
			assertEquals(inst.getId(), po.getProcInstId());
			assertEquals(inst.getBpmnInstId(), po.getBpmnInstId());
			assertEquals(def.getDefId(), po.getProcDefId());
			assertEquals(def.getDefKey(), po.getProcDefKey());
			assertEquals(TaskType.NORMAL.name(), po.getStatus());
		}
		// With no subject_ variable the two differ: BpmUtil puts in the fixed text 主题异常！ while the
		// service leaves the subject null.
		execution.removeVariable("subject_");
		assertEquals("主题异常！", BpmUtil.convertTask(delegate).getSubject());
		assertNull(bpmTaskService.convertTask(delegate).getSubject());
	}

	/**
	 * Sets the command on the context so setTaskSkip and finishTask can read the instance, user
	 * and action.
	 */
	private <C extends AbstractActionCmd> C context(C cmd) {
		cmd.setInstId(inst.getId());
		cmd.setCurUser("u1");
		cmd.addTransitVars("processInstance", inst);
		BpmnContextUtil.setActionCmd(cmd);
		return cmd;
	}

	/**
	 * Runs the service's setTaskSkip as u1. hasGetSkip shows the task was checked, and a null
	 * skipType means it was not skipped.
	 */
	private SkipRes assertSkip(String skipType, BpmTaskPo task) {
		bpmTaskService.setTaskSkip(task, "u1");
		SkipRes res = task.getSkipResult();
		assertTrue(res.isHasGetSkip());
		assertEquals(skipType != null, res.isSkipTask());
		assertEquals(skipType, res.getSkipType());
		return res;
	}

	/**
	 * Unsaved and without an id. Each user becomes an employee identity.
	 */
	private BpmTaskPo task(String nodeId, String... users) {
		BpmTaskPo po = new BpmTaskPo();
		po.setNodeId(nodeId);
		po.setProcInstId(inst.getId());
		po.setProcDefId(def.getDefId());
		BpmIdentity[] identities = new BpmIdentity[users.length];
		for (int i = 0; i < users.length; i++) {
			identities[i] = TaskTestUtil.identity("employee", users[i]);
		}
		po.setIdentityList(Arrays.asList(identities));
		return po;
	}

	/**
	 * 经仓库保存的任务，带候选人、待审批意见及引擎任务。
	 */
	private BpmTaskPo stored(String nodeId, String... users) {
		// Builds the identities through task(). The task is stored with status "0", and the
		// identity list is set again on the returned object.
		List<BpmIdentity> identities = task(nodeId, users).getIdentityList();
		BpmTaskPo po = TaskTestUtil.task(inst, nodeId, nodeId, "0", identities.toArray(new BpmIdentity[0]));
		po.setIdentityList(identities);
		BpmApprovePo approve = new BpmApprovePo();
		approve.setTaskId(po.getId());
		approve.setProcInstId(inst.getId());
		approve.setNodeId(nodeId);
		approveRepository.newInstance(approve).create();
		// The engine task shares the task's id, and its execution id "e" plus that id is the one
		// assertFinished reads back.
		natTaskService.addTask(new StubBpmDelegateTask(po.getId(), nodeId, def.getBpmnDefId(),
				new StubBpmDelegateExecution("e" + po.getId(), inst.getBpmnInstId(), nodeId)));
		return po;
	}

	/**
	 * Scans the instance's approvals for this task id and returns null if there is none.
	 */
	private BpmApprovePo approve(BpmTaskPo task) {
		for (BpmApprovePo po : approveRepository.getByInstId(inst.getId())) {
			if (task.getId().equals(po.getTaskId())) {
				return po;
			}
		}
		return null;
	}

	/**
	 * A finished task is removed from the repository, its assignments and the stub engine. Its
	 * execution has is_skip_task_ "true", and its approval has the given status, auditor u1 and a
	 * completion time.
	 */
	private void assertFinished(BpmTaskPo task, String status) {
		assertNull(taskRepository.get(task.getId()));
		assertTrue(assignRepository.getByTask(task.getId()).isEmpty());
		assertNull(natTaskService.getByTaskId(task.getId()));
		assertEquals("true", natInstService.getExecution("e" + task.getId()).getVariable("is_skip_task_"));
		BpmApprovePo approve = approve(task);
		assertEquals(status, approve.getStatus());
		assertEquals("u1", approve.getAuditor());
		assertNotNull(approve.getCompleteTime());
	}
}
