/*
 * User calculation plugin that turns a user-assignment definition into identities by passing its
 * rule list to UserAssignRuleQueryHelper.
 */
package com.lc.ibps.bpmn.plugin.task.userassign.runtime;

import java.util.List;

import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleQueryHelper;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;

/**
 * 人员分配插件：按人员分配规则计算参与者。
 */
@Service
public class UserAssignPlugin extends AbstractUserCalcPlugin {

	@Override
	public List<BpmIdentity> execute(BpmUserCalcPluginSession session, IBpmPluginDefine pluginDefine) {
		// The define must be a UserAssignPluginDefine, as UserAssignPluginContext produces; any
		// other type fails the cast.
		return run(session, ((UserAssignPluginDefine) pluginDefine).getRuleList());
	}

	@Override
	public List<BpmIdentity> run(BpmUserCalcPluginSession session, List<UserAssignRule> ruleList) {
		return UserAssignRuleQueryHelper.queryExtract(ruleList, session);
	}
}
