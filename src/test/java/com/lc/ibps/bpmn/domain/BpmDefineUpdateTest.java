/*
 * Updates a deployed definition's XML in three ways and changes its version, status, type and
 * properties. update merges designer XML into the stored BPMN without a new deployment, and
 * updateBpmnXml writes given BPMN to both the record and the engine. updateBpmDefXml converts
 * designer XML and stores the result only in the record. Saving properties on a draft deploys it.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.stub.engine.StubNatProDefineService;

public class BpmDefineUpdateTest extends BaseTest {

	/**
	 * Button markup expected in the fixture's designer XML.
	 */
	private static final String BUTTON = "<bpm:buttons><bpm:button name=\"同意\" alias=\"agree\"/></bpm:buttons>";

	@Resource
	private BpmDefineRepository repository;
	@Resource
	private StubNatProDefineService engine;

	@Test
	public void updateFromDesignerAndWriteXml() {
		BpmDefinePo def = DefineData.deploy(BpmnTestUtil.key(), "leave.bpmn");
		String deployId = def.getBpmnDeployId();
		// The designer XML loses the button and has a node label changed.
		def.setDefXml(def.getDefXml().replace(BUTTON, "").replace("备案", "归档"));
		assertTrue(repository.newInstance().update(def));
		BpmDefinePo read = repository.get(def.getDefId());
		assertTrue(read.getBpmnXml().contains("归档"));
		// The agree button is still in the BPMN even though the designer XML no longer has it.
		assertTrue(read.getBpmnXml().contains("alias=\"agree\""));
		// Same deploy id and a single row under the key: update edits in place.
		assertEquals(deployId, read.getBpmnDeployId());
		assertEquals(read.getBpmnXml(), engine.getDefXml(deployId));
		assertEquals(1, repository.findByDefKey(def.getDefKey()).size());

		String bpmnXml = read.getBpmnXml().replace("归档", "存档");
		repository.newInstance().updateBpmnXml(def.getDefId(), bpmnXml);
		assertEquals(bpmnXml, repository.get(def.getDefId()).getBpmnXml());
		assertEquals(bpmnXml, engine.getDefXml(deployId));

		String converted = repository.newInstance().updateBpmDefXml(def.getDefId(), read.getDefXml().replace("归档", "登记"));
		assertTrue(converted.contains("登记"));
		assertEquals(converted, repository.get(def.getDefId()).getBpmnXml());
		// updateBpmDefXml returns the converted BPMN and stores it in the record, but the engine
		// still holds the previous text.
		assertFalse(engine.getDefXml(deployId).contains("登记"));
	}

	@Test
	public void versionStatusTypeAndProperties() {
		BpmDefinePo v1 = DefineData.deploy(BpmnTestUtil.key(), "leave.bpmn");
		repository.newInstance(v1).deploy();
		BpmDefine domain = repository.newInstance();
		// The main flag moves back to v1, leaving the newer version, first in findByDefKey, as
		// "N".
		domain.updateMainVersion(v1.getDefId());
		assertEquals("Y", repository.get(v1.getDefId()).getIsMain());
		assertEquals("N", repository.findByDefKey(v1.getDefKey()).get(0).getIsMain());

		domain.updateStatus(v1.getDefId(), "forbidden");
		assertEquals("forbidden", repository.get(v1.getDefId()).getStatus());
		domain.updateDefineType("type1", Arrays.asList(v1.getDefId()));
		assertEquals("type1", repository.get(v1.getDefId()).getTypeId());

		BpmDefineAttributes attrs = new BpmDefineAttributes();
		attrs.setNotifyType("sms");
		attrs.setStatus("deploy");
		attrs.setTestStatus("run");
		// status and testStatus go to the record, notifyType into the deployed XML.
		domain.saveProperties(v1.getDefId(), attrs);
		BpmDefinePo read = repository.get(v1.getDefId());
		assertEquals("deploy/run", read.getStatus() + "/" + read.getTestStatus());
		assertTrue(engine.getDefXml(read.getBpmnDeployId()).contains("name=\"notifyType\" value=\"sms\""));

		BpmDefinePo draft = BpmnTestUtil.define(BpmnTestUtil.key(), "leave.bpmn");
		domain.saveDraft(draft);
		attrs.setTestStatus("test");
		// On a draft, saveProperties with status deploy deploys it: version 1 and a deploy id
		// known to the engine.
		repository.newInstance().saveProperties(draft.getDefId(), attrs);
		read = repository.get(draft.getDefId());
		assertEquals("deploy", read.getStatus());
		assertEquals(Integer.valueOf(1), read.getVersion());
		assertNotNull(engine.getDefXml(read.getBpmnDeployId()));
	}
}
