/*
 * Reads countersign settings for a sign task node. All user-task and base settings are read first.
 * The signSetting element then supplies a sign rule and a list of privilege items, each with its
 * member assignment rules, which are stored on the SignNodeDefine.
 */
package com.lc.ibps.bpmn.core.engine.def.handler.node.impl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.lc.ibps.bpmn.api.constant.DecideType;
import com.lc.ibps.bpmn.api.constant.FollowMode;
import com.lc.ibps.bpmn.api.constant.PrivilegeMode;
import com.lc.ibps.bpmn.api.constant.VoteType;
import com.lc.ibps.bpmn.api.model.node.BaseNodeDefine;
import com.lc.ibps.bpmn.api.model.node.PrivilegeItem;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleParser;

/**
 * <pre>
 * 会签任务节点设置处理器，在用户任务设置之外读取
 * signSetting下的bpm:signRule与bpm:privilege。
 * </pre>
 */
public class SignTaskHandler extends UserTaskHandler {

	@Override
	protected void handleElements(BaseNodeDefine nodeDefine, List<Element> elements) {
		super.handleElements(nodeDefine, elements);
		Element signSettingEl = first(elements, "signSetting");
		// Without signSetting the node keeps only the user-task settings, and nodeDefine is not
		// cast.
		if (signSettingEl == null) {
			return;
		}
		// From here on nodeDefine must be a SignNodeDefine, or the cast throws ClassCastException.
		SignNodeDefine signNodeDefine = (SignNodeDefine) nodeDefine;
		Element ruleEl = child(signSettingEl, "signRule");
		if (ruleEl != null) {
			// A missing or empty voteAmount counts as 0, and "3" gives 3. Non-numeric text makes
			// Integer.parseInt throw NumberFormatException.
			String voteAmount = attr(ruleEl, "voteAmount");
			signNodeDefine.setSignRule(new SignRule(DecideType.fromKey(attr(ruleEl, "decideType")), VoteType.fromKey(attr(ruleEl, "voteType")),
					voteAmount == null ? 0 : Integer.parseInt(voteAmount), FollowMode.fromKey(attr(ruleEl, "followMode"))));
		}
		Element privilegeEl = child(signSettingEl, "privilege");
		if (privilegeEl != null) {
			signNodeDefine.setPrivilegeList(toPrivileges(privilegeEl));
		}
	}

	/**
	 * 每个特权项的人员规则由其members元素解析得到。
	 */
	private List<PrivilegeItem> toPrivileges(Element privilegeEl) {
		List<PrivilegeItem> list = new ArrayList<PrivilegeItem>();
		for (Element itemEl : children(privilegeEl, "item")) {
			Element membersEl = child(itemEl, "members");
			// An item without a members element gets an empty rule list rather than null.
			List<UserAssignRule> rules = membersEl == null ? new ArrayList<UserAssignRule>() : UserAssignRuleParser.parse(membersEl);
			list.add(new PrivilegeItem(PrivilegeMode.fromKey(attr(itemEl, "mode")), rules));
		}
		return list;
	}
}
