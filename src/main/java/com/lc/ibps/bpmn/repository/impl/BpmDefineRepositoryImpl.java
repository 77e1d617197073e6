/*
 * Spring repository for process definitions that loads the definition XML on demand through
 * BpmDefineXmlRepository, keyed by the definition's ID. get and findAll always attach the XML,
 * getByDefId attaches it only when asked, and the key and creator lookups return bare records.
 * query narrows a non-super user's search to the definition keys they created or hold a management
 * grant for, using BpmAuthDefRepository. parse picks a strategy by data format to read exported
 * data.
 */
package com.lc.ibps.bpmn.repository.impl;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.core.strategy.BpmDefStrategyFactory;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmAuthDefRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmDefineXmlRepository;

/**
 * 流程定义仓库实现。
 */
@Repository
public class BpmDefineRepositoryImpl extends AbstractRepository<String, BpmDefinePo, BpmDefine> implements BpmDefineRepository {

	@Resource
	private BpmDefineQueryDao bpmDefineQueryDao;
	/**
	 * Source of the XML that withData attaches.
	 */
	@Resource
	private BpmDefineXmlRepository bpmDefineXmlRepository;
	/**
	 * Supplies the management grants used by query.
	 */
	@Resource
	private BpmAuthDefRepository bpmAuthDefRepository;

	@Override
	public BpmDefine newInstance() {
		return newInstance(new BpmDefinePo());
	}

	@Override
	public BpmDefine newInstance(BpmDefinePo po) {
		BpmDefine bpmDefine = AppUtil.getBean(BpmDefine.class);
		bpmDefine.setData(po);
		return bpmDefine;
	}

	@Override
	protected IQueryDao<String, BpmDefinePo> getQueryDao() {
		return bpmDefineQueryDao;
	}

	@Override
	public BpmDefinePo get(String id) {
		// Unlike the base get, this always loads the XML.
		return getByDefId(id, true);
	}

	/**
	 * 全部定义，带XML。
	 */
	@Override
	public List<BpmDefinePo> findAll() {
		// Loads every definition, then fetches the XML of each one, at one extra query per
		// definition.
		List<BpmDefinePo> list = super.findAll();
		for (BpmDefinePo po : list) {
			withData(po, true);
		}
		return list;
	}

	@Override
	public BpmDefinePo getByDefId(String defId) {
		return getByDefId(defId, false);
	}

	@Override
	public BpmDefinePo getByDefId(String defId, boolean needData) {
		// super.get is used because this class's get would force needData to true. A null result
		// passes through withData unchanged.
		return withData(super.get(defId), needData);
	}

	@Override
	public BpmDefinePo getByDefKey(String defKey, boolean needData) {
		// getMainByDefKey selects the main version for the key, and the XML is attached only as
		// requested.
		return withData(getByKey("getMainByDefKey", defKey), needData);
	}

	/**
	 * needData为true时带上XML。
	 */
	private BpmDefinePo withData(BpmDefinePo po, boolean needData) {
		// The null check lets a missing record pass straight through. The XML is looked up by the
		// definition's own ID.
		if (po != null && needData) {
			po.setBpmDefineXmlPo(bpmDefineXmlRepository.get(po.getId()));
		}
		return po;
	}

	@Override
	public List<BpmDefinePo> findByDefKey(String defKey) {
		return findByKey("findByDefKey", defKey);
	}

	@Override
	public Integer getMaxVersion(String defKey) {
		// The single number the named query yields is returned as is, through the count helper.
		return countByKey("getMaxVersion", defKey);
	}

	@Override
	public String getDefIdByBpmnDefId(String bpmnDefId) {
		// Loads the whole record only to read its ID, and returns null when no definition matches.
		BpmDefinePo po = getByBpmnDefId(bpmnDefId);
		return po == null ? null : po.getId();
	}

	@Override
	public BpmDefinePo getByBpmnDefId(String bpmnDefId) {
		return getByKey("getByBpmnDefId", bpmnDefId);
	}

	@Override
	public List<BpmDefinePo> findByCreatorId(String userId) {
		return findByKey("findByCreatorId", userId);
	}

	@Override
	public List<BpmDefinePo> findCallActivity(String parentDefId) {
		return findByKey("findCallActivity", b().a("parentDefId", parentDefId).p());
	}

	@Override
	public BpmDefinePo getCallActivity(String parentDefId, String parentNodeId, String srcDefId) {
		// Reuses the list query findCallActivity with the node and source definition added, and
		// returns a single record.
		return getByKey("findCallActivity", b().a("parentDefId", parentDefId).a("parentNodeId", parentNodeId)
				.a("srcDefId", srcDefId).p());
	}

	@Override
	public List<BpmDefinePo> findByBoCodes(String... codes) {
		// No codes gives a new empty list without running a query.
		if (BeanUtils.isEmpty(codes)) {
			return new java.util.ArrayList<BpmDefinePo>();
		}
		return findByKey("findByBoCodes", b().a("codes", Arrays.asList(codes)).p());
	}

	@Override
	public List<BpmDefinePo> query(QueryFilter queryFilter, String userId, boolean isSuper) {
		// Super users skip the restriction and see every definition the filter matches.
		if (!isSuper) {
			// The LinkedHashSet drops keys that are both created and granted and keeps first-seen
			// order. For example, created keys A and B plus granted keys B and C give A, B, C.
			Set<String> defKeys = new LinkedHashSet<String>();
			for (BpmDefinePo po : findByCreatorId(userId)) {
				defKeys.add(po.getDefKey());
			}
			// Only grants of type management count here. A null result is tolerated.
			List<BpmAuthDefPo> authDefs = bpmAuthDefRepository.findByUserIdFilter(userId, "management");
			if (authDefs != null) {
				for (BpmAuthDefPo authDef : authDefs) {
					defKeys.add(authDef.getDefKey());
				}
			}
			// Adds the condition DEF_KEY_ IN defKeys to the filter passed in, which modifies the
			// caller's object.
			queryFilter.addFilter("DEF_KEY_", defKeys, QueryOP.IN);
		}
		// Calls the inherited one-argument query to run the filter.
		return query(queryFilter);
	}

	@Override
	public BpmDefinePo parse(String data, DataFormat dataFormat) {
		// BpmDefStrategyFactory picks the parser that matches the format, and that parser reads
		// the data.
		return BpmDefStrategyFactory.get(dataFormat).parse(data);
	}
}
