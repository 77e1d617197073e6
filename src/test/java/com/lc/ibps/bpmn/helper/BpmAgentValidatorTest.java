/*
 * Tests agent lookup and validation for process key "leave". Each test stores agent rows for a
 * fresh delegator id through the repository, and their condition rows through the DAO. It then
 * calls BpmAgentValidator.findAgents and, in the second test, validateAgent with process
 * variables. The expected id lists follow creation order, and the agent helper gives every stored
 * row a strictly increasing create time.
 */
package com.lc.ibps.bpmn.helper;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.persistence.dao.BpmAgentConditionDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentConditionPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAgentPo;
import com.lc.ibps.bpmn.repository.BpmAgentRepository;

public class BpmAgentValidatorTest extends BaseTest {

	private static final long DAY = 24L * 3600 * 1000;
	/**
	 * With the variables of the second test (days 5, type "sick"), HOLDS is met because 5 >= 3,
	 * and FAILS is not met because the type is not "annual".
	 */
	private static final String HOLDS = "[{\"key\":\"days\",\"op\":\">=\",\"value\":\"3\"}]";
	private static final String FAILS = "[{\"key\":\"type\",\"op\":\"==\",\"value\":\"annual\"}]";

	@Resource
	private BpmAgentRepository repository;
	@Resource
	private BpmAgentConditionDao conditionDao;

	/**
	 * Counter added to the current time for each row's create time. Rows created within the same
	 * millisecond still get distinct, increasing timestamps. It only grows and lives per test
	 * instance.
	 */
	private long order;

	@Test
	public void findAgentsByTypeAndKey() {
		String delegator = UniqueIdUtil.getId();
		String all = agent(delegator, BpmAgentPo.AGENT_TYPE_ALL, null, -1, 1);
		String part = agent(delegator, BpmAgentPo.AGENT_TYPE_PART, "leave", -1, 1);
		// A part agent for process "other" is the only one of the four that findAgents is expected
		// to leave out.
		agent(delegator, BpmAgentPo.AGENT_TYPE_PART, "other", -1, 1);
		String cond = agent(delegator, BpmAgentPo.AGENT_TYPE_CONDITION, "leave", -1, 1, HOLDS);

		List<BpmAgentPo> agents = BpmAgentValidator.findAgents("leave", Collections.singletonList(Collections.singletonMap("id", delegator)));
		assertEquals(Arrays.asList(all, part, cond), idsOf(agents));
		// The condition agent comes back with its condition rows attached.
		assertEquals(HOLDS, agents.get(2).getBpmAgentConditionPoList().get(0).getCondition());
	}

	@Test
	public void validateAgentDropsByDateAndJudgesEachConditionAgentAlone() {
		String delegator = UniqueIdUtil.getId();
		String inRange = agent(delegator, BpmAgentPo.AGENT_TYPE_ALL, null, -1, 1);
		// Expired: effective from three days ago until one day ago.
		agent(delegator, BpmAgentPo.AGENT_TYPE_ALL, null, -3, -1);
		// Not yet effective: the window starts tomorrow.
		agent(delegator, BpmAgentPo.AGENT_TYPE_PART, "leave", 1, 3);
		// Each of these two agents has one met and one failing condition, in either order, and
		// both are expected to be kept.
		String firstHolds = agent(delegator, BpmAgentPo.AGENT_TYPE_CONDITION, "leave", -1, 1, HOLDS, FAILS);
		String lastHolds = agent(delegator, BpmAgentPo.AGENT_TYPE_CONDITION, "leave", -1, 1, FAILS, HOLDS);
		// Expected to be dropped: neither an empty JSON array nor a plain expression string counts
		// as a met condition.
		agent(delegator, BpmAgentPo.AGENT_TYPE_CONDITION, "leave", -1, 1, "[]", "amount>1000");
		agent(delegator, BpmAgentPo.AGENT_TYPE_CONDITION, "leave", -1, 1, FAILS);

		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("days", 5);
		vars.put("type", "sick");
		List<BpmAgentPo> agents = BpmAgentValidator.findAgents("leave", Collections.singletonList(Collections.singletonMap("id", delegator)));
		// findAgents returns all seven rows regardless of dates and conditions; only validateAgent
		// filters them.
		assertEquals(7, agents.size());
		assertEquals(Arrays.asList(inRange, firstHolds, lastHolds), idsOf(BpmAgentValidator.validateAgent(agents, vars)));
	}

	/**
	 * Stores an agent of the given type for the delegator with agenter id "3". The agent is
	 * effective from now plus fromDays to now plus toDays, where negative values lie in the past.
	 * The helper then stores one condition row per extra argument, linked through the id assigned
	 * to the agent while storing, and returns that id.
	 */
	private String agent(String delegator, String type, String defKey, int fromDays, int toDays, String... conditions) {
		long now = System.currentTimeMillis();
		BpmAgentPo po = new BpmAgentPo();
		po.setDelegatorId(delegator);
		po.setAgenterId("3");
		po.setAgentType(type);
		po.setProcDefKey(defKey);
		// DAY is a long, so fromDays * DAY is computed in long arithmetic and cannot overflow int.
		po.setEffectiveTime(new Date(now + fromDays * DAY));
		po.setExpiryTime(new Date(now + toDays * DAY));
		po.setCreateTime(new Date(now + order++));
		repository.newInstance(po).create();
		for (String condition : conditions) {
			BpmAgentConditionPo c = new BpmAgentConditionPo();
			c.setId(UniqueIdUtil.getId());
			c.setMainId(po.getId());
			c.setCondition(condition);
			c.setCreateTime(new Date(now + order++));
			conditionDao.create(c);
		}
		return po.getId();
	}

	private List<String> idsOf(List<BpmAgentPo> agents) {
		List<String> list = new ArrayList<String>();
		for (BpmAgentPo agent : agents) {
			list.add(agent.getId());
		}
		return list;
	}
}
