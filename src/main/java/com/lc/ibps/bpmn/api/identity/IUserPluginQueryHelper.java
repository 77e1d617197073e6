package com.lc.ibps.bpmn.api.identity;

import java.util.List;
import java.util.Map;

import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;

/**
 * 通过人员计算插件查询流程参与者。
 */
public interface IUserPluginQueryHelper {

	/**
	 * 按插件上下文计算参与者，名称已填写。
	 */
	List<BpmIdentity> query(List<IBpmPluginContext> bpmPluginContexts, Map<String, Object> variables);

	/**
	 * 按插件上下文计算参与者并展开为用户。
	 */
	List<Map<String, String>> queryUsers(List<IBpmPluginContext> bpmPluginContexts, Map<String, Object> variables);

	/**
	 * 用给定插件按规则计算参与者并展开为用户。
	 */
	List<Map<String, String>> queryUser(IBpmUserCalcPlugin userQueryPlugin, List<UserAssignRule> userAssignRules, Map<String, Object> variables);
}
