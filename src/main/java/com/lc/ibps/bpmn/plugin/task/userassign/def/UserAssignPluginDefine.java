package com.lc.ibps.bpmn.plugin.task.userassign.def;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;

/**
 * 人员分配插件定义：人员分配规则列表。
 */
public class UserAssignPluginDefine implements IBpmPluginDefine {

	private static final long serialVersionUID = 1L;

	private List<UserAssignRule> ruleList = new ArrayList<UserAssignRule>();

	public UserAssignPluginDefine(List<UserAssignRule> ruleList) {
		this.ruleList = ruleList;
	}

	public List<UserAssignRule> getRuleList() {
		return ruleList;
	}

	public void setRuleList(List<UserAssignRule> ruleList) {
		this.ruleList = ruleList;
	}
}
