/*
 * Publishes engine events on the Spring context from the test support class and checks their
 * effects. The effects checked are transit variables on the shared command, execution-stack rows,
 * approval status, and variables on stub executions. The join tests check what a gateway event
 * records. The call-activity test checks that a subEndGateway stack row is pushed only when the
 * calling node is sequential multi-instance.
 */
package com.lc.ibps.bpmn.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.activiti.engine.impl.entity.GatewayMetJoinEventModel;
import org.activiti.engine.impl.entity.GatewayUnmetJoinEventModel;
import org.activiti.engine.impl.entity.SubProcessStartOrEndEventModel;
import org.activiti.engine.impl.event.GatewayMetJoinEvent;
import org.activiti.engine.impl.event.GatewayUnmetJoinEvent;
import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.event.CallSubProcEndEvent;
import com.lc.ibps.bpmn.domain.ExecTestSupport;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateExecution;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateTask;

/**
 * 引擎事件监听器：由发布的事件驱动。
 */
public class ExecEventListenerTest extends ExecTestSupport {

	@Test
	public void joinListenersIgnoreUnknownInstanceAndOnlySetVarsWithoutTask() {
		GatewayUnmetJoinEventModel unmet = new GatewayUnmetJoinEventModel();
		unmet.setProcessInstanceId("none");
		context.publishEvent(new GatewayUnmetJoinEvent(unmet));
		// An unknown process instance id leaves the command untouched, so no current event type is
		// recorded.
		assertNull(cmd.getTransitVars("CurrentEventType"));

		unmet.setProcessInstanceId(inst.getBpmnInstId());
		unmet.setNodeType("parallelGateway");
		context.publishEvent(new GatewayUnmetJoinEvent(unmet));
		// For the test's own instance, the unmet join records the event type, the gateway's node
		// type and the model object itself.
		assertEquals("GatewayUnmetJoinEvent", cmd.getTransitVars("CurrentEventType"));
		assertEquals("parallelGateway", cmd.getTransitVars("GatewayUnmetNoteType"));
		assertSame(unmet, cmd.getTransitVars("GatewayUnmetJoinEventModel"));

		GatewayMetJoinEventModel met = new GatewayMetJoinEventModel();
		met.setProcessInstanceId(inst.getBpmnInstId());
		met.setNodeType("inclusiveGateway");
		context.publishEvent(new GatewayMetJoinEvent(met));
		// A later met join replaces the current event type with its own.
		assertEquals("GatewayMetJoinEvent", cmd.getTransitVars("CurrentEventType"));
		assertEquals("inclusiveGateway", cmd.getTransitVars("GatewayMetNoteType"));
		assertSame(met, cmd.getTransitVars("GatewayMetJoinEventModel"));
	}

	@Test
	public void unmetAtParallelMultiInstanceEndRecordsSubProcessGateway() {
		// A finished parallel multi-instance sign node whose row the new gateway row is expected
		// to name as its source.
		BpmExecPo sign = push("sign1", null, MultiInstanceType.PARALLEL);
		finish(sign);
		SubProcessStartOrEndEventModel sub = new SubProcessStartOrEndEventModel();
		sub.setNodeId("call1");
		sub.setNodeName("子流程");
		sub.setNodeType("subEndGateway");
		// The sub-process model in the transit vars supplies node id call1 and the name 子流程, which
		// begins the expected gateway name 子流程结束网关.
		cmd.addTransitVars("SubProcessStartOrEndEventModel", sub);

		GatewayUnmetJoinEventModel unmet = new GatewayUnmetJoinEventModel();
		unmet.setProcessInstanceId(inst.getBpmnInstId());
		unmet.setNodeId("sign1");
		unmet.setNodeName("会签");
		unmet.setNodeType("subEndGateway");
		// The ParallelMultiInstanceEnd flag is what makes this unmet join record a subEndGateway
		// row.
		unmet.setFlag("ParallelMultiInstanceEnd");
		context.publishEvent(new GatewayUnmetJoinEvent(unmet));

		BpmExecPo gateway = rows("subEndGateway-call1").get(0);
		assertEquals("子流程结束网关", gateway.getNodeName());
		assertEquals("subEndGateway", gateway.getNodeType());
		// The gateway row carries task id "0" instead of a real task's id.
		assertEquals("0", gateway.getTaskId());
		assertEquals(sign.getId(), srcOf(gateway));
	}

	@Test
	public void callSubProcEndPushesOnlyForSequentialInstances() {
		pendingApproval("call1");
		StubBpmDelegateTask last = task(inst, "task4", null, MultiInstanceType.NO);
		// The sub-process's last task is handed over through the bpmTask_ transit var. Setting its
		// super execution id links it to each calling execution in turn.
		cmd.addTransitVars("bpmTask_", tasks.get(last.getId()));

		StubBpmDelegateExecution parallel = call(MultiInstanceType.PARALLEL);
		last.setSupperExecutionId(parallel.getId());
		context.publishEvent(new CallSubProcEndEvent(parallel));
		// Parallel call: the call-activity vars are stored and the pending approval is completed,
		// but no gateway row is pushed.
		assertNotNull(parallel.getVariable("callActivityVars_call1"));
		assertEquals("complete", approveRepository.getByInstId(inst.getId()).get(0).getStatus());
		assertTrue(rows("subEndGateway-call1").isEmpty());

		StubBpmDelegateExecution sequential = call(MultiInstanceType.SEQUENTIAL);
		// Set beforehand so the test can check that the sequential case clears it.
		sequential.setVariable("signUsers_call1", "u1,u2");
		last.setSupperExecutionId(sequential.getId());
		context.publishEvent(new CallSubProcEndEvent(sequential));
		assertNull(sequential.getVariable("signUsers_call1"));
		assertNotNull(sequential.getVariable("callActivityVars_call1"));
		List<BpmExecPo> gateway = rows("subEndGateway-call1");
		assertEquals(1, gateway.size());
		assertEquals(BpmExecPo.EXEC_STATUS_COMPLETE, gateway.get(0).getExecStatus());
		// The id of the new gateway row is left in parentExecId_ on the calling execution.
		assertEquals(gateway.get(0).getId(), sequential.getVariable("parentExecId_"));
	}

	/**
	 * Builds a stub execution of node call1 in the test instance, with the given multi-instance
	 * type, two instances, and instanceId_ pointing at the platform instance. It then registers
	 * the execution with the stub engine service.
	 */
	private StubBpmDelegateExecution call(MultiInstanceType type) {
		StubBpmDelegateExecution call = new StubBpmDelegateExecution(UniqueIdUtil.getId(), inst.getBpmnInstId(), "call1");
		call.setMultiInstanceType(type);
		call.setVariable("nrOfInstances", 2);
		call.setVariable("instanceId_", inst.getId());
		natProInstanceService.addExecution(call);
		return call;
	}
}
