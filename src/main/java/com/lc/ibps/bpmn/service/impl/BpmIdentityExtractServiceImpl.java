/*
 * Flattens a list of participants into distinct user entries. Employee identities contribute their
 * own id, while any other type is expanded through IPartyUserService.findByParty with its id and
 * group type, and a failed result aborts with a BaseException. Each result entry is a map holding
 * id and type employee.
 */
package com.lc.ibps.bpmn.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyUserService;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

/**
 * 参与者抽取服务：组织类参与者经组织服务展开为其下用户。
 */
@Service
public class BpmIdentityExtractServiceImpl implements BpmIdentityExtractService {

	@Resource
	private IPartyUserService partyUserService;

	@Override
	public List<Map<String, String>> extractUser(List<BpmIdentity> identities) {
		// LinkedHashSet keeps first-seen order while dropping repeats: employee u1 plus an org
		// holding u2 and u1 gives [u1, u2].
		Set<String> userIds = new LinkedHashSet<String>();
		// A null identities list yields an empty result instead of an error.
		if (identities != null) {
			for (BpmIdentity identity : identities) {
				if ("employee".equals(identity.getType())) {
					userIds.add(identity.getId());
					continue;
				}
				APIResult<List<DefaultPartyUserPo>> result = partyUserService.findByParty(identity.getId(), identity.getGroupType());
				if (result.isFailed()) {
					throw new BaseException(result.getCause());
				}
				for (DefaultPartyUserPo user : result.getData()) {
					userIds.add(user.getUserId());
				}
			}
		}
		List<Map<String, String>> users = new ArrayList<Map<String, String>>();
		for (String userId : userIds) {
			Map<String, String> user = new HashMap<String, String>();
			user.put("id", userId);
			user.put("type", "employee");
			users.add(user);
		}
		return users;
	}
}
