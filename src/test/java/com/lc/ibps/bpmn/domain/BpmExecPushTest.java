/*
 * Checks that pushing tasks, gateway join events, a call-activity end event, and automatic or
 * add-sign tasks writes execution rows and the source-to-target sequence rows that link them. Each
 * test starts from the instance and action command that the base class creates before it. It
 * stands in for the engine through the base helpers, then reads rows back by node or by task id.
 * Parent links travel through the "parentExecId_" variable on the stub execution. The helpers set
 * it before a push, and several assertions check that recording a gateway, service node or
 * sub-process end rewrites it to the new row.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.impl.entity.GatewayMetJoinEventModel;
import org.activiti.engine.impl.entity.GatewayUnmetJoinEventModel;
import org.activiti.engine.impl.event.GatewayMetJoinEvent;
import org.activiti.engine.impl.event.GatewayUnmetJoinEvent;
import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.TaskTestUtil;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.event.CallSubProcEndEvent;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateExecution;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateTask;

/**
 * 执行记录的推送。
 */
public class BpmExecPushTest extends ExecTestSupport {

	@Resource
	private BpmProcInstService procInstService;

	@Test
	public void userTaskRecordsRowAndSeqFromParent() {
		// With no parent id, the execution carries no "parentExecId_", so the row's sequence is
		// expected to start from the placeholder source "0".
		BpmExecPo first = push("task1", null);
		assertEquals(BpmExecPo.EXEC_STATUS_INIT, first.getExecStatus());
		assertEquals("userTask", first.getNodeType());
		assertEquals("u1", first.getExerId());
		assertEquals("0", srcOf(first));

		// Passing the first row's id as parent makes that row the sequence source of the second
		// one, and both belong to the current instance.
		BpmExecPo next = push("task4", first.getId());
		assertEquals(inst.getId(), next.getProcInstId());
		assertEquals(first.getId(), srcOf(next));
	}

	@Test
	public void instanceStartedByModuleRecordsTrail() {
		// This starts the instance through the process service instead of TaskTestUtil. The cmd
		// call then replaces the context's action command so the push records against the started
		// instance.
		IbpsProcInstCmd start = new IbpsProcInstCmd();
		start.setFlowKey(BpmnTestUtil.deploy(BpmnTestUtil.define(BpmnTestUtil.key(), "runtime.bpmn")).getDefKey());
		BpmInstPo started = (BpmInstPo) procInstService.startProcInst(start);
		cmd(started);
		// This is the root execution that the start registered with the stub engine. Its node is
		// set to task1 so the task built below sits on it.
		StubBpmDelegateExecution root = natProInstanceService.getExecution(started.getBpmnInstId());
		root.setNodeId("task1");
		BpmTaskPo po = TaskTestUtil.task(started, "task1", "task1", "u1");
		BpmnContextUtil.addTask(po);
		// The push finds the saved task through the context entry added just above.
		execRepository.newInstance().push(new StubBpmDelegateTask(po.getId(), "task1", null, root));
		assertEquals("userTask", execRepository.getByTaskId(po.getId()).getNodeType());
	}

	@Test
	public void taskMissingFromContextRecordsNoOtherTask() {
		BpmExecPo t1 = push("task1", null);
		StubBpmDelegateTask task4 = task(inst, "task4", t1.getId(), MultiInstanceType.NO);
		// This drops the saved task from the instance's context list, so the push cannot find it.
		BpmnContextUtil.getByInstId(inst.getId()).remove(tasks.get(task4.getId()));
		// The push may throw here. The test only requires that the task1 row from the first push
		// stays the only task1 row.
		try {
			execRepository.newInstance().push(task4);
		} catch (RuntimeException e) {
			// 上下文中没有该任务
		}
		assertEquals(1, rows("task1").size());
	}

