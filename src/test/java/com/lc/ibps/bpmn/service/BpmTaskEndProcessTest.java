/*
 * Tests ending processes from a comma-separated list of task ids. Two running instances each get
 * an engine execution row and a candidate task. A third instance is deleted first, so its task has
 * no instance. Afterwards the two running instances are removed and moved to history with
 * manual-end status, each with one manual-end log holding the given reason, while the orphan task
 * stays.
 */
package com.lc.ibps.bpmn.service;

import static com.lc.ibps.bpmn.BpmnTestUtil.filter;
import static com.lc.ibps.bpmn.TaskTestUtil.identity;
import static com.lc.ibps.bpmn.TaskTestUtil.inst;
import static com.lc.ibps.bpmn.TaskTestUtil.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.service.BpmTaskManagerService;
import com.lc.ibps.bpmn.persistence.dao.BpmOperLogQueryDao;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.ActExecutionRepository;
import com.lc.ibps.bpmn.repository.BpmInstHisRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

/**
 * 按任务人工终止流程。
 */
public class BpmTaskEndProcessTest extends BaseTest {

	@Resource
	private BpmTaskManagerService bpmTaskManagerService;
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private BpmTaskAssignRepository bpmTaskAssignRepository;
	@Resource
	private BpmInstRepository bpmInstRepository;
	@Resource
	private BpmInstHisRepository bpmInstHisRepository;
	@Resource
	private ActExecutionRepository actExecutionRepository;
	@Resource
	private BpmOperLogQueryDao bpmOperLogQueryDao;

	/**
	 * Creates the engine execution row under the instance's engine id, used as both execution id
	 * and process instance id. It then adds a task on node n1 with owner 0 and employee 3 as
	 * candidate.
	 */
	private BpmTaskPo running(BpmInstPo inst) {
		ActExecutionPo exec = new ActExecutionPo();
		exec.setId(inst.getBpmnInstId());
		exec.setProcInstId(inst.getBpmnInstId());
		actExecutionRepository.newInstance(exec).create();
		return task(inst, "n1", "审批", "0", identity("employee", "3"));
	}

	/**
	 * Every trace of the running instance must be gone: the task, its candidates, the engine
	 * execution and the instance row. The history row must hold manual-end status and an end time.
	 */
	private void assertEnded(BpmInstPo inst, BpmTaskPo task) {
		assertNull(bpmTaskRepository.get(task.getId()));
		assertTrue(bpmTaskAssignRepository.getByTask(task.getId()).isEmpty());
		assertNull(actExecutionRepository.get(inst.getBpmnInstId()));
		assertNull(bpmInstRepository.get(inst.getId()));
		BpmInstHisPo his = bpmInstHisRepository.get(inst.getId());
		assertEquals(ProcInstStatus.STATUS_MANUAL_END.getKey(), his.getStatus());
		assertNotNull(his.getEndTime());

		List<BpmOperLogPo> logs = bpmOperLogQueryDao.query(filter("TASK_ID_", task.getId()));
		assertEquals(1, logs.size());
		assertEquals(BpmOperTypeEnum.MANUAL_END.getKey(), logs.get(0).getOperType());
		assertEquals("不再需要", logs.get(0).getContent());
	}

	@Test
	public void endsEveryInstancePastOneWithoutInstance() throws Exception {
		BpmInstPo a = inst(UniqueIdUtil.getId(), "e", null);
		BpmInstPo b = inst(UniqueIdUtil.getId(), "e", null);
		BpmInstPo gone = inst(UniqueIdUtil.getId(), "e", null);
		BpmTaskPo orphan = task(gone, "n1", "审批", "2");
		// Deleting the instance leaves its task behind, so the task's instance is missing.
		bpmInstRepository.newInstance().delete(gone.getId());
		BpmTaskPo ta = running(a);
		BpmTaskPo tb = running(b);

		// The orphan comes first in the list, so the run must get past it to end the other two.
		bpmTaskManagerService.endProcessByTaskIds(orphan.getId() + "," + ta.getId() + "," + tb.getId(), "inner", "不再需要", "1");

		assertEnded(a, ta);
		assertEnded(b, tb);
		assertNotNull(bpmTaskRepository.get(orphan.getId()));
	}
}
