/*
 * Tests adding candidates to a task. Two user ids and one org identity become three assignment
 * rows, each carrying the task's process instance id. An empty identity list is refused with a
 * RuntimeException.
 */
package com.lc.ibps.bpmn.service;

import static com.lc.ibps.bpmn.TaskTestUtil.identity;
import static com.lc.ibps.bpmn.TaskTestUtil.inst;
import static com.lc.ibps.bpmn.TaskTestUtil.task;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;

/**
 * 添加任务候选人。
 */
public class BpmTaskCandidateTest extends BaseTest {

	@Resource
	private BpmTaskService bpmTaskService;
	@Resource
	private BpmTaskAssignRepository bpmTaskAssignRepository;

	@Test
	public void addsCandidateRows() {
		BpmTaskPo task = task(inst(UniqueIdUtil.getId(), "c", null), "n1", "审批", "0");
		// Plain user ids are expected to be stored with type employee.
		bpmTaskService.addAssginUsers(task.getId(), new String[] { "3", "4" });
		bpmTaskService.addAssginer(task.getId(), Arrays.asList(identity("org", "org2")));

		List<BpmTaskAssignPo> rows = bpmTaskAssignRepository.getByTask(task.getId());
		assertEquals(3, rows.size());
		// Rows are turned into type:executor strings and sorted, so the order the repository
		// returns them in does not matter.
		StringBuilder found = new StringBuilder();
		for (BpmTaskAssignPo row : rows) {
			assertEquals(task.getProcInstId(), row.getProcInstId());
			found.append(row.getType()).append(':').append(row.getExecutor()).append(' ');
		}
		assertEquals(Arrays.asList("employee:3", "employee:4", "org:org2"), sorted(found.toString().trim().split(" ")));
	}

	@Test(expected = RuntimeException.class)
	public void emptyCandidatesAreRefused() {
		bpmTaskService.addAssginer(UniqueIdUtil.getId(), Collections.<BpmIdentity>emptyList());
	}

	/**
	 * Sorts the array in place and wraps it, so the returned list is fixed-size and backed by the
	 * array.
	 */
	private static List<String> sorted(String[] items) {
		Arrays.sort(items);
		return Arrays.asList(items);
	}
}
