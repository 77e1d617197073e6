/*
 * Tests how BpmUtil.trigerFlow starts a second flow when a task of the first is finished with a
 * configured action. setUp registers BO leaveBo, version 1, with key attribute id in the in-memory
 * form stub. It then deploys leave.bpmn twice, keeping the first deployment's definition id as the
 * source and the second as the target. Each test stores trigger configurations for node task1 of
 * the source with saveFlows, builds a finish command with cmd and calls trigerFlow. It then reads
 * the target's instances from the repository and their variables from the stub engine.
 */
package com.lc.ibps.bpmn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Before;
import org.junit.Test;

import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.TaskTestUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.cmd.IbpsTaskFinishCmd;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.bpmn.stub.engine.StubNatProInstanceService;
import com.lc.ibps.form.stub.StubBoDefService;

public class TrigerFlowTest extends BaseTest {

	@Resource
	private BpmTrigerFlowRepository flowRepository;
	@Resource
	private BpmInstRepository instRepository;
	@Resource
	private StubBoDefService boDefService;
	@Resource
	private StubNatProInstanceService engine;

	private String srcDefId;
	private BpmDefinePo target;
	/**
	 * Two employee identities, u1 and u2, used as the users the trigger hands to node task2 of the
	 * target.
	 */
	private List<BpmIdentity> users = Arrays.asList(TaskTestUtil.identity("employee", "u1"), TaskTestUtil.identity("employee", "u2"));

	@Before
	public void setUp() {
		BoDefPo bo = new BoDefPo();
		bo.setCode("leaveBo");
		bo.setVersion(1);
		bo.setPkAttr(new BoAttributePo());
		bo.getPkAttr().setCode("id");
		// Only leaveBo is ever saved, so a definition bound to any other BO code finds no BO;
		// unknownBoDefinitionFails relies on that.
		boDefService.save(bo);
		srcDefId = deploy("leaveBo").getDefId();
		target = deploy("leaveBo");
	}

	/**
	 * The flow's pairs are id to id, name to title and null to x. With busData
	 * {"id":"7","name":"n"}, the target is expected to receive busData {"title":"n"} with dataMode
	 * table, to be created by u0 (the command's user) and to get a business key. Users passed as
	 * bpm_trigger_users_ must reach the target as its bpm_node_users_ variable and must not be
	 * left on the command under that name.
	 */
	@Test
	public void agreeStartsTargetWithMappedDataAndUsers() {
		saveFlows(flow("agree", "id", "id", "name", "title", null, "x"));
		IbpsTaskFinishCmd cmd = cmd("agree", null);
		cmd.addTransitVars("bpm_trigger_users_", Collections.singletonMap("task2", users));
		BpmUtil.trigerFlow(cmd);

		List<BpmInstPo> insts = instRepository.findByDefId(target.getDefId());
		assertEquals(1, insts.size());
		assertEquals("u0", insts.get(0).getCreateBy());
		assertNotNull(insts.get(0).getBizKey());
		Map<String, Object> vars = engine.getExecution(insts.get(0).getBpmnInstId()).getVariables();
		assertEquals("{\"title\":\"n\"}", vars.get("busData"));
		assertEquals("table", vars.get("dataMode"));
		assertEquals(Collections.singletonMap("task2", users), vars.get("bpm_node_users_"));
		assertNull(cmd.getTransitVars("bpm_node_users_"));
	}

	/**
	 * With triggerMultiInstance set to Y, the two users under sec_bpm_trigger_users_ for task2 are
	 * expected to start one target instance each. The loop reads only the first identity of each
	 * instance's task2 list, so the set equals {u1, u2} only if each user got a separate instance.
	 */
	@Test
	public void perUserTriggeringStartsOneInstancePerUser() {
		saveFlows(flow("agree"));
		IbpsTaskFinishCmd cmd = cmd("agree", null);
		cmd.addTransitVars("triggerMultiInstance", "Y");
		cmd.addTransitVars("sec_bpm_trigger_users_", Collections.singletonMap("task2", users));
		BpmUtil.trigerFlow(cmd);

		HashSet<String> started = new HashSet<String>();
		for (BpmInstPo inst : instRepository.findByDefId(target.getDefId())) {
			Map<?, ?> nodeUsers = (Map<?, ?>) engine.getExecution(inst.getBpmnInstId()).getVariables().get("bpm_node_users_");
			started.add(((BpmIdentity) ((List<?>) nodeUsers.get("task2")).get(0)).getId());
		}
		assertEquals(new HashSet<String>(Arrays.asList("u1", "u2")), started);
	}