	@Test
	public void gatewayIsRecordedOnceAndMultiInstanceClonesFirst() {
		// Both branches are pushed with task1's row as parent, although gateway pg1 lies between
		// them in the definition.
		BpmExecPo t1 = push("task1", null);
		BpmExecPo t2 = push("task2", t1.getId());
		BpmExecPo t3 = push("task3", t1.getId());
		// The gateway is recorded once even though two branches cross it. Both branches link from
		// that single row, and it is the first gateway held by the command.
		List<BpmExecPo> pg1 = rows("pg1");
		assertEquals(1, pg1.size());
		assertEquals("parallelGateway", pg1.get(0).getNodeType());
		assertEquals(t1.getId(), srcOf(pg1.get(0)));
		assertEquals(pg1.get(0).getId(), srcOf(t2));
		assertEquals(pg1.get(0).getId(), srcOf(t3));
		assertEquals(pg1.get(0).getId(), cmd.getGateways().iterator().next().getBpmGatewayExecId());

		// Two parallel multi-instance pushes of sign1 pass through eg1. The second is expected to
		// be its own row, flagged as a multi-task and still INIT, while eg1 is still recorded only
		// once.
		BpmExecPo t4 = push("task4", t3.getId());
		BpmExecPo s1 = push("sign1", t4.getId(), MultiInstanceType.PARALLEL);
		BpmExecPo s2 = push("sign1", t4.getId(), MultiInstanceType.PARALLEL);
		List<BpmExecPo> eg1 = rows("eg1");
		assertEquals(1, eg1.size());
		assertEquals(2, rows("sign1").size());
		assertNotEquals(s1.getId(), s2.getId());
		assertEquals(Short.valueOf((short) 1), s2.getIsMulitiTask());
		assertEquals(BpmExecPo.EXEC_STATUS_INIT, s2.getExecStatus());
		assertEquals(eg1.get(0).getId(), srcOf(s1));
		assertEquals(eg1.get(0).getId(), srcOf(s2));
	}

	@Test
	public void joinEventsLinkBranchesAndCompleteGateway() {
		BpmExecPo t1 = push("task1", null);
		BpmExecPo t2 = push("task2", t1.getId());
		BpmExecPo t3 = push("task3", t1.getId());

		// The arrive call finishes t2 and then publishes the unmet join. The gateway row is
		// created INIT with task id "0" and the met-join flag 1, is linked from t2, and leaves no
		// "CurrentEventType" transit variable on the command.
		arrive(t2, new GatewayUnmetJoinEvent(unmet()));
		BpmExecPo pg2 = rows("pg2").get(0);
		assertEquals(BpmExecPo.EXEC_STATUS_INIT, pg2.getExecStatus());
		assertEquals("0", pg2.getTaskId());
		assertEquals(Short.valueOf((short) 1), pg2.getIsGatewayMetjoin());
		assertEquals(t2.getId(), srcOf(pg2));
		assertNull(cmd.getTransitVars("CurrentEventType"));

		// The met event names the same gateway node, so it completes the existing pg2 row instead
		// of adding one.
		GatewayMetJoinEventModel met = new GatewayMetJoinEventModel();
		met.setProcessInstanceId(inst.getBpmnInstId());
		met.setNodeId("pg2");
		met.setNodeName("汇聚");
		met.setNodeType("parallelGateway");
		StubBpmDelegateTask task3 = arrive(t3, new GatewayMetJoinEvent(met));
		// The row read earlier is stale, so it is reloaded before checking the status and end
		// time.
		pg2 = execRepository.get(pg2.getId());
		assertEquals(BpmExecPo.EXEC_STATUS_COMPLETE, pg2.getExecStatus());
		assertNotNull(pg2.getEndTime());
		// The gateway now has two incoming sequences, one from each branch. The finished task3
		// execution points at the gateway row.
		assertEquals(2, seqRepository.findByTargetExecId(pg2.getId()).size());
		assertEquals(pg2.getId(), task3.getVariable("parentExecId_"));
	}

