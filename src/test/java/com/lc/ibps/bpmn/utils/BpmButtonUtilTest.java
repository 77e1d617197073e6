/*
 * Checks how BpmButtonUtil chooses the buttons for a node or task and how it filters them.
 * Definitions are built from leave.bpmn, and their buttons and privileges are rewritten through
 * the XML handlers before being stored. Nodes are then read back through the reader and their
 * button aliases are compared, so the order of buttons counts as well as the set. Buttons are
 * checked for node defaults, designer-set lists, task status, granted add-sign rights, lock and
 * suspend state, and definition authorization. One test puts a user into ContextUtil, and
 * clearUser removes it after every test.
 */
package com.lc.ibps.bpmn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Test;

import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.constant.TaskType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.core.engine.def.handler.ButtonsBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.PrivilegeBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmAuthRepository;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateExecution;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateTask;
import com.lc.ibps.bpmn.stub.engine.StubNatTaskService;
import com.lc.ibps.org.api.IPartyUserService;

public class BpmButtonUtilTest extends BaseTest {

	@Resource
	private IBpmDefineReader reader;
	@Resource
	private ButtonsBpmnNodeXmlHandler buttonsHandler;
	@Resource
	private PrivilegeBpmnNodeXmlHandler privilegeHandler;
	@Resource
	private StubNatTaskService natTaskService;
	@Resource
	private BpmDefineDao bpmDefineDao;
	@Resource
	private BpmAuthRepository authRepository;
	@Resource
	private IPartyUserService partyUserService;

	/**
	 * Without this, the user set in approveButtonsNeedCreatorOrTaskAuthorization would stay in the
	 * context for later tests.
	 */
	@After
	public void clearUser() {
		ContextUtil.clearAll();
	}

	@Test
	public void buttonsOfStartUserAndSignNodes() {
		String xml = BpmnTestUtil.read("leave.bpmn");
		UserAssignRule rule = new UserAssignRule();
		rule.getMemberList().add(new UserAssignRule.Member("group", "group1"));
		// defId stores leave.bpmn with one added privilege: members of group1 may add signers on
		// sign1. Its buttons are left as they are in the file.
		String defId = BpmnTestUtil.store("leave", privilegeHandler.genNewXmlByBpmnXml(xml, "sign1",
				Arrays.asList(new PrivilegeItem(PrivilegeMode.ALLOW_ADD_SIGN, Arrays.asList(rule)))));
		// xml is reassigned, so the sign1 buttons below are added on top of the task1 buttons.
		// Only designedId gets these custom buttons.
		xml = buttonsHandler.genNewXmlByBpmnXml(xml, "task1", buttons("startFlow", "print", "agree"));
		String designedId = BpmnTestUtil.store("leave", buttonsHandler.genNewXmlByBpmnXml(xml, "sign1", buttons("agree", "agreeTrans", "startTrans", "addSign")));

		assertEquals(Arrays.asList("startFlow", "saveDraft", "flowImage", "print"), aliases(BpmButtonUtil.getButtons(reader.getNode(defId, "start1"))));
		IBpmNodeDefine designed = reader.getNode(designedId, "task1");
		byStatus(designed, TaskType.COMMU);
		// Of the three aliases designed for task1, only print and agree come back when no task is
		// given.
		assertEquals(Arrays.asList("print", "agree"), aliases(BpmButtonUtil.getButtons(designed)));
		IBpmNodeDefine userTask = reader.getNode(defId, "task2");
		List<String> normal = aliases(BpmButtonUtil.getButtons(userTask));
		// With no task given, a plain user task gets approve, lock and view buttons but none of
		// commu, agreeTrans or startFlow.
		assertTrue(normal.containsAll(Arrays.asList("agree", "reject", "lock", "delegate", "print", "flowImage")));
		assertFalse(normal.contains("commu") || normal.contains("agreeTrans") || normal.contains("startFlow"));
		// Once a task status is given, each status gets its own fixed list. For example, AGENT
		// gives agree/oppose plus endProcess, approvalHistory and flowImage.
		assertEquals(Arrays.asList("agree", "oppose", "endProcess", "approvalHistory", "flowImage"), aliases(byStatus(userTask, TaskType.AGENT)));
		assertEquals(Arrays.asList("commu", "endProcess", "approvalHistory", "flowImage"), aliases(byStatus(userTask, TaskType.COMMU)));
		assertEquals(Arrays.asList("agreeTrans", "opposeTrans", "endProcess", "approvalHistory", "flowImage"), aliases(byStatus(userTask, TaskType.TRANSFORMED)));

		// The task has NORMAL status and is registered in the stub engine, so the sign-node logic
		// can find an engine task and execution for it.
		BpmTaskPo signTask = task(defId, "sign1");
		natTaskService.addTask(new StubBpmDelegateTask(signTask.getId(), "会签", defId, new StubBpmDelegateExecution(UniqueIdUtil.getId(), "b1", "sign1")));
		// User 4 is in group1, which matches the ALLOW_ADD_SIGN rule, so addSign is added. User 2
		// has no groups and gets the same list less exactly one button, and that button is
		// addSign.
		List<String> granted = aliases(BpmButtonUtil.getButtons(reader.getNode(defId, "sign1"), signTask, "4", Arrays.asList("group1")));
		assertTrue(granted.containsAll(Arrays.asList("agree", "abandon", "addSign", "lock", "print")));
		List<String> plain = aliases(BpmButtonUtil.getButtons(reader.getNode(defId, "sign1"), signTask, "2", new ArrayList<String>()));
		assertEquals(granted.size() - 1, plain.size());
		assertFalse(plain.contains("addSign"));
		// On the designed sign1 node, user 2 with a null group list gets only agree, out of agree,
		// agreeTrans, startTrans and addSign.
		assertEquals(Arrays.asList("agree"), aliases(BpmButtonUtil.getButtons(reader.getNode(designedId, "sign1"), signTask, "2", null)));
	}

