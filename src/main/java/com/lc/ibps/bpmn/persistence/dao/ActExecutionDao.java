/*
 * Engine execution DAO that adds one mapped update, run with a single id through Spring's MyBatis
 * template.
 */
package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.ActExecutionPo;

/**
 * 引擎执行DAO。
 */
@Repository
public class ActExecutionDao extends MyBatisDaoImpl<String, ActExecutionPo> {

	/**
	 * 多实例驳回后调整：删除流程实例根执行以外的执行。
	 */
	public void multipleInstancesRejectAdjust(String id) {
		// The updated-row count from update() is dropped, so callers cannot tell whether anything
		// matched.
		sqlSessionTemplate.update(sql("multipleInstancesRejectAdjust"), id);
	}
}
