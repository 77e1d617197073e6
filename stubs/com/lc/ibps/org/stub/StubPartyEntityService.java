// Stand-in for the platform's org service (another program): its party API over StubOrgStore.
package com.lc.ibps.org.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo.TransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

/**
 * 参与者服务。
 */
@Service
public class StubPartyEntityService implements IPartyEntityService {

	@Resource
	private StubOrgStore store;

	@Override
	public APIResult<List<PartyEntityPo>> findByAccount(String account) {
		PartyUserPo user = store.getUserByAccount(account, PartyUserPo.class);
		if (user == null) {
			return APIResult.failed("账号【" + account + "】不存在！");
		}
		List<PartyEntityPo> parties = new ArrayList<PartyEntityPo>();
		for (String partyId : store.getPartyIds(user.getUserId())) {
			parties.add(store.getParty(partyId, PartyEntityPo.class));
		}
		return new APIResult<List<PartyEntityPo>>(parties);
	}

	/**
	 * 找不到的ID不出名称；类型名称不重复。
	 */
	@Override
	public APIResult<PartyEntityTransResultVo> trans(PartyEntityTransVo vo) {
		PartyEntityTransResultVo result = new PartyEntityTransResultVo();
		for (Map.Entry<String, List<String[]>> entry : vo.getParties().entrySet()) {
			TransResultVo trans = new TransResultVo();
			for (String[] party : entry.getValue()) {
				String name = getName(party[0], party[1]);
				if (name != null) {
					trans.getNames().add(name);
				}
				String typeName = store.getTypeName(party[0]);
				if (typeName != null && !trans.getTypeNames().contains(typeName)) {
					trans.getTypeNames().add(typeName);
				}
			}
			result.putTransResultVo(entry.getKey(), trans);
		}
		return new APIResult<PartyEntityTransResultVo>(result);
	}

	private String getName(String type, String id) {
		if (StubOrgStore.TYPE_EMPLOYEE.equals(type)) {
			PartyUserPo user = store.getUser(id, PartyUserPo.class);
			return user == null ? null : user.getFullname();
		}
		PartyEntityPo party = store.getParty(id, PartyEntityPo.class);
		return party == null ? null : party.getName();
	}
}
