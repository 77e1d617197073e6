/*
 * Wraps the variable map used while users are calculated; the reference is final, but the map is
 * the caller's and can still change.
 */
package com.lc.ibps.bpmn.api.plugin.session;

import java.util.Map;

/**
 * 人员计算插件会话：计算时的流程变量。
 */
public class BpmUserCalcPluginSession {

	private final Map<String, Object> variables;

	public BpmUserCalcPluginSession(Map<String, Object> variables) {
		this.variables = variables;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}
}
