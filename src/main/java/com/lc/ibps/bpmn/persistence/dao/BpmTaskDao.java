/*
 * Write-side MyBatis DAO for process tasks, adding one named update keyed by a task id.
 */
package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * 流程任务DAO。
 */
@Repository
public class BpmTaskDao extends MyBatisDaoImpl<String, BpmTaskPo> {

	/**
	 * 多实例驳回后调整：任务改挂到流程实例的根执行上。
	 */
	public void multipleInstancesRejectAdjust(String id) {
		// The statement named multipleInstancesRejectAdjust is looked up through sql(), and the
		// task id is its only parameter.
		sqlSessionTemplate.update(sql("multipleInstancesRejectAdjust"), id);
	}
}
