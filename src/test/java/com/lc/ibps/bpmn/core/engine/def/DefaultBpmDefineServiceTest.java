package com.lc.ibps.bpmn.core.engine.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.annotation.DirtiesContext.ClassMode;
import org.springframework.test.util.AopTestUtils;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.exception.ProcessDefException;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.service.BpmDefineService;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.stub.engine.StubNatProDefineService;
import com.lc.ibps.bpmn.stub.engine.StubNatProInstanceService;

/**
 * updateBoInfo reads every stored definition, so this class starts on a database of its own.
 */
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class DefaultBpmDefineServiceTest extends BaseTest {

	@Resource
	private BpmDefineService service;
	@Resource
	private BpmDefineRepository repository;
	@Resource
	private BpmInstRepository instRepository;
	@Resource
	private StubNatProDefineService engine;
	@Resource
	private StubNatProInstanceService instEngine;

	@Test
	public void readsDefinitionNodesVariablesAndBo() {
		BpmDefinePo def = deploy();
		String defId = def.getDefId();
		assertTrue(AopTestUtils.getUltimateTargetObject(service) instanceof DefaultBpmDefineService);
		assertEquals(def.getDefKey(), service.getBpmDefinitionByDefId(defId).getDefKey());
		assertEquals(defId, service.getBpmDefinitionByDefKey(def.getDefKey()).getDefId());
		assertEquals(defId, service.getByBpmnDefId(def.getBpmnDefId()).getDefId());
		assertEquals(defId, service.getDefIdByBpmnDefId(def.getBpmnDefId()));

		assertEquals("start1", service.getStartBpmNodeDef(defId).getNodeId());
		List<String> ends = new ArrayList<String>();
		for (IBpmNodeDefine node : service.getEndNode(defId)) {
			ends.add(node.getNodeId());
		}
		assertTrue(ends.contains("end1"));
		assertFalse(ends.contains("task1"));
		assertEquals(NodeType.USERTASK, service.getBpmNodeDef(def.getBpmnDefId(), "task1").getType());
		assertEquals("填写", service.getBpmNodeDefByDefIdNodeId(defId, "task1").getName());
		assertEquals("days", service.getVariableDefs(defId).get(0).getKey());
		assertEquals("opinion", service.getVariableDefs(defId, "task1").get(0).getKey());
		assertEquals("leaveBo", service.getProcBoDefineByDefId(defId).getKey());

		assertNull(repository.get(defId).getBoCode());
		service.updateBoInfo();
		assertEquals(Integer.valueOf(1), repository.get(defId).getBoVersion());
		List<IBpmDefine> byBo = ((DefaultBpmDefineService) AopTestUtils.getUltimateTargetObject(service)).findByBoCodes("leaveBo");
		assertEquals(defId, byBo.get(0).getDefId());
	}

	@Test
	public void cleanDataAndSuspendRecover() {
		BpmDefinePo def = deploy();
		String defId = def.getDefId();
		String test = inst(def, "N");
		String formal = inst(def, "Y");
		service.cleanData(defId);
		assertNull(instRepository.get(test));

		assertTrue(service.suspendProcDefById(defId, true, null));
		assertTrue(service.isSuspendByInstById(defId));
		assertTrue(engine.isSuspended(def.getBpmnDefId()));
		BpmInstPo inst = instRepository.get(formal);
		assertEquals("suspend", inst.getStatus());
		assertTrue(instEngine.isSuspended(inst.getBpmnInstId()));
		assertTrue(service.recoverProcDefById(defId, true, null));
		assertEquals("deploy", repository.get(defId).getStatus());
		assertFalse(engine.isSuspended(def.getBpmnDefId()));
		assertEquals("running", instRepository.get(formal).getStatus());
		assertTrue(service.batchSuspendProcDefById(defId, false, null));
		assertTrue(service.batchRecoverProcDefById(defId, false, null));
		assertFalse(service.isSuspendByInstById(defId));

		BpmDefinePo po = repository.get(defId);
		po.setTestStatus("run");
		repository.newInstance(po).update();
		try {
			service.cleanData(defId);
			fail("not in test status");
		} catch (ProcessDefException e) {
			assertNotNull(instRepository.get(formal));
		}
	}

	private BpmDefinePo deploy() {
		BpmDefinePo po = BpmnTestUtil.define(BpmnTestUtil.key(), "leave.bpmn");
		assertTrue(service.deploy(po));
		return repository.get(po.getDefId());
	}

	private String inst(BpmDefinePo def, String isFormal) {
		BpmInstPo po = new BpmInstPo();
		po.setProcDefId(def.getDefId());
		po.setProcDefKey(def.getDefKey());
		po.setBpmnInstId(UniqueIdUtil.getId());
		po.setIsFormal(isFormal);
		instRepository.newInstance(po).create();
		return po.getId();
	}
}
