/*
 * Tests the countersign completion check. start writes a sign rule, and optionally a one-ticket
 * privilege, into node sign1 of leave.bpmn and stores that definition. It creates one task, one
 * sign row and one pending approval per user 2, 3 and 4, all in batch 1. vote records a vote, sets
 * a finish command on BpmnContextUtil and returns SignCompleteService.isComplete. assertCompleted
 * checks the sign result, every approval's status, and that sign1's tasks and candidates are gone.
 */
package com.lc.ibps.bpmn.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.TaskTestUtil;
import com.lc.ibps.bpmn.api.constant.DecideType;
import com.lc.ibps.bpmn.api.constant.FollowMode;
import com.lc.ibps.bpmn.api.constant.MultiInstanceType;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.constant.VoteResult;
import com.lc.ibps.bpmn.api.constant.VoteType;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.service.SignCompleteService;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.core.engine.def.handler.PrivilegeBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.core.engine.def.handler.SignRulesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateExecution;

public class SignCompleteSeviceImplTest extends BaseTest {

	/**
	 * Signers by index: index i votes as USERS[i] on the task at position i of taskIds.
	 */
	private static final String[] USERS = { "2", "3", "4" };

	@Resource
	private SignCompleteService signCompleteService;
	@Resource
	private SignRulesBpmnNodeXmlHandler signRulesHandler;
	@Resource
	private PrivilegeBpmnNodeXmlHandler privilegeHandler;
	@Resource
	private BpmTaskSignRepository signRepository;
	@Resource
	private BpmTaskRepository taskRepository;
	@Resource
	private BpmTaskAssignRepository assignRepository;
	@Resource
	private BpmApproveRepository approveRepository;

	/**
	 * Set by start and used by vote and assertCompleted. Each start replaces them, so one test can
	 * run several signs one after another.
	 */
	private BpmInstPo inst;
	private StubBpmDelegateExecution execution;
	private List<String> taskIds;

	@Test
	public void directDecisionCompletesAndCleansUpTheNode() {
		start(new SignRule(DecideType.AGREE, VoteType.PERCENT, 100, FollowMode.COMPLETE), null, MultiInstanceType.SEQUENTIAL);
		// A non-null signDirect lets one oppose vote decide at once, although the rule needs 100
		// percent agreement. The vote is stored with privilege DIRECT.
		assertTrue(vote(0, "oppose", "1"));
		BpmTaskSignPo voted = signRepository.getByInstNodeIdx(inst.getId(), "sign1", 0, "1");
		assertEquals("oppose", voted.getVoteResult());
		assertEquals("2", voted.getVoteId());
		assertNotNull(voted.getVoteTime());
		assertEquals(PrivilegeMode.DIRECT.getKey(), voted.getPrivilege());
		assertCompleted(0, "oppose", NodeStatus.OPPOSE_SIGN_NOPASS_CANCEL);
		// The sequential sign removes the signer list variable; the parallel sign in the next test
		// keeps it.
		assertNull(execution.getVariable("signUsers_sign1"));
	}

	@Test
	public void rulesCountTheVotesOfTheBatch() {
		start(new SignRule(DecideType.AGREE, VoteType.PERCENT, 60, FollowMode.COMPLETE), null, MultiInstanceType.PARALLEL);
		// 60 percent of 3 signers: one agree is 33 percent, not enough; the second gives 67
		// percent and completes as agree.
		assertFalse(vote(0, "agree", null));
		assertTrue(vote(1, "agree", null));
		assertCompleted(1, "agree", NodeStatus.AGREE_SIGN_PASS_CANCEL);
		assertNotNull(execution.getVariable("signUsers_sign1"));

		// With 67 percent, two agrees give only 66.7 percent. The sign ends with the third vote,
		// and its result is oppose.
		start(new SignRule(DecideType.AGREE, VoteType.PERCENT, 67, FollowMode.COMPLETE), null, MultiInstanceType.PARALLEL);
		assertFalse(vote(0, "agree", null));
		assertFalse(vote(1, "agree", null));
		assertTrue(vote(2, "oppose", null));
		assertCompleted(2, "oppose", NodeStatus.OPPOSE_SIGN_NOPASS_CANCEL);

		// Oppose counted by amount: the second oppose vote reaches 2.
		start(new SignRule(DecideType.OPPOSE, VoteType.AMOUNT, 2, FollowMode.COMPLETE), null, MultiInstanceType.PARALLEL);
		assertFalse(vote(0, "oppose", null));
		assertTrue(vote(1, "oppose", null));
		assertCompleted(1, "oppose", NodeStatus.OPPOSE_SIGN_NOPASS_CANCEL);

		// Wait mode: two agrees already exceed 50 percent, yet completion comes only when all
		// three have voted. The result is still agree despite the final oppose.
		start(new SignRule(DecideType.AGREE, VoteType.PERCENT, 50, FollowMode.WAIT), null, MultiInstanceType.PARALLEL);
		assertFalse(vote(0, "agree", null));
		assertFalse(vote(1, "agree", null));
		assertTrue(vote(2, "oppose", null));
		assertCompleted(2, "agree", NodeStatus.AGREE_SIGN_PASS_CANCEL);
	}

