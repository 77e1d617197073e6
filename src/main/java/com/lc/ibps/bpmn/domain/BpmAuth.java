/*
 * Domain object for a process authorization that keeps three stores in step: its own row, its
 * detail rows handled by BpmAuthDef, and its owner list held by the rights service under the
 * BPM_AUTH key. save writes the row, replaces the details and pushes the owner JSON, in that
 * order. delete clears details and owners before it removes the row.
 */
package com.lc.ibps.bpmn.domain;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.common.rights.constants.RightsKey;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.repository.BpmAuthDefRepository;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.api.IRightsDefService;

/**
 * 流程授权分配 领域模型
 */
@Service
@Scope("prototype")
public class BpmAuth extends AbstractDomain<String, BpmAuthPo> {
	@Resource
	private BpmAuthDao bpmAuthDao;
	@Resource
	private BpmAuthQueryDao bpmAuthQueryDao;
	@Resource
	private BpmAuthDefRepository bpmAuthDefRepository;
	@Autowired
	private IRightsDefService rightsDefService;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmAuthPo> getInternalDao() {
		return bpmAuthDao;
	}

	@Override
	protected IQueryDao<String, BpmAuthPo> getInternalQueryDao() {
		return bpmAuthQueryDao;
	}

	/**
	 * 保存授权分配，明细（rightsDef json）替换原有明细，属主（rightsOwner json）保存到权限服务。
	 */
	@Override
	public void save() {
		// Must run first, because the details and the owner entry below are keyed by
		// getData().getId(), which is read only after this save.
		super.save();
		String authId = getData().getId();
		// All existing details are deleted before the new list is created, so a save replaces
		// rather than merges, and an empty rightsDef leaves no details.
		removeDefs(authId);
		// One BpmAuthDef instance is reused for every row; each loop pass swaps in the next po
		// through setData and then calls create.
		BpmAuthDef bpmAuthDef = bpmAuthDefRepository.newInstance();
		if (StringUtil.isNotEmpty(getData().getRightsDef())) {
			for (BpmAuthDefPo po : JacksonUtil.getDTOList(getData().getRightsDef(), BpmAuthDefPo.class)) {
				// Whatever id and authId the JSON carried are overwritten, so each detail is
				// inserted as a new row under this authorization.
				po.setId(null);
				po.setAuthId(authId);
				bpmAuthDef.setData(po);
				bpmAuthDef.create();
			}
		}
		// Runs even when rightsOwner is null or empty, and passes that value to the rights service
		// unchanged.
		saveRightsOwner(authId, getData().getRightsOwner());
	}

	/**
	 * 删除授权分配及其明细，并清空权限服务中的属主。
	 */
	@Override
	public void delete(String id) {
		removeDefs(id);
		// Passing null as the owner JSON clears the owners stored for this id.
		saveRightsOwner(id, null);
		super.delete(id);
	}

	private void removeDefs(String authId) {
		BpmAuthDef bpmAuthDef = bpmAuthDefRepository.newInstance();
		for (BpmAuthDefPo po : bpmAuthDefRepository.findByAuthId(authId)) {
			bpmAuthDef.delete(po.getId());
		}
	}

	private void saveRightsOwner(String authId, String rightsOwner) {
		// A failed result becomes a BaseException carrying the service's cause, which stops save
		// or delete at that step.
		APIResult<Void> result = rightsDefService.save(RightsKey.BPM_AUTH.getKey(), authId, rightsOwner);
		if (result.isFailed()) {
			throw new BaseException(result.getCause());
		}
	}
}
