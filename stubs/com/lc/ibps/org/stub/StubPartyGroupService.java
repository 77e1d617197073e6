// Stand-in for the platform's org service (another program): its group API over StubOrgStore.
package com.lc.ibps.org.stub;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyGroupService;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

/**
 * 群组服务：用户所属的group类型参与者。
 */
@Service
public class StubPartyGroupService implements IPartyGroupService {

	@Resource
	private StubOrgStore store;

	@Override
	public APIResult<List<PartyUserGroupPo>> findByUserId(String userId) {
		List<PartyUserGroupPo> groups = new ArrayList<PartyUserGroupPo>();
		for (String partyId : store.getPartyIds(userId)) {
			PartyEntityPo party = store.getParty(partyId, PartyEntityPo.class);
			if (party != null && "group".equals(party.getPartyType())) {
				groups.add(new PartyUserGroupPo(userId, partyId));
			}
		}
		return new APIResult<List<PartyUserGroupPo>>(groups);
	}
}
