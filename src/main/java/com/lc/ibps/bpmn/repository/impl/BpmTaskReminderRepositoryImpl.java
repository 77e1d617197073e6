/*
 * Persists node reminder settings as BpmTaskReminder beans over BpmTaskReminderPo data, with
 * BpmTaskReminderQueryDao behind AbstractRepository. Lookups go by process definition, optionally
 * narrowed to one node, and both use the same findByDefIdAndNodeId statement.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmTaskReminder;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;

/**
 * 节点催办仓库实现。
 */
@Repository
public class BpmTaskReminderRepositoryImpl extends AbstractRepository<String, BpmTaskReminderPo, BpmTaskReminder> implements BpmTaskReminderRepository {

	@Resource
	private BpmTaskReminderQueryDao bpmTaskReminderQueryDao;

	@Override
	public BpmTaskReminder newInstance() {
		return newInstance(new BpmTaskReminderPo());
	}

	@Override
	public BpmTaskReminder newInstance(BpmTaskReminderPo po) {
		BpmTaskReminder bpmTaskReminder = AppUtil.getBean(BpmTaskReminder.class);
		bpmTaskReminder.setData(po);
		return bpmTaskReminder;
	}

	@Override
	protected IQueryDao<String, BpmTaskReminderPo> getQueryDao() {
		return bpmTaskReminderQueryDao;
	}

	@Override
	public List<BpmTaskReminderPo> findByDefIdAndNodeId(String defId, String nodeId) {
		// defId and nodeId are passed under those names, and a null nodeId is passed on as it is
		// rather than dropped.
		return findByKey("findByDefIdAndNodeId", b().a("defId", defId).a("nodeId", nodeId).p());
	}

	@Override
	public List<BpmTaskReminderPo> findByDefId(String defId) {
		// Reuses the node-level lookup with nodeId null, so definition-wide results depend on how
		// the findByDefIdAndNodeId statement treats a null nodeId.
		return findByDefIdAndNodeId(defId, null);
	}
}
