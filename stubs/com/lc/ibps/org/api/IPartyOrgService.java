// Stand-in for the platform's org service (another program): its org API.
package com.lc.ibps.org.api;

import java.util.List;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

/**
 * 组织服务。
 */
public interface IPartyOrgService {

	/**
	 * 取得用户所属组织。
	 */
	APIResult<List<PartyOrgPo>> findByUserId(String userId);
}
