/*
 * Task change query DAO that adds one lookup, reading a single change type for a given task, user
 * and status.
 */
package com.lc.ibps.bpmn.persistence.dao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;

/**
 * 任务变更查询DAO。
 */
@Repository
public class BpmTaskChangeQueryDao extends MyBatisQueryDaoImpl<String, BpmTaskChangePo> {

	/**
	 * 用户作为原所属人或执行人时，任务在该状态下最近一条变更的类型，没有时为null。
	 */
	public Object getStatus(String taskId, String userId, String status) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("taskId", taskId);
		params.put("userId", userId);
		params.put("status", status);
		// MyBatis selectOne returns null for no row and throws if the statement yields more than
		// one. The result is typed Object, so callers must cast it.
		return sqlSessionTemplate.selectOne(sql("getStatus"), params);
	}
}
