/*
 * Repository contract for authorization detail rows, creating BpmAuthDef objects and finding rows
 * by authorization id, definition key, both together, or a user's rights.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmAuthDef;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;

/**
 * 流程授权明细仓库接口。
 */
public interface BpmAuthDefRepository {

	BpmAuthDef newInstance();

	BpmAuthDef newInstance(BpmAuthDefPo po);

	List<BpmAuthDefPo> findByAuthId(String authId);

	/**
	 * 用户有权限的授权明细，用户无任何授权时返回null。
	 */
	List<BpmAuthDefPo> findByUserIdFilter(String userId, String authType);

	List<BpmAuthDefPo> findByAuthIdDefKey(String authId, String defKey);

	List<BpmAuthDefPo> findByDefKey(String defKey);
}
