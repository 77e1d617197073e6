/*
 * Persists process tasks as BpmTask beans over BpmTaskPo data and answers task lookups by
 * instance, node, related task, lock holder and user. Both public queryByUser overloads merge the
 * user id and parsed group ids into one parameter map through userParams. They then run
 * BpmTaskQueryDao.queryByUser with the page and hand any non-empty result to
 * BpmTaskCallble.transfer with TRANS_PAGE_SIZE.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.org.api.IPartyEntityService;

/**
 * 流程任务仓库实现。
 */
@Repository
public class BpmTaskRepositoryImpl extends AbstractRepository<String, BpmTaskPo, BpmTask> implements BpmTaskRepository {

	@Resource
	private BpmTaskQueryDao bpmTaskQueryDao;

	@Override
	public BpmTask newInstance() {
		return newInstance(new BpmTaskPo());
	}

	@Override
	public BpmTask newInstance(BpmTaskPo po) {
		BpmTask bpmTask = AppUtil.getBean(BpmTask.class);
		bpmTask.setData(po);
		return bpmTask;
	}

	@Override
	protected IQueryDao<String, BpmTaskPo> getQueryDao() {
		return bpmTaskQueryDao;
	}

	/** 执行人名称转换的分页大小 */
	private static final int TRANS_PAGE_SIZE = 100;

	@Override
	public String isLock(String taskId) {
		// Calls getLockUser with a null user, so the result is whatever the DAO gives for the task
		// alone. isLockByUserId below differs only in passing a user id.
		return bpmTaskQueryDao.getLockUser(taskId, null);
	}

	@Override
	public String isLockByUserId(String taskId, String userId) {
		return bpmTaskQueryDao.getLockUser(taskId, userId);
	}

	@Override
	public List<BpmTaskPo> findByInstUser(String instId, String userId) {
		return findByKey("findByInstUser", b().a("instId", instId).a("userId", userId).p());
	}

	@Override
	public List<BpmTaskPo> findByInstId(String instId) {
		return findByKey("findByInstId", b().a("instId", instId).p());
	}

	@Override
	public List<BpmTaskPo> findByInstAndNode(String instId, String nodeId) {
		return findByKey("findByInstAndNode", b().a("instId", instId).a("nodeId", nodeId).p());
	}

	@Override
	public BpmTaskPo getByRelateTask(String taskId) {
		return getByKey("findByRelateTask", b().a("taskId", taskId).p());
	}

	@Override
	public BpmTaskPo getTaskId(String taskId) {
		return getByRelateTask(taskId);
	}

	@Override
	public List<BpmTaskPo> queryByUser(String userId, Map<String, String> groupMap, Page page) {
		// A fresh HashMap carries the parameters here, so only userId and groups reach the DAO
		// besides the page.
		return queryByUser(userParams(userId, groupMap, new HashMap<String, Object>()), page);
	}

	@Override
	public List<BpmTaskPo> queryByUser(String userId, Map<String, String> groupMap, QueryFilter filter) {
		// userParams writes userId and groups into the map returned by filter.getParams(),
		// replacing any entries of those names there.
		return queryByUser(userParams(userId, groupMap, filter.getParams()), filter.getPage());
	}

	private List<BpmTaskPo> queryByUser(Map<String, Object> params, Page page) {
		List<BpmTaskPo> list = bpmTaskQueryDao.queryByUser(params, page);
		// transfer runs only when the DAO list is non-empty. The list object the DAO returned is
		// passed back either way.
		if (BeanUtils.isNotEmpty(list)) {
			BpmTaskCallble.transfer(AppUtil.getBean(IPartyEntityService.class), list, TRANS_PAGE_SIZE, true);
		}
		return list;
	}

	private Map<String, Object> userParams(String userId, Map<String, String> groupMap, Map<String, Object> params) {
		// Each groupMap entry maps a group type to comma-separated ids, so {"org": "a,b"} adds one
		// group with type org and ids [a, b]. Entries whose split gives no ids are left out, and a
		// null groupMap leaves groups empty.
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		if (groupMap != null) {
			for (Map.Entry<String, String> entry : groupMap.entrySet()) {
				String[] ids = StringUtil.split(entry.getValue(), ",");
				if (BeanUtils.isNotEmpty(ids)) {
					groups.add(b().a("type", entry.getKey()).a("ids", ids).p());
				}
			}
		}
		params.put("userId", userId);
		params.put("groups", groups);
		return params;
	}
}
