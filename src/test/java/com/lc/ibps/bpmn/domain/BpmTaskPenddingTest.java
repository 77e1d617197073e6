/*
 * Checks that syncTaskPendding copies saved tasks into the pending table and drops pending rows
 * whose task does not exist. It also checks that pending rows can be removed by task id or by
 * definition id, either through the repository directly or through BpmUtil's remove events. Counts
 * are taken by querying the pending table on one column.
 */
package com.lc.ibps.bpmn.domain;

import static com.lc.ibps.bpmn.BpmnTestUtil.filter;
import static com.lc.ibps.bpmn.TaskTestUtil.inst;
import static com.lc.ibps.bpmn.TaskTestUtil.task;
import static org.junit.Assert.assertEquals;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskPenddingQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPenddingPo;
import com.lc.ibps.bpmn.repository.BpmTaskPenddingRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

/**
 * 待办表的同步与删除。
 */
public class BpmTaskPenddingTest extends BaseTest {

	@Resource
	private BpmTaskPenddingRepository bpmTaskPenddingRepository;
	@Resource
	private BpmTaskPenddingQueryDao bpmTaskPenddingQueryDao;
	@Resource
	private BpmTaskRepository bpmTaskRepository;

	/**
	 * Counts pending rows whose given column equals the value.
	 */
	private int count(String field, String value) {
		return bpmTaskPenddingQueryDao.query(filter(field, value)).size();
	}

	@Test
	public void syncInsertsRunningAndRemovesFinished() {
		BpmInstPo inst = inst(UniqueIdUtil.getId(), "p", null);
		String t1 = task(inst, "n1", "审批", "2").getId();
		String t2 = task(inst, "n2", "复核", "3").getId();
		// This pending row points at a task id that was never saved as a task, so sync is expected
		// to remove it.
		BpmTaskPenddingPo over = new BpmTaskPenddingPo();
		over.setTaskId(UniqueIdUtil.getId());
		over.setProcDefId(inst.getProcDefId());
		bpmTaskPenddingRepository.newInstance(over).create();

		bpmTaskPenddingRepository.newInstance().syncTaskPendding();
		assertEquals(2, count("PROC_DEF_ID_", inst.getProcDefId()));
		assertEquals(0, count("TASK_ID_", over.getTaskId()));

		// After the task is deleted, a second sync drops its pending row and keeps the other.
		bpmTaskRepository.newInstance().delete(t2);
		bpmTaskPenddingRepository.newInstance().syncTaskPendding();
		assertEquals(1, count("TASK_ID_", t1));
		assertEquals(0, count("TASK_ID_", t2));
	}

	@Test
	public void removesByTaskAndDefinition() {
		BpmInstPo a = inst(UniqueIdUtil.getId(), "p", null);
		BpmInstPo b = inst(UniqueIdUtil.getId(), "p", null);
		BpmInstPo c = inst(UniqueIdUtil.getId(), "p", null);
		String t1 = task(a, "n1", "审批", "2").getId();
		String t2 = task(a, "n2", "复核", "2").getId();
		task(b, "n1", "审批", "2");
		task(c, "n1", "审批", "2");
		bpmTaskPenddingRepository.newInstance().syncTaskPendding();

		// Each removal route is used once: the repository call for t1 and the published event for
		// t2. Both leave none of a's rows.
		bpmTaskPenddingRepository.newInstance().removeByTaskId(t1);
		BpmUtil.publishTaskPenddingRemoveEventByTaskId(t2);
		assertEquals(0, count("PROC_DEF_ID_", a.getProcDefId()));

		// Definition-level removal is tested the same way: the repository for b and the event for
		// c.
		bpmTaskPenddingRepository.newInstance().removeByProcDefId(b.getProcDefId());
		BpmUtil.publishTaskPenddingRemoveEventByProcDefId(c.getProcDefId());
		assertEquals(0, count("PROC_DEF_ID_", b.getProcDefId()));
		assertEquals(0, count("PROC_DEF_ID_", c.getProcDefId()));
	}
}
