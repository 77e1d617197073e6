/*
 * Checks saving drafts and deploying definitions against the stub engine service. Drafts are
 * stored at version 0, and deploying a draft gives version 1. Redeploying a deployed definition
 * adds a new main version while the old one keeps its data. A call-activity test checks that a
 * parent gets its own copy of the child under a derived key, and that the copy follows the parent
 * to version 2.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.*;

import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;
import com.lc.ibps.bpmn.stub.engine.StubNatProDefineService;

public class BpmDefineDeployTest extends BaseTest {

	@Resource
	private BpmDefineRepository repository;
	@Resource
	private BpmTaskReminderRepository reminderRepository;
	@Resource
	private StubNatProDefineService engine;

	@Test
	public void saveDraftStoresThenUpdatesIt() {
		String key = BpmnTestUtil.key();
		BpmDefinePo po = BpmnTestUtil.define(key, "leave.bpmn");
		// The first save inserts; the second save of the same id updates in place, so one row
		// stays under the key.
		assertTrue(repository.newInstance().saveDraft(po));
		BpmDefinePo draft = repository.get(po.getDefId());
		assertEquals(Integer.valueOf(0), draft.getVersion());
		assertEquals("draft", draft.getStatus());
		assertTrue(draft.getBpmnXml().contains("<process id=\"" + key + "\""));

		draft.setName("改名");
		assertTrue(repository.newInstance().saveDraft(draft));
		assertEquals(1, repository.findByDefKey(key).size());
		assertEquals("改名", repository.get(po.getDefId()).getName());
	}

	@Test
	public void deployNewDraftAndDeployedDefinitions() {
		String key = BpmnTestUtil.key();
		BpmDefinePo v1 = DefineData.deploy(key, "leave.bpmn");
		assertEquals(Integer.valueOf(1), v1.getVersion());
		assertEquals("Y", v1.getIsMain());
		assertEquals("deploy", v1.getStatus());
		// The engine holds exactly the BPMN text the record holds.
		assertEquals(v1.getBpmnXml(), engine.getDefXml(v1.getBpmnDeployId()));
		// Deploying a new definition under a key that is already deployed returns false.
		assertFalse(repository.newInstance(BpmnTestUtil.define(key, "leave.bpmn")).deploy());

		DefineData.all(v1.getDefId(), key);
		// Rights rows with last argument inst are added to v1 before it is redeployed.
		DefineData.rights(v1.getDefId(), key, null, "inst");
		assertTrue(repository.newInstance(v1).deploy());
		List<BpmDefinePo> versions = repository.findByDefKey(key);
		// findByDefKey lists newest first: index 0 is version 2 and main, index 1 is the former
		// main now set to "N".
		BpmDefinePo v2 = versions.get(0);
		assertEquals(Integer.valueOf(2), v2.getVersion());
		assertEquals("Y", v2.getIsMain());
		assertEquals("N", versions.get(1).getIsMain());
		assertTrue(engine.getDefXml(v2.getBpmnDeployId()).contains("<process id=\"" + key + "\""));
		assertFalse(v2.getBpmnDeployId().equals(versions.get(1).getBpmnDeployId()));
		// Both versions report the same counts, so redeploying copies the data rather than moving
		// it.
		assertEquals("1/1/3", DefineData.counts(v2.getDefId()));
		assertEquals("1/1/3", DefineData.counts(versions.get(1).getDefId()));

		BpmDefinePo draft = BpmnTestUtil.define(BpmnTestUtil.key(), "leave.bpmn");
		repository.newInstance().saveDraft(draft);
		// Two reminders are added, one naming task1 and one naming only the unknown node gone;
		// after deploy just the first is left, with its id and relNodeId task1 intact.
		String kept = DefineData.reminder(draft.getDefId(), "task1", "gone");
		DefineData.reminder(draft.getDefId(), "gone", "gone");
		DefineData.rights(draft.getDefId(), draft.getDefKey(), null, "flow");
		String setting = "<userTask id=\"task2\" name=\"备案\"><extensionElements><bpm:buttons><bpm:button name=\"归档\" alias=\"archive\"/>"
				+ "</bpm:buttons></extensionElements></userTask>";
		// Adds a button to task2 in the stored BPMN before deploying, showing that the draft's
		// current XML is what gets deployed.
		repository.newInstance().updateBpmnXml(draft.getDefId(), repository.get(draft.getDefId()).getBpmnXml()
				.replace("<userTask id=\"task2\" name=\"备案\"/>", setting));
		assertTrue(repository.newInstance(repository.get(draft.getDefId())).deploy());
		BpmDefinePo deployed = repository.get(draft.getDefId());
		assertEquals(Integer.valueOf(1), deployed.getVersion());
		assertEquals(deployed.getBpmnXml(), engine.getDefXml(deployed.getBpmnDeployId()));
		assertTrue(deployed.getBpmnXml().contains("alias=\"archive\""));
		BpmTaskReminderPo reminder = reminderRepository.findByDefId(draft.getDefId()).get(0);
		assertEquals("1/0/1", DefineData.counts(draft.getDefId()));
		assertEquals(kept, reminder.getId());
		assertEquals("task1", reminder.getRelNodeId());
	}

	@Test
	public void callActivityDeploysItsChildCopy() {
		String child = BpmnTestUtil.key();
		String parent = BpmnTestUtil.key();
		DefineData.deploy(child, "leave.bpmn");
		BpmDefinePo v1 = DefineData.deploy(parent, "parent.bpmn", child);
		List<BpmDefinePo> copies = repository.findCallActivity(v1.getDefId());
		BpmDefinePo copy = copies.get(0);
		// The copy key is the parent key, the call node id and the child key joined by
		// underscores, and the parent XML is rewritten to call that copy.
		assertEquals(parent + "_call1_" + child, copy.getDefKey());
		assertEquals("call1", copy.getParentNodeId());
		assertEquals(repository.getByDefKey(child, false).getDefId(), copy.getSrcDefId());
		assertTrue(v1.getBpmnXml().contains("calledElement=\"" + copy.getDefKey() + "\""));

		// Redeploying the parent keeps the copy's key and raises its version to 2 with the new
		// parent version.
		assertTrue(repository.newInstance(v1).deploy());
		copies = repository.findCallActivity(repository.getByDefKey(parent, false).getDefId());
		assertEquals(copy.getDefKey(), copies.get(0).getDefKey());
		assertEquals(Integer.valueOf(2), copies.get(0).getVersion());
	}
}
