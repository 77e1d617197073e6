/*
 * Prototype-scoped JSON plugin context for service tasks. Its element name comes from the SERVICE
 * key of AutoTaskType rather than a literal, so changing that key changes the written element.
 */
package com.lc.ibps.bpmn.plugin.execution.service.context;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.api.constant.AutoTaskType;
import com.lc.ibps.bpmn.plugin.core.context.AbstractJsonPluginContext;

/**
 * 服务任务插件上下文，元素为bpm:service。
 */
@Service
@Scope("prototype")
public class ServicePluginContext extends AbstractJsonPluginContext {

	private static final long serialVersionUID = 1L;

	@Override
	public String getType() {
		return AutoTaskType.SERVICE.getKey();
	}
}
