// Stand-in for the platform's org service (another program): its user API.
package com.lc.ibps.org.api;

import java.util.List;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * 用户服务。
 */
public interface IPartyUserService {

	/**
	 * 根据用户ID取得用户。
	 */
	APIResult<PartyUserPo> get(String id);

	/**
	 * 取得参与者下的用户。
	 */
	APIResult<List<DefaultPartyUserPo>> findByParty(String partyId, String partyType);
}
