/*
 * Instance query DAO that adds a lookup by engine instance id and a list of direct child instance
 * ids, each passing its argument in a one-entry map.
 */
package com.lc.ibps.bpmn.persistence.dao;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

/**
 * 流程实例查询DAO。
 */
@Repository
public class BpmInstQueryDao extends MyBatisQueryDaoImpl<String, BpmInstPo> {

	/**
	 * 按引擎实例ID获取流程实例。
	 */
	public BpmInstPo getByInstId(String bpmnInstId) {
		return getByKey("getByInstId", Collections.singletonMap("bpmnInstId", bpmnInstId));
	}

	/**
	 * 直接子实例的ID。
	 */
	public List<String> findIdsByParentId(String parentId) {
		// MyBatis selectList returns an empty list, not null, when no child matches; reaching
		// grandchildren takes repeated calls.
		return sqlSessionTemplate.selectList(sql("findIdsByParentId"), Collections.singletonMap("parentId", parentId));
	}
}
