/*
 * Checks that BpmUtil.createBpmOperLog stores an operation log in two ways. By default it writes
 * directly. When the system property com.lc.disruptor.enabled is "true", it writes through the
 * disruptor engine. Each log is built by BpmOperLogBuilder for a LOCK operation on a new task,
 * then read back by id or counted by task id.
 */
package com.lc.ibps.bpmn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.TaskTestUtil;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.builder.BpmOperLogBuilder;
import com.lc.ibps.bpmn.persistence.dao.BpmOperLogQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * 流程操作日志：直接写入或经异步引擎写入。
 */
public class BpmOperLogTest extends BaseTest {

	@Resource
	private BpmOperLogQueryDao bpmOperLogQueryDao;

	/**
	 * Counts the stored logs whose TASK_ID_ matches, to see whether an asynchronous write has
	 * arrived.
	 */
	private int count(String taskId) {
		return bpmOperLogQueryDao.query(BpmnTestUtil.filter("TASK_ID_", taskId)).size();
	}

	/**
	 * Each call makes a new instance and task, so the count for its task id starts at zero.
	 */
	private BpmOperLogPo log() {
		BpmTaskPo task = TaskTestUtil.task(TaskTestUtil.inst(UniqueIdUtil.getId(), "o", null), "n1", "审批", "2");
		return BpmOperLogBuilder.build(task, BpmOperTypeEnum.LOCK, "2");
	}

	@Test
	public void writesDirectly() {
		BpmOperLogPo po = log();
		// The property is not set, so the write is synchronous and the row can be read straight
		// after the call.
		assertFalse(DisruptorEngine.isDisruptorInvoke());
		BpmUtil.createBpmOperLog(po);
		BpmOperLogPo saved = bpmOperLogQueryDao.get(po.getId());
		assertEquals("lock", saved.getOperType());
		assertEquals("n1", saved.getNodeId());
		assertEquals("2", saved.getCreateBy());
	}

	@Test
	public void writesThroughDisruptorWhenEnabled() throws InterruptedException {
		BpmOperLogPo po = log();
		// The property is set only around this one call and cleared in finally, so other tests
		// still run in direct mode.
		System.setProperty("com.lc.disruptor.enabled", "true");
		try {
			assertTrue(DisruptorEngine.isDisruptorInvoke());
			BpmUtil.createBpmOperLog(po);
		} finally {
			System.clearProperty("com.lc.disruptor.enabled");
		}
		// The write is asynchronous. Poll up to 100 times at 50 ms (about 5 s) until the row shows
		// up, then require exactly one row.
		for (int i = 0; i < 100 && count(po.getTaskId()) == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(1, count(po.getTaskId()));
	}
}
