/*
 * Tests reject and revoke preparation on execution trails, and the cleanup of execution rows. Each
 * test builds a trail on the shared instance inst with push, passing the earlier row's id as
 * parent, and adjusts rows with setStatus. The pop variants are expected to put jump variables
 * such as targetNodeId into cmd's transit variables. Further tests check recover refusals,
 * BpmExecUtil gateway and history lookups, and the merge of a multi-instance child execution into
 * its parent.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.TaskTestUtil;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.service.BpmTaskActionService;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.persistence.dao.ActTaskDao;
import com.lc.ibps.bpmn.persistence.dao.ActTaskQueryDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;
import com.lc.ibps.bpmn.persistence.entity.ActTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.ActExecutionRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateTask;
import com.lc.ibps.bpmn.utils.BpmExecUtil;

/**
 * 驳回、撤回的准备及执行记录的清理。
 */
public class BpmExecPopTest extends ExecTestSupport {

	@Resource
	private BpmTaskService bpmTaskService;
	@Resource
	private BpmTaskActionService taskActionService;
	@Resource
	private BpmTaskRepository taskRepository;
	@Resource
	private ActExecutionRepository actExecutionRepository;
	@Resource
	private ActTaskDao actTaskDao;
	@Resource
	private ActTaskQueryDao actTaskQueryDao;

	@Test
	public void popNeedsCompletedRowAndSetsJumpVars() {
		// The second argument is the parent row id; null marks the first row.
		BpmExecPo t1 = push("task1", null);
		push("task2", t1.getId());
		try {
			// task1's row is not complete yet, so pop finds no target row and throws.
			execRepository.newInstance().pop(inst.getId(), "task2", null, "normal", "task1", null, "u1");
			fail();
		} catch (RuntimeException e) {
			assertEquals("没有找到目标节点执行信息数据!", e.getMessage());
		}
		StubBpmDelegateTask task1 = (StubBpmDelegateTask) natTaskService.getByTaskId(t1.getTaskId());
		IbpsTaskFinishCmd finish = new IbpsTaskFinishCmd();
		finish.setTaskId(t1.getTaskId());
		// Finishing task1 through the action service marks its row complete and stores its id on
		// the task as parentExecId_.
		taskActionService.finishTask(finish);
		assertEquals(t1.getId(), task1.getVariable("parentExecId_"));
		assertEquals(BpmExecPo.EXEC_STATUS_COMPLETE, execRepository.get(t1.getId()).getExecStatus());
		// With a null mode no targetNodeId is set; with "normal" the target becomes task1 and
		// isCancleNodeBehandTask is true.
		execRepository.newInstance().pop(inst.getId(), "task2", null, null, "task1", null, "u1");
		assertNull(cmd.getTransitVars("targetNodeId"));
		execRepository.newInstance().pop(inst.getId(), "task2", null, "normal", "task1", null, "u1");
		assertEquals(true, cmd.getTransitVars("isCancleNodeBehandTask"));
		assertEquals("task1", cmd.getTransitVars("targetNodeId"));
	}

	@Test
	public void popForRevokeAndPopToStart() {
		BpmExecPo t1 = push("task1", null);
		BpmExecPo t2 = push("task2", t1.getId());
		// task1's row carries REJECT_PREVIOUS before the revoke; popForRevoke then targets task1
		// and puts handModeNormalRevoke on task2 as the string "true".
		setStatus(t1, BpmExecPo.EXEC_STATUS_REJECT_PREVIOUS);
		StubBpmDelegateTask task2 = (StubBpmDelegateTask) natTaskService.getByTaskId(t2.getTaskId());
		execRepository.newInstance().popForRevoke(task2, inst.getId(), "task2", null, null, "task1", null, "u1");
		assertEquals("task1", cmd.getTransitVars("targetNodeId"));
		assertEquals("true", task2.getVariable("handModeNormalRevoke"));

		// Clears targetNodeId so the next assertion proves popToStart sets it again.
		cmd.addTransitVars("targetNodeId", null);
		execRepository.newInstance().popToStart(inst.getId(), "task2", "normal", "u1");
		assertEquals("task1", cmd.getTransitVars("targetNodeId"));
		// Popping to start lands on task1 and sets handModeNormalRejectStart.
		assertEquals(true, cmd.getTransitVars("handModeNormalRejectStart"));
	}

	@Test
	public void removeRowsBehindNodeAndCancelExec() {
		BpmExecPo t1 = push("task1", null);
		BpmExecPo t2 = push("task2", t1.getId());
		push("task3", t1.getId());
		// Removing from pg1 deletes the rows of the gateway and of task2 and task3, plus the links
		// from t1 and into t2; t1's own row stays for the cancel below.
		execRepository.newInstance().removeBpmExec(inst.getId(), "pg1");
		assertTrue(rows("pg1").isEmpty());
		assertTrue(rows("task2").isEmpty());
		assertTrue(rows("task3").isEmpty());
		assertTrue(seqRepository.findBySrcExecId(t1.getId()).isEmpty());
		assertTrue(seqRepository.findByTargetExecId(t2.getId()).isEmpty());

		execRepository.newInstance().cancelExec(inst.getId(), "task1", BpmExecPo.EXEC_STATUS_CANCEL);
		assertEquals(BpmExecPo.EXEC_STATUS_CANCEL, execRepository.get(t1.getId()).getExecStatus());
	}