	@Test
	public void filterButtonsByLockAndSuspendState() {
		String[] all = { "lock", "unlock", "forceUnlock", "suspendProcess", "recoverProcess", "delegate", "commu" };
		// params fixes the user as "2". lockUser "2" is the user's own lock, so unlock is shown. A
		// super user facing lock "3" gets forceUnlock, and "0" gives lock. suspendState 2 leaves
		// only recoverProcess. commu is dropped in all four cases.
		assertEquals(Arrays.asList("unlock", "suspendProcess", "delegate"), aliases(BpmButtonUtil.filterButtons(buttons(all), params(false, 1, "2"))));
		assertEquals(Arrays.asList("forceUnlock", "suspendProcess", "delegate"), aliases(BpmButtonUtil.filterButtons(buttons(all), params(true, 1, "3"))));
		assertEquals(Arrays.asList("lock", "suspendProcess", "delegate"), aliases(BpmButtonUtil.filterButtons(buttons(all), params(false, 1, "0"))));
		assertEquals(Arrays.asList("recoverProcess"), aliases(BpmButtonUtil.filterButtons(buttons(all), params(false, 2, null))));
	}

	@Test
	public void approveButtonsNeedCreatorOrTaskAuthorization() {
		// The definition is created by user 2. The auth record below grants the task right on this
		// definition key to employee 3.
		BpmDefinePo def = new BpmDefinePo();
		def.setId(UniqueIdUtil.getId());
		def.setDefId(def.getId());
		def.setDefKey(def.getId() + "k");
		def.setCreateBy("2");
		bpmDefineDao.create(def);
		BpmAuthPo auth = new BpmAuthPo();
		auth.setRightsOwner("[{\"type\":\"employee\",\"rightsId\":\"3\"}]");
		BpmAuthDefPo authDef = new BpmAuthDefPo();
		authDef.setDefKey(def.getDefKey());
		authDef.setRights("{\"task\":{\"task\":\"Y\"}}");
		auth.setRightsDef(JsonUtil.getJSONString(Arrays.asList(authDef)));
		authRepository.newInstance(auth).save();
		BpmTaskPo task = new BpmTaskPo();
		task.setProcDefId(def.getDefId());
		task.setProcDefKey(def.getDefKey());

		// Users 1, 2 (the creator) and 3 (holding the task right) all keep all five buttons.
		// authDefFilterButton changes the list in place.
		for (String userId : new String[] { "1", "2", "3" }) {
			ContextUtil.setCurrentUser(partyUserService.get(userId).getData());
			List<Button> list = buttons("agree", "oppose", "reject", "lock", "flowImage");
			BpmButtonUtil.authDefFilterButton(list, task);
			assertEquals(userId, 5, list.size());
		}
		// User 5 is neither the creator nor granted, so every approve-type button is removed and
		// only flowImage is left.
		ContextUtil.setCurrentUser(partyUserService.get("5").getData());
		List<Button> list = buttons("agree", "oppose", "reject", "lock", "flowImage");
		BpmButtonUtil.authDefFilterButton(list, task);
		assertEquals(Arrays.asList("flowImage"), aliases(list));

		// With null and false, three instance buttons come back. Passing true adds print as the
		// fourth, at index 3.
		assertEquals(Arrays.asList("instanceDetail", "flowImage", "approvalHistory"), aliases(BpmButtonUtil.getInstButton(null, false)));
		assertEquals("print", BpmButtonUtil.getInstButton(null, true).get(3).getAlias());
	}

	/**
	 * The task carries only a status. User "2" with a null group list takes the no-privilege path.
	 */
	private List<Button> byStatus(IBpmNodeDefine node, TaskType status) {
		BpmTaskPo task = new BpmTaskPo();
		task.setStatus(status.getKey());
		return BpmButtonUtil.getButtons(node, task, "2", null);
	}

	/**
	 * Each call gives a new id and NORMAL status, bound to the given definition and node.
	 */
	private BpmTaskPo task(String defId, String nodeId) {
		BpmTaskPo po = new BpmTaskPo();
		po.setId(UniqueIdUtil.getId());
		po.setProcDefId(defId);
		po.setNodeId(nodeId);
		po.setStatus(TaskType.NORMAL.getKey());
		return po;
	}

	/**
	 * The keys are the ones filterButtons reads. userId is fixed at "2", so a lockUser of "2"
	 * means the caller holds the lock.
	 */
	private static Map<String, Object> params(boolean isSuper, int suspendState, String lockUser) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isSuper", isSuper);
		params.put("userId", "2");
		params.put("suspendState", suspendState);
		params.put("isHiddenDelegate", false);
		params.put("lockUser", lockUser);
		return params;
	}

	/**
	 * The label is the same as the alias. Only the alias matters to these tests.
	 */
	private static List<Button> buttons(String... aliases) {
		List<Button> list = new ArrayList<Button>();
		for (String alias : aliases) {
			list.add(new Button(alias, alias));
		}
		return list;
	}

	/**
	 * Keeps the order, so assertEquals checks both order and content.
	 */
	private static List<String> aliases(List<Button> buttons) {
		List<String> list = new ArrayList<String>();
		for (Button button : buttons) {
			list.add(button.getAlias());
		}
		return list;
	}
}
