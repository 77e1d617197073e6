/*
 * Turns user ids into BpmIdentity objects. Each id becomes one DefaultBpmIdentity of type
 * employee, in input order, and duplicates are kept.
 */
package com.lc.ibps.bpmn.service.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.api.identity.BpmIdentityConverter;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;

/**
 * 参与者转换器。
 */
@Service
public class BpmIdentityConverterImpl implements BpmIdentityConverter {

	@Override
	public List<BpmIdentity> convertByUserIdList(List<String> userIds) {
		List<BpmIdentity> identities = new ArrayList<BpmIdentity>();
		// userIds must not be null, since the for-each loop would throw; an empty list gives an
		// empty result.
		for (String userId : userIds) {
			DefaultBpmIdentity identity = new DefaultBpmIdentity();
			identity.setId(userId);
			identity.setType("employee");
			identities.add(identity);
		}
		return identities;
	}
}