	@Test
	public void recoverChecksLaterTasks() {
		BpmExecPo t1 = push("task1", null);
		BpmExecPo t2 = push("task4", t1.getId());
		// With task4 pending and unlocked, recovering task1 succeeds.
		bpmTaskService.recover(inst.getId(), t1.getTaskId(), "task1");

		BpmTaskPo task = taskRepository.get(t2.getTaskId());
		task.setLockState(BpmTaskPo.LOCK);
		taskRepository.newInstance(task).update();
		// A locked follow-up task blocks recovery.
		assertRecoverRefused(t1, "下一个节点任务已被锁定，无法撤回。");

		setStatus(t2, BpmExecPo.EXEC_STATUS_COMPLETE);
		// A completed follow-up blocks it too, and recovering task4, which has nothing after it,
		// is refused with its own message.
		assertRecoverRefused(t1, "下一个节点任务已被处理，无法撤回。");
		assertRecoverRefused(t2, "无后续任务，无法撤回。");
	}

	@Test
	public void execUtilLookupsOnSmallTrail() {
		BpmExecPo t1 = push("task1", null);
		BpmExecPo t2 = push("task2", t1.getId());
		setStatus(t1, BpmExecPo.EXEC_STATUS_COMPLETE);
		setStatus(t2, BpmExecPo.EXEC_STATUS_COMPLETE);
		// All three rows are complete, including the gateway row recorded for pg1 between the
		// tasks.
		setStatus(rows("pg1").get(0), BpmExecPo.EXEC_STATUS_COMPLETE);

		// A parallel or inclusive gateway is found before task2 and after task1, but none before
		// task1.
		assertTrue(BpmExecUtil.hasAndOrGateway(inst.getId(), "task2", "pre"));
		assertTrue(BpmExecUtil.hasAndOrGateway(inst.getId(), "task1", "after"));
		assertFalse(BpmExecUtil.hasAndOrGateway(inst.getId(), "task1", "pre"));
		assertEquals("pg1", BpmExecUtil.getInComeGateway(defId, "task2", t1).getNodeId());
		// task1 has no incoming gateway, and a null exec is accepted.
		assertNull(BpmExecUtil.getInComeGateway(defId, "task1", null));

		List<String> ids = new ArrayList<String>();
		// History back from task2 lists task2, pg1 and task1, nearest first.
		for (IBpmNodeDefine node : BpmExecUtil.getHistoryListBpmNodeDefine(execRepository.get(t2.getId()), defId, "task2", "pre")) {
			ids.add(node.getNodeId());
		}
		assertEquals("[task2, pg1, task1]", ids.toString());
	}

	@Test
	public void multipleInstancesRejectAdjust() {
		// Builds a root execution at task4 and a child at sign1, with an engine task and a
		// BpmTaskPo both pointing at the child.
		String root = inst.getBpmnInstId();
		String child = UniqueIdUtil.getId();
		execution(root, null, "task4");
		execution(child, root, "sign1");
		ActTaskPo actTask = new ActTaskPo();
		actTask.setId(UniqueIdUtil.getId());
		actTask.setExecutionId(child);
		actTask.setProcInstId(root);
		actTaskDao.create(actTask);
		BpmTaskPo task = TaskTestUtil.task(inst, "sign1", "会签", "u1");
		task.setExecId(child);
		taskRepository.newInstance(task).update();

		// Adjusting the child returns true, deletes the child execution, moves root to sign1, and
		// repoints the engine task and the BpmTaskPo to root.
		assertTrue(BpmExecUtil.multipleInstancesRejectAdjust(child));
		assertNull(actExecutionRepository.get(child));
		assertEquals("sign1", actExecutionRepository.get(root).getActId());
		assertEquals(root, actTaskQueryDao.get(actTask.getId()).getExecutionId());
		assertEquals(root, taskRepository.get(task.getId()).getExecId());
	}

	/**
	 * Creates an engine execution row for the current instance with the given id, parent and
	 * current activity.
	 */
	private void execution(String id, String parentId, String actId) {
		ActExecutionPo po = new ActExecutionPo();
		po.setId(id);
		po.setProcInstId(inst.getBpmnInstId());
		po.setParentId(parentId);
		po.setActId(actId);
		actExecutionRepository.newInstance(po).create();
	}

	/**
	 * Recovering the given row's task must fail with exactly this message.
	 */
	private void assertRecoverRefused(BpmExecPo exec, String message) {
		try {
			bpmTaskService.recover(inst.getId(), exec.getTaskId(), "task1");
			fail();
		} catch (BaseException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
