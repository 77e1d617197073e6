// Stand-in for the platform's org service (another program): its user API over StubOrgStore.
package com.lc.ibps.org.stub;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * 用户服务。
 */
@Service
public class StubPartyUserService implements IPartyUserService {

	@Resource
	private StubOrgStore store;

	@Override
	public APIResult<PartyUserPo> get(String id) {
		PartyUserPo user = store.getUser(id, PartyUserPo.class);
		return user == null ? APIResult.failed("用户【" + id + "】不存在！") : new APIResult<PartyUserPo>(user);
	}

	@Override
	public APIResult<List<DefaultPartyUserPo>> findByParty(String partyId, String partyType) {
		List<DefaultPartyUserPo> users = new ArrayList<DefaultPartyUserPo>();
		for (String userId : store.getUserIds(partyId)) {
			users.add(store.getUser(userId, DefaultPartyUserPo.class));
		}
		return new APIResult<List<DefaultPartyUserPo>>(users);
	}
}
