package com.lc.ibps.bpmn.api.plugin.runtime;

import java.util.List;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;

/**
 * 人员计算插件。
 */
public interface IBpmUserCalcPlugin {

	/**
	 * 按插件定义计算参与者。
	 */
	List<BpmIdentity> execute(BpmUserCalcPluginSession session, IBpmPluginDefine pluginDefine);

	/**
	 * 按人员分配规则计算参与者。
	 */
	List<BpmIdentity> run(BpmUserCalcPluginSession session, List<UserAssignRule> ruleList);
}
