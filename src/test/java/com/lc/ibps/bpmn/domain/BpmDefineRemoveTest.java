package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmDefineXmlRepository;
import com.lc.ibps.bpmn.repository.BpmFormRightsRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.form.stub.StubFormRightsMgrService;

public class BpmDefineRemoveTest extends BaseTest {

	@Resource
	private BpmDefineRepository repository;
	@Resource
	private BpmDefineXmlRepository xmlRepository;
	@Resource
	private BpmInstRepository instRepository;
	@Resource
	private BpmTaskReminderRepository reminderRepository;
	@Resource
	private BpmTrigerFlowRepository flowRepository;
	@Resource
	private BpmFormRightsRepository rightsRepository;
	@Resource
	private StubFormRightsMgrService formRights;

	@Test
	public void removeDeletesVersionsWithTheirData() {
		String child = BpmnTestUtil.key();
		String parent = BpmnTestUtil.key();
		repository.newInstance(BpmnTestUtil.define(child, "leave.bpmn")).deploy();
		BpmDefinePo po = BpmnTestUtil.define(parent, "parent.bpmn");
		po.setDefXml(po.getDefXml().replace("calledElement=\"child\"", "calledElement=\"" + child + "\""));
		repository.newInstance(po).deploy();
		String v1 = po.getDefId();
		DefineData.all(v1, parent);
		String inst = instance(v1);
		repository.newInstance(repository.get(v1)).deploy();
		String v2 = repository.getByDefKey(parent, false).getDefId();
		String copyKey = repository.findCallActivity(v2).get(0).getDefKey();
		assertEquals(2, rightsRepository.findByDefId(v2).size());

		repository.newInstance().remove(v2);
		assertNull(repository.get(v2));
		assertNull(xmlRepository.get(v2));
		assertTrue(reminderRepository.findByDefId(v2).isEmpty());
		assertTrue(flowRepository.findByDefId(v2).isEmpty());
		assertTrue(rightsRepository.findByDefId(v2).isEmpty());
		assertEquals(1, repository.findByDefKey(copyKey).size());
		assertNotNull(repository.get(v1));

		DefineData.all(v1, parent);
		repository.newInstance().removeByDefIds(v1, UniqueIdUtil.getId());
		assertTrue(repository.findByDefKey(parent).isEmpty());
		assertTrue(repository.findByDefKey(copyKey).isEmpty());
		assertNull(instRepository.get(inst));
		assertTrue(reminderRepository.findByDefId(v1).isEmpty());
		assertTrue(flowRepository.findByDefId(v1).isEmpty());
		assertTrue(rightsRepository.findByDefId(v1).isEmpty());
		assertTrue(formRights.findByFlowKey(parent).isEmpty());
		assertNotNull(repository.getByDefKey(child, false));
	}

	private String instance(String defId) {
		BpmInstPo po = new BpmInstPo();
		po.setProcDefId(defId);
		po.setSubject("s");
		instRepository.newInstance(po).create();
		return po.getId();
	}
}
