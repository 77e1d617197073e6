/*
 * Engine task DAO that adds one mapped update keyed by a single id.
 */
package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.ActTaskPo;

/**
 * 引擎任务DAO。
 */
@Repository
public class ActTaskDao extends MyBatisDaoImpl<String, ActTaskPo> {

	/**
	 * 多实例驳回后调整：引擎任务改挂到流程实例的根执行上。
	 */
	public void multipleInstancesRejectAdjust(String id) {
		// Runs through update(), and the affected-row count is not returned to the caller.
		sqlSessionTemplate.update(sql("multipleInstancesRejectAdjust"), id);
	}
}
