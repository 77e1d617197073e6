/*
 * Turns user-assignment rules into identities without any lookup. Each member of each rule becomes
 * one DefaultBpmIdentity, in rule order, and duplicates are not merged; ruleList must be non-null.
 */
package com.lc.ibps.bpmn.plugin.core.util;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;

/**
 * 人员分配规则计算。
 */
public class UserAssignRuleQueryHelper {

	/**
	 * 按规则顺序取出其指定的用户（employee）与组织（party，组类型为成员类型）。
	 *
	 * @param ruleList
	 * @param session
	 * @return 参与者
	 */
	public static List<BpmIdentity> queryExtract(List<UserAssignRule> ruleList, BpmUserCalcPluginSession session) {
		List<BpmIdentity> identities = new ArrayList<BpmIdentity>();
		for (UserAssignRule rule : ruleList) {
			for (UserAssignRule.Member member : rule.getMemberList()) {
				DefaultBpmIdentity identity = new DefaultBpmIdentity();
				identity.setId(member.getId());
				// Only the exact type employee stays a user. Any other type, for example org with
				// id 7, becomes a party identity with group type org and id 7.
				if ("employee".equals(member.getType())) {
					identity.setType("employee");
				} else {
					identity.setType("party");
					identity.setGroupType(member.getType());
				}
				identities.add(identity);
			}
		}
		return identities;
	}
}
