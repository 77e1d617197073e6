/*
 * Spring service that builds user-calculation plugin sessions around a variable map.
 */
package com.lc.ibps.bpmn.api.plugin.factory;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;

/**
 * 插件会话工厂。
 */
@Service
public class BpmPluginSessionFactory {

	/**
	 * 由变量构建人员计算插件会话，变量为空时用空表。
	 */
	public BpmUserCalcPluginSession buildBpmUserCalcPluginSession(Map<String, Object> variables) {
		// A non-null map is passed through as it is, so the session shares it with the caller;
		// null becomes a new empty HashMap, so sessions built here never hold null.
		return new BpmUserCalcPluginSession(variables == null ? new HashMap<String, Object>() : variables);
	}
}
