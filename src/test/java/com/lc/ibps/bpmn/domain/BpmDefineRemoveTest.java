/*
 * Removes definitions and checks what goes with them. remove deletes a single version with its
 * data and its own call-activity copy version, leaving the earlier version and the copy's other
 * version. removeByDefIds clears every version of the key, the copies, the instance, node data and
 * form rights, but not the separately deployed child.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.*;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmDefineXmlRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.form.stub.StubFormRightsMgrService;

public class BpmDefineRemoveTest extends BaseTest {

	@Resource
	private BpmDefineRepository repository;
	@Resource
	private BpmDefineXmlRepository xmlRepository;
	@Resource
	private BpmInstRepository instRepository;
	@Resource
	private StubFormRightsMgrService formRights;

	@Test
	public void removeDeletesVersionsWithTheirData() {
		String child = BpmnTestUtil.key();
		String parent = BpmnTestUtil.key();
		DefineData.deploy(child, "leave.bpmn");
		String v1 = DefineData.deploy(parent, "parent.bpmn", child).getDefId();
		DefineData.all(v1, parent);
		BpmInstPo inst = new BpmInstPo();
		inst.setProcDefId(v1);
		// One instance of v1 is created so the key-wide removal can be seen deleting it.
		instRepository.newInstance(inst).create();
		repository.newInstance(repository.get(v1)).deploy();
		String v2 = repository.getByDefKey(parent, false).getDefId();
		String copyKey = repository.findCallActivity(v2).get(0).getDefKey();
		// Redeploying gives v2 with its own copy of the data and its own call-activity copy.
		assertEquals("1/1/2", DefineData.counts(v2));

		repository.newInstance().remove(v2);
		assertNull(repository.get(v2));
		assertNull(xmlRepository.get(v2));
		assertEquals("0/0/0", DefineData.counts(v2));
		assertEquals(1, repository.findByDefKey(copyKey).size());
		assertNotNull(repository.get(v1));

		DefineData.all(v1, parent);
		// Data is re-added to v1 before the key-wide removal.
		repository.newInstance().removeByDefIds(v1, UniqueIdUtil.getId());
		assertTrue(repository.findByDefKey(parent).isEmpty());
		assertTrue(repository.findByDefKey(copyKey).isEmpty());
		assertNull(instRepository.get(inst.getId()));
		assertEquals("0/0/0", DefineData.counts(v1));
		assertTrue(formRights.findByFlowKey(parent).isEmpty());
		assertNotNull(repository.getByDefKey(child, false));
	}
}
