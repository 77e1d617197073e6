// Stand-in for the platform's org service (another program): its group API.
package com.lc.ibps.org.api;

import java.util.List;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

/**
 * 群组服务。
 */
public interface IPartyGroupService {

	/**
	 * 取得用户所属群组。
	 */
	APIResult<List<PartyUserGroupPo>> findByUserId(String userId);
}
