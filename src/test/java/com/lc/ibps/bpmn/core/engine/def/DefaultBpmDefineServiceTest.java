package com.lc.ibps.bpmn.core.engine.def;

import static org.junit.Assert.*;

import javax.annotation.Resource;

import org.junit.Test;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.annotation.DirtiesContext.ClassMode;
import org.springframework.test.util.AopTestUtils;

import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.api.exception.ProcessDefException;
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
		assertEquals(def.getDefKey(), service.getBpmDefinitionByDefId(defId).getDefKey());
		assertEquals(defId, service.getBpmDefinitionByDefKey(def.getDefKey()).getDefId());
		assertEquals("会签", service.getBpmNodeDefByDefIdNodeId(defId, "sign1").getName());
		assertEquals(defId, service.getByBpmnDefId(def.getBpmnDefId()).getDefId());
		assertEquals("填写", service.getBpmNodeDef(def.getBpmnDefId(), "task1").getName());
		assertEquals("start1", service.getStartBpmNodeDef(defId).getNodeId());
		assertEquals(10, service.getAllBpmNodeDefs(defId).size());
		assertTrue(service.getEndNode(defId).stream().anyMatch(n -> "end1".equals(n.getNodeId())));
		assertEquals("days", service.getVariableDefs(defId).get(0).getKey());
		assertEquals("opinion", service.getVariableDefs(defId, "task1").get(0).getKey());
		assertEquals("leaveBo", service.getProcBoDefineByDefId(defId).getKey());
		assertTrue(service.query(BpmnTestUtil.filter("DEF_KEY_", def.getDefKey()), null, true).contains("\"defKey\":\"" + def.getDefKey() + "\""));

		assertNull(def.getBoCode());
		service.updateBoInfo();
		assertEquals(Integer.valueOf(1), repository.get(defId).getBoVersion());
		DefaultBpmDefineService impl = AopTestUtils.getUltimateTargetObject(service);
		assertEquals(defId, impl.findByBoCodes("leaveBo").get(0).getDefId());
	}

	@Test
	public void cleanDataAndSuspendRecover() {
		BpmDefinePo def = deploy();
		String defId = def.getDefId();
		String test = inst(def, "N");
		BpmInstPo formal = instRepository.get(inst(def, "Y"));
		service.cleanData(defId);
		assertNull(instRepository.get(test));

		assertTrue(service.suspendProcDefById(defId, true, null));
		assertTrue(service.isSuspendByInstById(defId));
		assertTrue(engine.isSuspended(def.getBpmnDefId()));
		assertEquals("suspend", instRepository.get(formal.getId()).getStatus());
		assertTrue(instEngine.isSuspended(formal.getBpmnInstId()));
		assertTrue(service.recoverProcDefById(defId, true, null));
		assertEquals("deploy", repository.get(defId).getStatus());
		assertFalse(engine.isSuspended(def.getBpmnDefId()));
		assertEquals("running", instRepository.get(formal.getId()).getStatus());
		assertTrue(service.batchSuspendProcDefById(defId, false, null));
		assertTrue(service.batchRecoverProcDefById(defId, false, null));
		assertFalse(service.isSuspendByInstById(defId));

		def = repository.get(defId);
		def.setTestStatus("run");
		repository.newInstance(def).update();
		try {
			service.cleanData(defId);
			fail("not in test status");
		} catch (ProcessDefException e) {
			assertEquals(formal.getId(), instRepository.get(formal.getId()).getId());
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
		po.setBpmnInstId(BpmnTestUtil.key());
		po.setIsFormal(isFormal);
		instRepository.newInstance(po).create();
		return po.getId();
	}
}
