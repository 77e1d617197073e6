/*
 * Read-side DAO for process tasks with two custom queries: a per-user task list that can be paged
 * or not, and a lookup of who holds a task's lock. Both run through the inherited
 * sqlSessionTemplate and resolve statement names with sql().
 */
package com.lc.ibps.bpmn.persistence.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.RowBounds;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.framework.persistence.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * 流程任务查询DAO。
 */
@Repository
public class BpmTaskQueryDao extends MyBatisQueryDaoImpl<String, BpmTaskPo> {

	/**
	 * 按用户查询任务，page为空时不分页。
	 */
	public List<BpmTaskPo> queryByUser(Map<String, Object> params, Page page) {
		// A null page returns the whole result list with no row limits.
		if (page == null) {
			return sqlSessionTemplate.selectList(sql("queryByUser"), params);
		}
		// Paging uses a MyBatis RowBounds built from the page's start index and limit, e.g. start
		// 20 and limit 10 return rows 21 to 30.
		return sqlSessionTemplate.selectList(sql("queryByUser"), params, new RowBounds(page.getStartIndex(), page.getLimit()));
	}

	/**
	 * 任务的锁定人；userId不为空时只看其他用户的锁定。
	 */
	public String getLockUser(String taskId, String userId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("taskId", taskId);
		// The lock-state filter is always BpmTaskPo.LOCK, so callers supply only the task and the
		// user.
		params.put("lockState", BpmTaskPo.LOCK);
		// userId goes into the map even when it is null, and the statement decides what a null
		// user means.
		params.put("userId", userId);
		// selectOne returns null when no row matches and throws if more than one row does.
		return sqlSessionTemplate.selectOne(sql("getLockUser"), params);
	}
}
