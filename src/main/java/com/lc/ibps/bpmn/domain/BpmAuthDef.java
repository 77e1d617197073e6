/*
 * Domain object for one authorization detail row, created per lookup and wired to its write and
 * query DAOs. BpmAuth creates and deletes these rows when an authorization is saved or removed,
 * and this class adds a bulk rename keyed by process definition key.
 */
package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDefDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDefQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;

/**
 * 流程授权明细 领域模型
 */
@Service
@Scope("prototype")
public class BpmAuthDef extends AbstractDomain<String, BpmAuthDefPo> {
	@Resource
	private BpmAuthDefDao bpmAuthDefDao;
	@Resource
	private BpmAuthDefQueryDao bpmAuthDefQueryDao;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmAuthDefPo> getInternalDao() {
		return bpmAuthDefDao;
	}

	@Override
	protected IQueryDao<String, BpmAuthDefPo> getInternalQueryDao() {
		return bpmAuthDefQueryDao;
	}

	/**
	 * 按流程定义key更新明细中的流程名称
	 * @param defKey
	 * @param defName
	 */
	public void updateNameByDefKey(String defKey, String defName) {
		// Both values go in one map to a single named statement, so every row matched by defKey
		// changes in one call instead of being loaded and saved one at a time.
		update("updateNameByDefKey", null, b().a("defKey", defKey).a("defName", defName).p());
	}
}