	/**
	 * Action custom matches a flow by the command's alias: alias other and the unconfigured action
	 * oppose start nothing, and only custom with alias myBtn starts one instance. The zero count
	 * must be checked before the matching call, because instances of the target definition are
	 * counted across all three calls.
	 */
	@Test
	public void customMatchesByAliasAndOtherActionsStartNothing() {
		saveFlows(flow("agree"), flow("myBtn"));
		BpmUtil.trigerFlow(cmd("custom", "other"));
		BpmUtil.trigerFlow(cmd("oppose", null));
		assertEquals(0, instRepository.findByDefId(target.getDefId()).size());
		BpmUtil.trigerFlow(cmd("custom", "myBtn"));
		assertEquals(1, instRepository.findByDefId(target.getDefId()).size());
	}

	/**
	 * The target is redeployed against BO code noSuchBo before the flow is built, so flow picks up
	 * the new key. With no such BO saved, trigerFlow is expected to throw BaseException.
	 */
	@Test(expected = BaseException.class)
	public void unknownBoDefinitionFails() {
		target = deploy("noSuchBo");
		saveFlows(flow("agree", "name", "title"));
		BpmUtil.trigerFlow(cmd("agree", null));
	}

	/**
	 * Every occurrence of leaveBo in leave.bpmn is replaced by boKey, binding the deployed
	 * definition to that BO code.
	 */
	private BpmDefinePo deploy(String boKey) {
		BpmDefinePo po = BpmnTestUtil.define(BpmnTestUtil.key(), "leave.bpmn");
		po.setDefXml(po.getDefXml().replace("leaveBo", boKey));
		return BpmnTestUtil.deploy(po);
	}

	/**
	 * Simulates user u0 finishing task t1 on node task1 of the source definition with the given
	 * action and alias. The task goes in as transit variable bpmTask_ and carries the source
	 * definition id and node id under which saveFlows stores the configurations.
	 */
	private IbpsTaskFinishCmd cmd(String action, String alias) {
		BpmTaskPo task = new BpmTaskPo();
		task.setId("t1");
		task.setNodeId("task1");
		task.setProcDefId(srcDefId);
		IbpsTaskFinishCmd cmd = new IbpsTaskFinishCmd();
		cmd.setActionName(action);
		cmd.setActionAlias(alias);
		cmd.setCurUser("u0");
		cmd.setBusData("{\"id\":\"7\",\"name\":\"n\"}");
		cmd.addTransitVars("bpmTask_", task);
		return cmd;
	}

	/**
	 * 触发流程的参数按源属性、目标属性成对给出。
	 */
	private BpmTrigerFlowPo flow(String action, String... attrs) {
		BpmTrigerFlowPo po = new BpmTrigerFlowPo();
		po.setDefId(srcDefId);
		po.setNodeId("task1");
		po.setAction(action);
		po.setTrigerFlowKey(target.getDefKey());
		// attrs must have an even length, since a lone last source attribute makes attrs[i + 1]
		// throw ArrayIndexOutOfBoundsException. For example, flow("agree", "name", "title") adds
		// one parameter from name to title, and flow("agree") adds none.
		for (int i = 0; i < attrs.length; i += 2) {
			BpmTrigerParamPo param = new BpmTrigerParamPo();
			param.setSrcAttr(attrs[i]);
			param.setDestAttr(attrs[i + 1]);
			po.getBpmTrigerParamPoList().add(param);
		}
		return po;
	}

	private void saveFlows(BpmTrigerFlowPo... flows) {
		// One node, task1, holds buttons agree and myBtn and all the given flows, and is saved for
		// the source definition, so every flow passed in one call is stored together.
		BpmDefineNode node = new BpmDefineNode();
		node.setId("task1");
		node.getButtons().add(new Button("同意", "agree"));
		node.getButtons().add(new Button("自定义", "myBtn"));
		node.getTrigerFlows().addAll(Arrays.asList(flows));
		flowRepository.newInstance().save(srcDefId, Collections.singletonList(node));
	}
}
