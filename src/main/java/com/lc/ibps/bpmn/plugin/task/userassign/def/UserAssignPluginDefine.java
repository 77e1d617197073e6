/*
 * Holds a reference to a list of user-assignment rules, the definition that the user-assignment
 * context builds and the plugin reads; the list is kept as given.
 */
package com.lc.ibps.bpmn.plugin.task.userassign.def;

import java.util.List;

import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

/**
 * 人员分配插件定义：人员分配规则列表。
 */
public class UserAssignPluginDefine implements IBpmPluginDefine {

	private static final long serialVersionUID = 1L;

	private final List<UserAssignRule> ruleList;

	public UserAssignPluginDefine(List<UserAssignRule> ruleList) {
		this.ruleList = ruleList;
	}

	public List<UserAssignRule> getRuleList() {
		return ruleList;
	}
}
