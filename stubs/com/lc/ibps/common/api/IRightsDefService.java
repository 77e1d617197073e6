// Stand-in for the platform's common rights service (another program): its rights-definition API.
package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

/**
 * 权限定义服务。
 */
public interface IRightsDefService {

	/**
	 * 保存实体的权限属主（RightsDefBuilder格式的JSON），替换原有的。
	 */
	APIResult<Void> save(String entityType, String entityId, String rightsOwner);

	/**
	 * 用户有权限的实体ID。
	 */
	APIResult<List<Object>> buildCrossIds(String entityType, String userId);

	/**
	 * 各实体ID的权限属主，没有属主的ID不在结果中。
	 */
	APIResult<Map<String, List<RightsDefPo>>> trans(String entityType, String[] entityIds);

	/**
	 * 实体的权限属主。
	 */
	APIResult<List<RightsDefPo>> findByEntityTypeId(String entityType, String entityId);
}
