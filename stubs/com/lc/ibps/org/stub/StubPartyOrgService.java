// Stand-in for the platform's org service (another program): its org API over StubOrgStore.
package com.lc.ibps.org.stub;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyOrgService;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

/**
 * 组织服务：用户所属的org类型参与者。
 */
@Service
public class StubPartyOrgService implements IPartyOrgService {

	@Resource
	private StubOrgStore store;

	@Override
	public APIResult<List<PartyOrgPo>> findByUserId(String userId) {
		List<PartyOrgPo> orgs = new ArrayList<PartyOrgPo>();
		for (String partyId : store.getPartyIds(userId)) {
			PartyOrgPo org = store.getParty(partyId, PartyOrgPo.class);
			if (org != null && "org".equals(org.getPartyType())) {
				orgs.add(org);
			}
		}
		return new APIResult<List<PartyOrgPo>>(orgs);
	}
}