	@Test
	public void callActivityEndRecordsSubEndGatewayAndCompletesApprovals() {
		// This approval is expected to be set to "complete" once the call activity ends.
		pendingApproval("call1");

		// The sub instance's parent is the test instance, and the command is switched to the sub
		// instance.
		BpmInstPo sub = TaskTestUtil.inst(defId, "execTrail", inst.getId());
		cmd(sub);
		StubBpmDelegateTask subTask = task(sub, "task1", null, MultiInstanceType.NO);
		execRepository.newInstance().push(subTask);
		String subExecId = execRepository.getByTaskId(subTask.getId()).getId();
		// Pointing the sub task's execution at its own row marks it as finished, so the end row
		// links from it.
		subTask.getExecution().setVariable("parentExecId_", subExecId);

		// This is the calling execution in the parent instance on node call1. The sub task reaches
		// it through its super-execution id.
		StubBpmDelegateExecution call = new StubBpmDelegateExecution(UniqueIdUtil.getId(), inst.getBpmnInstId(), "call1");
		call.setVariable("instanceId_", inst.getId());
		natProInstanceService.addExecution(call);
		subTask.setSupperExecutionId(call.getId());
		// The "bpmTask_" transit variable hands the finishing sub task to the end-event handling.
		cmd.addTransitVars("bpmTask_", tasks.get(subTask.getId()));
		context.publishEvent(new CallSubProcEndEvent(call));

		// The end row is looked up in the sub instance under node id "subEndGateway-call1" with
		// status COMPLETE. The call execution's parent variable is expected to be rewritten to
		// that row, and the sub-process variables are expected to be stored under
		// "callActivityVars_call1".
		List<BpmExecPo> end = execRepository.findByInstNodeStatus(sub.getId(), "subEndGateway-call1", BpmExecPo.EXEC_STATUS_COMPLETE);
		assertEquals(1, end.size());
		assertEquals("subEndGateway", end.get(0).getNodeType());
		assertEquals(subExecId, srcOf(end.get(0)));
		assertEquals(end.get(0).getId(), call.getVariable("parentExecId_"));
		assertNotNull((Map<?, ?>) call.getVariable("callActivityVars_call1"));
		assertEquals("complete", approveRepository.getByInstId(inst.getId()).get(0).getStatus());
	}

	@Test
	public void autoTaskAndAddSignTask() {
		BpmExecPo t4 = push("task4", push("task1", null).getId());
		// Finishing task4 leaves its task in the command. The automatic svc1 row is then expected
		// to link from t4's row, carry task id "0", and become the parent on task4's execution.
		StubBpmDelegateTask task4 = finish(t4);
		execRepository.newInstance().pushAutoTask(new StubBpmDelegateExecution(UniqueIdUtil.getId(), inst.getBpmnInstId(), "svc1"));
		BpmExecPo svc = rows("svc1").get(0);
		assertEquals("serviceTask", svc.getNodeType());
		assertEquals("0", svc.getTaskId());
		assertEquals(t4.getId(), srcOf(svc));
		assertEquals(svc.getId(), task4.getVariable("parentExecId_"));

		// The add-sign task on task4 is expected to get a copied row with a new id, the same node,
		// and the same sequence source as t4.
		BpmTaskPo added = TaskTestUtil.task(inst, "task4", "加签", "u2");
		execRepository.newInstance().pushAddSignTask(added, t4.getTaskId());
		BpmExecPo copy = execRepository.getByTaskId(added.getId());
		assertNotEquals(t4.getId(), copy.getId());
		assertEquals("task4", copy.getNodeId());
		assertEquals(srcOf(t4), srcOf(copy));
	}

	/**
	 * This builds the join model for gateway pg2. The met event in the join test uses the same
	 * values.
	 */
	private GatewayUnmetJoinEventModel unmet() {
		GatewayUnmetJoinEventModel model = new GatewayUnmetJoinEventModel();
		model.setProcessInstanceId(inst.getBpmnInstId());
		model.setNodeId("pg2");
		model.setNodeName("汇聚");
		model.setNodeType("parallelGateway");
		return model;
	}

	/**
	 * 任务完成后令牌到达汇聚网关。
	 */
	private StubBpmDelegateTask arrive(BpmExecPo taskExec, Object event) {
		StubBpmDelegateTask task = finish(taskExec);
		// The event goes out only after finish has set the parent variable, so the gateway row
		// links from the finished task's row.
		context.publishEvent(event);
		return task;
	}
}