	@Test
	public void oneTicketDecidesAlone() {
		// User 4, index 2, holds the one-ticket privilege, so that user's oppose decides alone
		// after one agree.
		start(new SignRule(DecideType.AGREE, VoteType.PERCENT, 100, FollowMode.COMPLETE), "4", MultiInstanceType.PARALLEL);
		assertFalse(vote(0, "agree", null));
		assertTrue(vote(2, "oppose", null));
		assertEquals(PrivilegeMode.ONETICKET.getKey(), signRepository.getByTaskId(taskIds.get(2), 2).getPrivilege());
		assertCompleted(2, "oppose", NodeStatus.OPPOSE_SIGN_NOPASS_CANCEL);
	}

	@Test
	public void rejectEndsTheSignAtOnce() {
		start(new SignRule(DecideType.AGREE, VoteType.PERCENT, 100, FollowMode.COMPLETE), null, MultiInstanceType.PARALLEL);
		// rejectToStart ends the sign at once. The sign result stored is oppose, approvals get
		// REJECT_TO_START, and signResult_sign1 is not set.
		assertTrue(vote(0, "rejectToStart", null));
		assertEquals("oppose", signRepository.getByTaskId(taskIds.get(0), 0).getSignResult());
		for (BpmApprovePo approve : approveRepository.getByInstId(inst.getId())) {
			assertEquals(NodeStatus.REJECT_TO_START.getKey(), approve.getStatus());
		}
		assertTrue(taskRepository.findByInstAndNode(inst.getId(), "sign1").isEmpty());
		assertNull(execution.getVariable("signResult_sign1"));
	}

	private void assertCompleted(int index, String result, NodeStatus status) {
		assertEquals(result, signRepository.getByTaskId(taskIds.get(index), index).getSignResult());
		assertEquals(result, execution.getVariable("signResult_sign1"));
		assertEquals(result, execution.getVariable("signResult_1_sign1"));
		for (BpmApprovePo approve : approveRepository.getByInstId(inst.getId())) {
			assertEquals(status.getKey(), approve.getStatus());
		}
		assertTrue(taskRepository.findByInstAndNode(inst.getId(), "sign1").isEmpty());
		for (String taskId : taskIds) {
			assertTrue(assignRepository.getByTask(taskId).isEmpty());
		}
	}

	private void start(SignRule rule, String ticketUser, MultiInstanceType type) {
		// Each handler returns new XML, and the privilege handler works on the rule handler's
		// output, so both changes end up in the stored definition.
		String xml = signRulesHandler.genNewXmlByBpmnXml(BpmnTestUtil.read("leave.bpmn"), "sign1", rule);
		if (ticketUser != null) {
			UserAssignRule member = new UserAssignRule();
			member.getMemberList().add(new UserAssignRule.Member("employee", ticketUser));
			xml = privilegeHandler.genNewXmlByBpmnXml(xml, "sign1", Arrays.asList(new PrivilegeItem(PrivilegeMode.ONETICKET, Arrays.asList(member))));
		}
		inst = new BpmInstPo();
		inst.setId(UniqueIdUtil.getId());
		inst.setProcDefId(BpmnTestUtil.store("leave", xml));
		// The engine instance id is the platform id with a b prefix.
		execution = new StubBpmDelegateExecution(UniqueIdUtil.getId(), "b" + inst.getId(), "sign1");
		execution.setMultiInstanceType(type);
		execution.setVariable("instanceId_", inst.getId());
		// Execution variables for sign1: the current batch 1 and the three signers.
		execution.setVariable("signBatch_sign1", "1");
		execution.setVariable("signUsers_sign1", Arrays.asList(USERS));
		taskIds = new ArrayList<String>();
		for (int i = 0; i < USERS.length; i++) {
			BpmTaskPo task = TaskTestUtil.task(inst, "sign1", "会签", "0", TaskTestUtil.identity("employee", USERS[i]));
			taskIds.add(task.getId());
			BpmTaskSignPo sign = new BpmTaskSignPo();
			sign.setInstId(inst.getId());
			sign.setNodeId("sign1");
			sign.setBatch("1");
			sign.setIndex(i);
			sign.setQualifiedId(USERS[i]);
			sign.setTaskId(task.getId());
			// Each sign row starts at VoteResult.NO and is overwritten when that signer votes.
			sign.setVoteResult(VoteResult.NO.getKey());
			signRepository.newInstance(sign).create();
			BpmApprovePo approve = new BpmApprovePo();
			approve.setProcInstId(inst.getId());
			approve.setNodeId("sign1");
			approve.setTaskId(task.getId());
			approve.setStatus("pending");
			approveRepository.newInstance(approve).create();
		}
	}

	/**
	 * Stores the vote for USERS[index] through the sign repository before the check runs. It
	 * builds a finish command with the instance in its transit vars and signDirect, which is null
	 * for an ordinary vote. It makes that command the current action command, sets loopCounter to
	 * the index, then asks isComplete.
	 */
	private boolean vote(int index, String action, String direct) {
		BpmTaskSignPo po = new BpmTaskSignPo();
		po.setInstId(inst.getId());
		po.setNodeId("sign1");
		po.setIndex(index);
		po.setBatch("1");
		po.setTaskId(taskIds.get(index));
		po.setVoteResult(action);
		signRepository.newInstance(po).vote(USERS[index]);
		IbpsTaskFinishCmd cmd = new IbpsTaskFinishCmd();
		cmd.setInstId(inst.getId());
		cmd.setTaskId(taskIds.get(index));
		cmd.setActionName(action);
		cmd.setCurUser(USERS[index]);
		cmd.addTransitVars("processInstance", inst);
		cmd.addTransitVars("signDirect", direct);
		BpmnContextUtil.setActionCmd(cmd);
		execution.setVariable("loopCounter", index);
		return signCompleteService.isComplete(execution);
	}
}
