/*
 * Tests task reads through BpmTaskService, the owner-name filling of BpmTaskCallble, and the
 * current-node text built by BpmInstBuilder. setUp creates two tasks in a fresh instance. One task
 * is owned by user 2. The other has owner 0, with employee 3 and role role1 as candidates. Lists
 * are compared as sorted ids, so result order does not matter.
 */
package com.lc.ibps.bpmn.repository.impl;

import static com.lc.ibps.bpmn.BpmnTestUtil.filter;
import static com.lc.ibps.bpmn.TaskTestUtil.identity;
import static com.lc.ibps.bpmn.TaskTestUtil.inst;
import static com.lc.ibps.bpmn.TaskTestUtil.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.helper.BpmInstBuilder;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.org.api.IPartyEntityService;

/**
 * 任务查询、执行人、访问判断、执行人名称及实例当前节点。
 */
public class BpmTaskQueryTest extends BaseTest {

	@Resource
	private BpmTaskService bpmTaskService;
	@Resource
	private IPartyEntityService partyEntityService;
	@Resource
	private BpmApproveRepository bpmApproveRepository;

	private BpmInstPo inst;
	private BpmTaskPo owned;
	private BpmTaskPo shared;

	@Before
	public void setUp() {
		inst = inst(UniqueIdUtil.getId(), "q", null);
		owned = task(inst, "n1", "审批", "2");
		shared = task(inst, "n2", "复核", "0", identity("employee", "3"), identity("role", "role1"));
	}

	/**
	 * Turns IBpmTask items, or maps read under key, into a sorted id list. key is unused for
	 * tasks, which is why task calls pass null. A map missing the key throws on toString.
	 */
	private static List<String> ids(List<?> items, String key) {
		List<String> ids = new ArrayList<String>();
		for (Object item : items) {
			ids.add(item instanceof IBpmTask ? ((IBpmTask) item).getId() : ((Map<?, ?>) item).get(key).toString());
		}
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void readsTasks() {
		assertEquals("审批", bpmTaskService.getByTaskId(owned.getId()).getName());
		assertEquals(Arrays.asList(owned.getId()), ids(bpmTaskService.getTaskByInstUser(inst.getId(), "2"), null));
		// User 3 reaches only the shared task, where it is an employee candidate.
		assertEquals(Arrays.asList(shared.getId()), ids(bpmTaskService.getTaskByInstUser(inst.getId(), "3"), null));
		assertEquals(2, bpmTaskService.getAllTask(filter("PROC_INST_ID_", inst.getId())).size());
		// An empty task id is refused with a RuntimeException carrying this message.
		try {
			bpmTaskService.getByTaskId("");
			fail();
		} catch (RuntimeException e) {
			assertEquals("任务ID为空！", e.getMessage());
		}
	}

	@Test
	public void executorsAndAccess() {
		assertEquals(Arrays.asList("2"), ids(bpmTaskService.getUserByTask(owned.getId()), "id"));
		assertEquals(Arrays.asList("2", "3"), ids(bpmTaskService.getUserByTask(shared.getId()), "id"));
		List<BpmIdentity> assigners = bpmTaskService.getTaskAssginer(shared.getId());
		assertEquals(2, assigners.size());
		for (BpmIdentity identity : assigners) {
			// The employee candidate keeps type employee, while the role candidate comes back with
			// type party.
			assertEquals("3".equals(identity.getId()) ? "employee" : "party", identity.getType());
		}

		// Access is granted to the owner, to an employee candidate, and to any user whose groups
		// include role1. A user with only the unrelated group org2 is refused.
		assertTrue(bpmTaskService.canAccessTask(owned.getId(), "2", Collections.<String>emptyList()));
		assertTrue(bpmTaskService.canAccessTask(shared.getId(), "3", Collections.<String>emptyList()));
		assertTrue(bpmTaskService.canAccessTask(shared.getId(), "9", Arrays.asList("role1")));
		assertFalse(bpmTaskService.canAccessTask(shared.getId(), "5", Arrays.asList("org2")));
	}

	@Test
	public void queriesByUserWithNames() {
		String user = UniqueIdUtil.getId();
		String role = UniqueIdUtil.getId();
		// Three more tasks: one owned by the fresh user, one for a fresh role the user holds, and
		// one for another employee. The user should therefore see two of them.
		task(inst, "n3", "a", user);
		task(inst, "n3", "b", "0", identity("role", role));
		task(inst, "n3", "c", "0", identity("employee", "5"));
		Map<String, String> groups = Collections.singletonMap("role", role);
		// The cast to Page selects the overload that takes a page.
		assertEquals(2, bpmTaskService.queryByUser(user, groups, (Page) null).size());
		// The count is the total of 2 even though the page holds only one row.
		assertEquals(Integer.valueOf(2), bpmTaskService.countByUser(user, groups, new Page(1, 1)));
		// The filter overload returns JSON text; counting procInstId entries for this instance
		// should give one per visible task, here 2.
		assertEquals(2, StringUtils.countMatches(bpmTaskService.queryByUser(user, groups, filter("PROC_INST_ID_", inst.getId())), "\"procInstId\":\"" + inst.getId() + "\""));

		List<IBpmTask> mine = bpmTaskService.queryByUser("3", null, new Page(1, 100));
		BpmTaskPo found = (BpmTaskPo) mine.get(indexOf(mine, shared.getId()));
		// For a task with candidates, the owner name joins the candidates' names and the party
		// type name joins their type names, in the same order.
		assertEquals("李四,审批人", found.getOwnerName());
		assertEquals("员工,角色", found.getPartyTypeName());
	}

	/**
	 * Returns -1 when the id is absent, which makes the following get throw.
	 */
	private static int indexOf(List<IBpmTask> tasks, String id) {
		for (int i = 0; i < tasks.size(); i++) {
			if (tasks.get(i).getId().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void callableTransfersPagesInParallel() {
		BpmTaskPo other = task(inst, "n4", "d", "4");
		List<BpmTaskPo> list = Arrays.asList(owned, shared, other);
		// transfer sets owner names on the task objects it is given, so the assertions read the
		// same instances.
		BpmTaskCallble.transfer(partyEntityService, list, 1, true);
		assertEquals("张三", owned.getOwnerName());
		assertEquals("李四,审批人", shared.getOwnerName());
		assertEquals("王五", other.getOwnerName());
	}

	@Test
	public void instBuilderSetsCurrentNode() {
		task(inst, "n2", "复核", "4");
		BpmInstBuilder.build(Arrays.asList(inst));
		// Two open tasks in one instance are joined with a comma.
		assertEquals("审批,复核", inst.getCurNode());

		BpmInstPo parent = inst(UniqueIdUtil.getId(), "q", null);
		approve(parent, "子流程", 1);
		approve(inst(UniqueIdUtil.getId(), "q", parent.getId()), "审批", 2);
		BpmInstBuilder.build(parent);
		// A parent instance shows its own latest approval name, a dot, then its child instance's
		// approval name.
		assertEquals("子流程.审批", parent.getCurNode());
		BpmInstPo single = inst(UniqueIdUtil.getId(), "q", null);
		approve(single, "审批", 3);
		BpmInstBuilder.build(single);
		assertEquals("审批", single.getCurNode());
	}

	/**
	 * The epoch-millisecond create time orders approvals across the instances in the test.
	 */
	private void approve(BpmInstPo inst, String taskName, long time) {
		BpmApprovePo approve = new BpmApprovePo();
		approve.setProcInstId(inst.getId());
		approve.setTaskName(taskName);
		approve.setCreateTime(new Date(time));
		bpmApproveRepository.newInstance(approve).create();
	}
}
