/*
 * Exercises task changes: shifting a task from its owner to another user, revoking that shift, and
 * assigning an agent who then completes the task. Each test saves its own instance and task
 * through TaskTestUtil. It drives BpmTaskChange objects made by the repository and checks the
 * outcome through repository lookups, the pending-task table and the operation log. Log types are
 * sorted so the assertions do not depend on the order of writes.
 */
package com.lc.ibps.bpmn.domain;

import static com.lc.ibps.bpmn.BpmnTestUtil.filter;
import static com.lc.ibps.bpmn.TaskTestUtil.identity;
import static com.lc.ibps.bpmn.TaskTestUtil.inst;
import static com.lc.ibps.bpmn.TaskTestUtil.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.BpmOperLogQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskPenddingQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.repository.BpmTaskPenddingRepository;
import com.lc.ibps.bpmn.stub.engine.StubBpmDelegateTask;

/**
 * 任务移交、撤销移交与代理。
 */
public class BpmTaskChangeTest extends BaseTest {

	@Resource
	private BpmTaskChangeRepository bpmTaskChangeRepository;
	@Resource
	private BpmTaskPenddingRepository bpmTaskPenddingRepository;
	@Resource
	private BpmTaskPenddingQueryDao bpmTaskPenddingQueryDao;
	@Resource
	private BpmOperLogQueryDao bpmOperLogQueryDao;

	/**
	 * Collects the operation types logged for the task in alphabetical order. For example, a shift
	 * followed by its revoke gives ["revoke", "shift"].
	 */
	private List<String> logTypes(String taskId) {
		List<String> types = new ArrayList<String>();
		for (BpmOperLogPo log : bpmOperLogQueryDao.query(filter("TASK_ID_", taskId))) {
			types.add(log.getOperType());
		}
		Collections.sort(types);
		return types;
	}

	@Test
	public void shiftAndUnshift() {
		BpmTaskPo task = task(inst(UniqueIdUtil.getId(), "t", null), "n1", "审批", "2");
		// Syncing first puts a pending row for the task in the table, so the later check shows
		// that the shift removes it.
		bpmTaskPenddingRepository.newInstance().syncTaskPendding();
		assertEquals(1, bpmTaskPenddingQueryDao.query(filter("TASK_ID_", task.getId())).size());

		// The change record is owned by "2" and lists one employee assignee, "3".
		BpmTaskChangePo po = new BpmTaskChangePo();
		po.setTaskId(task.getId());
		po.setProcInstId(task.getProcInstId());
		po.setOwnerId("2");
		po.setChangeType("shift");
		po.setStatus("running");
		BpmTaskChangeAssignPo assign = new BpmTaskChangeAssignPo();
		assign.setType("employee");
		assign.setExecutor("3");
		po.setBpmTaskChangeAssignPoList(Arrays.asList(assign));
		BpmTaskChange change = bpmTaskChangeRepository.newInstance(po);
		change.shift("2");

		BpmTaskChangePo saved = bpmTaskChangeRepository.loadCascade(change.getId());
		// For task, executor "3" and status "running", getStatus returns the change type of the
		// matching record.
		assertEquals("shift", bpmTaskChangeRepository.getStatus(task.getId(), "3", "running"));
		assertEquals("shift", saved.getChangeType());
		// Only executor id "3" was set, so the name is expected to be filled in from that id when
		// saved.
		assertEquals("李四", saved.getBpmTaskChangeAssignPoList().get(0).getExecutorName());
		assertEquals(Arrays.asList("shift"), logTypes(task.getId()));
		assertTrue(bpmTaskPenddingQueryDao.query(filter("TASK_ID_", task.getId())).isEmpty());

		// The revoke runs on a domain object rebuilt from the loaded record. It sets the cancel
		// time, logs "revoke", and leaves no running change.
		bpmTaskChangeRepository.newInstance(saved).unshift("2");
		assertNotNull(bpmTaskChangeRepository.get(saved.getId()).getCancelTime());
		assertEquals(Arrays.asList("revoke", "shift"), logTypes(task.getId()));
		assertTrue(bpmTaskChangeRepository.findUserByTask(task.getId(), "running").isEmpty());
		// With no running change, getStatus returns the text "null", not a null reference.
		assertEquals("null", bpmTaskChangeRepository.getStatus(task.getId(), "3", "running"));
	}

	@Test
	public void agentAssignThenComplete() {
		BpmInstPo inst = inst(UniqueIdUtil.getId(), "t", null);
		BpmTaskPo task = task(inst, "n1", "审批", "2");
		// Agents are keyed by the original assignee id "2". Each key maps to the identities who
		// act for that assignee.
		Map<String, List<BpmIdentity>> agents = Collections.singletonMap("2", Arrays.asList(identity("employee", "4")));
		bpmTaskChangeRepository.newInstance().assign(task, agents);

		// Each row maps "oid" to the owner and "id" to the agent.
		List<Map<String, String>> users = bpmTaskChangeRepository.findUserByTask(task.getId(), "running");
		assertEquals(1, users.size());
		assertEquals("2", users.get(0).get("oid"));
		assertEquals("4", users.get(0).get("id"));
		assertEquals(1, bpmTaskChangeRepository.findByInst(Arrays.asList(inst.getId())).size());
		assertEquals(Integer.valueOf(1), bpmTaskChangeRepository.queryCount(filter("TASK_ID_", task.getId())));

		// Completing as agent "4" moves the change from "running" to "finish", with type
		// "assignee", executor "4" and a completion time.
		bpmTaskChangeRepository.newInstance().complete(new StubBpmDelegateTask(task.getId(), "审批", null, null), "4");
		assertTrue(bpmTaskChangeRepository.findByTask(task.getId(), "running").isEmpty());
		BpmTaskChangePo done = bpmTaskChangeRepository.findByTask(task.getId(), "finish").get(0);
		assertEquals("assignee", done.getChangeType());
		assertEquals("4", done.getExecutorId());
		assertNotNull(done.getCompleteTime());
	}
}
